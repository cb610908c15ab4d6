package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays the order with the user's platform coins: answers 22 with the result (the signed-in
 * user's balance follows it), or 23 with the server's message.
 */
public class ac {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ac() {
    }

    public void a(String value) {
        params.put("coupon_id", value);
    }

    public void b(String value) {
        params.put("notify_url", value);
    }

    public void c(String value) {
        params.put("extend", value);
    }

    public void d(String value) {
        params.put("game_name", value);
    }

    public void e(String value) {
        params.put("title", value);
    }

    public void f(String value) {
        params.put("price", value);
    }

    public void g(String value) {
        params.put("code", value);
    }

    public void h(String value) {
        params.put("extend1", value);
    }

    public void i(String value) {
        params.put("extend2", value);
    }

    public void a(Handler handler) {
        PlatformHttp.post("pay/coin", t.payer(params), handler, 23, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                PTBPayResult result = new PTBPayResult(json.optString("order_number"), json.optString("balance"));
                a.ae().aU(result.getOrderNumber());
                g.a().a.setPlatformMoney(result.getBalance());
                msg.what = 22;
                msg.obj = result;
            }
        });
    }
}
