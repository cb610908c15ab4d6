package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {
    public RequestParams() {
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        
    }
}
