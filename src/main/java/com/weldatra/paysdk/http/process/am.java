package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Registers an account: 3 with a UserRegister, 4 with the server's text (e.g. a taken name). */
public class am {
    private static String registered = "";
    private String cardNo = "", name = "", password = "", phone = "", extra = "", mobile = "", telCode = "";

    public am(Context context) {
    }

    /** Id card number (or WeChat, "" when none). */
    public void a(String value) { cardNo = value; }
    /** The account name. */
    public void b(String value) { name = value; }
    /** The password. */
    public void c(String value) { password = value; }
    /** Phone number. */
    public void d(String value) { phone = value; }
    /** An extra contact (QQ, address). */
    public void e(String value) { extra = value; }
    public void f(String value) { mobile = value; }
    public void g(String value) { telCode = value; }

    /** The account this app registered last and has not logged in with yet ("" when none). */
    public static String registered() {
        return registered;
    }

    /** Called by a login: the registered account is now signed in (or another one is). */
    public static void clearRegistered() {
        registered = "";
    }

    public void a(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", name);
        params.put("password", password);
        params.put("phone", phone);
        params.put("extra", extra);
        params.put("card_no", cardNo);
        params.put("mobile", mobile);
        params.put("tel_code", telCode);
        params.put("game_id", a.ae().aF());
        params.put("promote_id", a.ae().aD());
        params.put("promote_account", a.ae().aE());
        params.put("device", a.ae().ah());
        PlatformHttp.post("user/register", params, handler, 4, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                registered = json.optString("account");
                msg.what = 3;
                msg.obj = new UserRegister("1", json.optString("account"), json.optString("password"), "");
            }
        });
    }
}
