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
    private String password = "", b = "", c = "", d = "", phone = "", code = "", account = "", type = "";

    public a() {
    }

    public void a(String value) {
        password = value;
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
        phone = value;
    }

    public void f(String value) {
        code = value;
    }

    public void g(String value) {
        account = value;
    }

    public void h(String value) {
        type = value;
    }

    public String a() {
        return password;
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

    /** The account: the centre registers it (am.b) or shows it in the real-name dialog. */
    public String e() {
        return account;
    }

    /** The phone number (am.d). */
    public String f() {
        return phone;
    }

    /** The verify code (am.e). */
    public String g() {
        return code;
    }

    public void a(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("type", type);
        PlatformHttp.post("user/check_account", params, handler, 150, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 150;
                msg.obj = json.optString("msg");
            }
        });
    }
}
