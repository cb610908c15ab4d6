package com.weldatra.paysdk.http.process;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/** Alipay WAP order: answers 71 with the pay page's address, or 72. */
public class bk {
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public bk() {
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

    public void j(String value) {
        params.put("notify_url", value);
    }

    public void post(Handler handler) {
        t.order("pay/alipay_wap", params, handler, 71, 72, "url");
    }
}
