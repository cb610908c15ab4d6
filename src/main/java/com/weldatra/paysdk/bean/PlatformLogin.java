/*
 * Performs platform logins and stores their outcome. Each entry point builds the shared game and
 * device parameters, then send posts them through PlatformHttp with a handler on the main looper.
 * On success save runs before the Result is told, so the user and the saved credentials are in
 * place when done(true) arrives. saved reads back what save wrote and replays the matching login.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;
import com.weldatra.paysdk.http.process.QuickRegisterRequest;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The platform logins (account + password, guest of this device, the saved one). A successful
 * login fills bean g and saves the account and its password (logincode "putong" or "youke").
 */
public final class PlatformLogin {

    /** The end of one login, on the main thread; message is the server's text on a failure. */
    public interface Result {
        void done(boolean ok, String message);
    }

    /**
     * Preference key whose value, "youke" or "putong", records which kind of login was saved last.
     */
    public static final String LOGIN_CODE = "logincode";

    private PlatformLogin() {
    }

    /** Logs in with a formal account. */
    public static void account(Context context, String account, String password, Result result) {
        // A new map is built for each call, so the parameters of separate logins never mix.
        Map<String, String> params = params();
        params.put("account", account);
        params.put("password", password);
        // The password is passed on because a formal login's reply is not used for it; save stores
        // this one.
        send("user/login", params, context, false, password, result);
    }

    /** Logs in as this device's guest. */
    public static void guest(Context context, Result result) {
        // No account or password is sent; the request carries only the game and device parameters,
        // and the reply's password is what save stores for the guest.
        send("user/guest_login", params(), context, true, null, result);
    }

    /**
     * Logs in again with what is saved (a formal account and its password, or this device's
     * guest); false, and nothing sent, when nothing is saved.
     */
    public static boolean saved(Context context, Result result) {
        String account = PreSharedManager.getString("account", context);
        // The login code picks the route: a guest replay only needs a stored ykpassword, and the
        // stored account is ignored.
        if ("youke".equals(PreSharedManager.getString(LOGIN_CODE, context))) {
            if (TextUtils.isEmpty(PreSharedManager.getString("ykpassword", context))) {
                return false;
            }
            guest(context, result);
            return true;
        }
        String password = PreSharedManager.getString("password", context);
        // A formal replay needs both the account and the password; if either is empty, nothing is
        // sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return false;
        }
        account(context, account, password, result);
        return true;
    }

    private static Map<String, String> params() {
        PlatformConfig config = PlatformConfig.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", config.getGameId());
        params.put("game_name", config.getGameName());
        params.put("promote_id", config.getPromoteId());
        params.put("promote_account", config.getPromoteAccount());
        params.put("device", config.getAndroidId());
        params.put("device_type", config.getDeviceType());
        params.put("os_version", config.getOsVersion());
        params.put("version", config.getSdkVersion());
        return params;
    }

    @SuppressLint("HandlerLeak")
    private static void send(String path, Map<String, String> params, final Context context, final boolean guest,
                             final String password, final Result result) {
        // Bound to the main looper, so Result runs on the main thread whichever thread started the
        // login.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1 is set by the Reply on success; anything else, such as the failure code 2
                // given to PlatformHttp, carries the server's text.
                if (msg.what == 1) {
                    save(context, (JSONObject) msg.obj, guest, password);
                    result.done(true, "");
                } else {
                    result.done(false, (String) msg.obj);
                }
            }
        };
        PlatformHttp.post(path, params, handler, 2, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 1;
                msg.obj = json;
            }
        });
    }

    private static void save(Context context, JSONObject json, boolean guest, String password) {
        String account = json.optString("account");
        if (guest) {
            // For a guest the server's password replaces the null that was passed in, so it can be
            // saved for the next guest login.
            password = json.optString("password");
        }
        UserInfo user = new UserInfo();
        // A guest has no formal account, so getAccount reports ""; the server's account still goes
        // into sysid.
        user.setAccount(guest ? "" : account);
        user.setSysid(account);
        user.setPassword(password);
        user.setSyspwd(password);
        user.setUserId(json.optString("user_id"));
        user.setToken(json.optString("token"));
        user.setNikeName(json.optString("nike_name"));
        user.setPhoneNumber(json.optString("phone"));
        // A reply without a balance gives "0".
        user.setPlatformMoney(json.optString("balance", "0"));
        user.setIdcards_dstatus(json.optString("idcard_status"));
        // The current user is replaced only after all its fields are set.
        CurrentUser.getInstance().userInfo = user;
        QuickRegisterRequest.clearRegistered();
        PreSharedManager.setString("account", account, context);
        // Guest and formal passwords are kept under separate keys, so switching login kind keeps
        // the other's password, while the single "account" key is overwritten either way.
        PreSharedManager.setString(guest ? "ykpassword" : "password", password, context);
        PreSharedManager.setString(LOGIN_CODE, guest ? "youke" : "putong", context);
    }
}
