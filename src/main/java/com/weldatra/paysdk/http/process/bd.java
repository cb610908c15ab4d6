package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** WeChat order: answers 34 with the pay page's address, or 35 with the server's message. */
public class bd {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public bd() {
    }

    public void a(String value) {
        params.put("coupon_id", value);
    }

    public void b(String value) {
        params.put("game_name", value);
    }

    public void c(String value) {
        params.put("title", value);
    }

    public void d(String value) {
        params.put("price", value);
    }

    public void e(String value) {
        params.put("extend3", value);
    }

    public void f(String value) {
        params.put("code", value);
    }

    public void g(String value) {
        params.put("extend4", value);
    }

    public void h(String value) {
        params.put("extend1", value);
    }

    public void i(String value) {
        params.put("extend2", value);
    }

    public void post(Handler handler) {
        a.ae().h(false);
        t.order("pay/weixin", params, handler, 34, 35, "url");
    }
}
