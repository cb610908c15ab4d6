/*
 * Asks the platform for the activity page address of the signed-in user in this game, and passes
 * it to the caller's handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Address of the activity page (answers 81 with it); a failure answers 149 with the error text.
 */
public class ActivityCenterRequest {
    public ActivityCenterRequest() {
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        // A status other than 1 answers 149 with the server's msg; a network or parse error
        // answers 149 with 网络异常.
        PlatformHttp.post("user/activity_url", params, handler, 149, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 81;
                // optString gives "" when the reply has no url, so a 81 message can carry an empty
                // address.
                msg.obj = json.optString("url");
            }
        });
    }
}
