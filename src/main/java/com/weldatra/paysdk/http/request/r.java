package com.weldatra.paysdk.http.request;

import android.os.Handler;
import com.lidroid.xutils.http.RequestParams;

public class r {
    public r(Handler handler) {
    }

    public void a(String url, RequestParams params) {
        
    }
}
