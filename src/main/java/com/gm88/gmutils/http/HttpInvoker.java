package com.gm88.gmutils.http;

import java.util.Map;

public class HttpInvoker {
    public HttpInvoker() {
    }

    public void getAsync(String url, Map<String,String> params, HttpInvoker.OnResponsetListener listener) {
        
    }

    public void postAsync(String url, Map<String,String> params, HttpInvoker.OnResponsetListener listener) {
        
    }


    public interface OnResponsetListener {
        void OnResponse(String response);
    }
}
