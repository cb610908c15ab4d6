/*
 * Runs posts on a new thread: the static post turns prebuilt RequestParams into a UTF-8 body
 * string and sends it to a full address. Reply status 1 means success; other failures carry the
 * reply's msg. Any exception, a non-JSON body included, carries a fixed network-error text. The
 * instance post uses this for a JD order, sending an extra form-fields message first;
 * ZFBWapVerifyRequest reuses the static one.
 */
package com.weldatra.paysdk.http.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.Iterator;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts a JD WAP order: first answers 86 with the order's form fields as a Bundle (msg.getData(),
 * extras for JdWapActivity), then 84 with the pay page's address; or 35 with the server's message.
 */
public class JdOrderRequest {
    private final Handler handler;

    public JdOrderRequest(Handler handler) {
        this.handler = handler;
    }

    public void post(String url, RequestParams params) {
        post(url, params, handler, 35, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                PlatformConfig.getInstance().setOrderNumber(json.optString("order_number"));
                Bundle form = new Bundle();
                JSONObject fields = json.optJSONObject("form");
                // A missing "form" object leaves the Bundle empty instead of dereferencing null.
                for (Iterator<String> keys = fields == null ? null : fields.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    form.putString(key, fields.optString(key));
                }
                // Message 86 is queued before the main message, which is sent only after success
                // returns, so the handler gets the form fields before the code 84 address.
                Message data = Message.obtain(handler, 86);
                data.setData(form);
                handler.sendMessage(data);
                msg.what = 84;
                msg.obj = json.optString("url");
            }
        });
    }

    /** PlatformHttp.post for a full address and a body already built into params. */
    static void post(final String url, final RequestParams params, final Handler handler, final int failWhat,
                     final PlatformHttp.Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    JSONObject json = new JSONObject(PlatformHttp.post(url, EntityUtils.toString(params.getBodyEntity(), "UTF-8")));
                    // Any other status, a missing one included (optInt gives 0), counts as a
                    // failure.
                    if (json.optInt("status") == 1) {
                        reply.success(json, msg);
                    } else {
                        msg.what = failWhat;
                        msg.obj = json.optString("msg");
                    }
                } catch (Exception e) {
                    msg.what = failWhat;
                    msg.obj = "网络异常";
                }
                handler.sendMessage(msg);
            }
        }).start();
    }
}
