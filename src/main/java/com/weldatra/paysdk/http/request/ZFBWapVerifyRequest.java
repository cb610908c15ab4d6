package com.weldatra.paysdk.http.request;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.http.PlatformHttp;

import org.json.JSONObject;

/** Asks whether an Alipay WAP order is paid: answers 121 when it is, else 66 with the message. */
public class ZFBWapVerifyRequest {
    private final Handler handler;

    public ZFBWapVerifyRequest(Handler handler) {
        this.handler = handler;
    }

    public void post(String url, RequestParams params) {
        JdOrderRequest.post(url, params, handler, 66, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 121;
            }
        });
    }
}
