package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Registers an account: 3 with a UserRegister, 4 with the server's text (e.g. a taken name). */
public class QuickRegisterRequest {
    private static String registered = "";
    private String cardNo = "", name = "", password = "", phone = "", extra = "", mobile = "", telCode = "";

    public QuickRegisterRequest(Context context) {
    }

    /** Id card number (or WeChat, "" when none). */
    public void setCardNo(String value) { cardNo = value; }
    /** The account name. */
    public void setAccount(String value) { name = value; }
    /** The password. */
    public void setPassword(String value) { password = value; }
    /** Phone number. */
    public void setPhone(String value) { phone = value; }
    /** An extra contact (QQ, address). */
    public void setExtra(String value) { extra = value; }
    public void setMobile(String value) { mobile = value; }
    public void setTelCode(String value) { telCode = value; }

    /** The account this app registered last and has not logged in with yet ("" when none). */
    public static String registered() {
        return registered;
    }

    /** Called by a login: the registered account is now signed in (or another one is). */
    public static void clearRegistered() {
        registered = "";
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", name);
        params.put("password", password);
        params.put("phone", phone);
        params.put("extra", extra);
        params.put("card_no", cardNo);
        params.put("mobile", mobile);
        params.put("tel_code", telCode);
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("promote_id", PlatformConfig.getInstance().getPromoteId());
        params.put("promote_account", PlatformConfig.getInstance().getPromoteAccount());
        params.put("device", PlatformConfig.getInstance().getAndroidId());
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
