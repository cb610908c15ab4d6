/*
 * Sends the signed-in user's id and the configured game id to "user/service_url". On success it
 * rewrites the reply message to code 103, carrying the reply's "url" member.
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
 * Address of the customer service page (answers 103 with it); a failure answers 149 with the error text.
 */
public class KefuCenterRequest {
    public KefuCenterRequest() {
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        PlatformHttp.post("user/service_url", params, handler, 149, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 103;
                // optString yields "" when the reply has no url, so the handler still receives a
                // String.
                msg.obj = json.optString("url");
            }
        });
    }
}
