package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An order paid through an app. With a("1") an Alipay app order: answers 7 with the order string
 * and sign for PayTask, or 8. Otherwise a WeChat order paid on the WFT web page: answers 34 with
 * the page's address, or 35 with the server's message.
 */
public class bb {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private boolean alipay;

    public bb() {
    }

    public void a(String value) {
        alipay = "1".equals(value);
    }

    public void b(String value) {
        params.put("coupon_id", value);
    }

    public void c(String value) {
        params.put("game_name", value);
    }

    public void d(String value) {
        params.put("title", value);
    }

    public void e(String value) {
        params.put("price", value);
    }

    public void f(String value) {
        params.put("extend3", value);
    }

    public void g(String value) {
        params.put("code", value);
    }

    public void h(String value) {
        params.put("extend4", value);
    }

    public void i(String value) {
        params.put("extend1", value);
    }

    public void j(String value) {
        params.put("extend2", value);
    }

    public void k(String value) {
        params.put("notify_url", value);
    }

    public void post(Handler handler) {
        if (!alipay) {
            a.ae().h(false);
            t.order("pay/wft", params, handler, 34, 35, "url");
            return;
        }
        PlatformHttp.post("pay/alipay", t.payer(params), handler, 8, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                String number = json.optString("order_number");
                a.ae().aU(number);
                msg.what = 7;
                msg.obj = new ZFBVerificationResult(json.optString("order_info"), number, json.optString("sign"));
            }
        });
    }
}
