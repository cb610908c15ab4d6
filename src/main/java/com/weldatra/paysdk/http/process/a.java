package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Is an account free to register? Keeps the register form (read back when the answer comes) and
 * answers 150 with the server's text: "用户不存在" when the account is free.
 */
public class a {
    private String a = "", b = "", c = "", d = "", e = "", f = "", g = "", h = "";

    public a() {
    }

    public void a(String value) {
        a = value;
    }

    public void b(String value) {
        b = value;
    }

    public void c(String value) {
        c = value;
    }

    public void d(String value) {
        d = value;
    }

    public void e(String value) {
        e = value;
    }

    public void f(String value) {
        f = value;
    }

    public void g(String value) {
        g = value;
    }

    public void h(String value) {
        h = value;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }

    public String e() {
        return e;
    }

    public String f() {
        return f;
    }

    public String g() {
        return g;
    }

    public void a(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", g);
        params.put("type", h);
        PlatformHttp.post("user/check_account", params, handler, 150, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 150;
                msg.obj = json.optString("msg");
            }
        });
    }
}
