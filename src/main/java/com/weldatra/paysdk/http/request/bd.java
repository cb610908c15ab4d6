package com.weldatra.paysdk.http.request;

import android.os.Handler;
import com.lidroid.xutils.http.RequestParams;

public class bd {
    public bd(Handler handler) {
    }

    public void a(String url, RequestParams params) {
        
    }
}
