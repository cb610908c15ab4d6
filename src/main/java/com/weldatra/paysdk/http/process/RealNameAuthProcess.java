/*
 * Sends a real name and id card number to "user/real_name" for one of two accounts, chosen by
 * QuickRegisterRequest.registered(). While that holds a name, the account is that name and the
 * user id is empty. Otherwise the account is the signed-in user's sysid, sent with their user id.
 * Success answers with the reply's "msg" text.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Real name of the account just registered (QuickRegisterRequest), else of the signed-in user: 132 / 133 with the
 * server's text.
 */
public class RealNameAuthProcess {
    private String name = "";
    private String idCard = "";

    public RealNameAuthProcess() {
    }

    public void setRealName(String value) { name = value; }

    public void setIdCard(String value) { idCard = value; }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Example: after a registration stored "abc" and before clearRegistered runs, account is
        // "abc" and user_id is ""; once a login clears it, the current user's values are sent
        // instead.
        boolean registering = !TextUtils.isEmpty(QuickRegisterRequest.registered());
        params.put("account", registering ? QuickRegisterRequest.registered() : CurrentUser.getInstance().userInfo.getSysid());
        params.put("user_id", registering ? "" : CurrentUser.getInstance().getUserId());
        params.put("real_name", name);
        params.put("id_card", idCard);
        PlatformHttp.post("user/real_name", params, handler, 133, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 132;
                msg.obj = json.optString("msg");
            }
        });
    }
}
