/*
 * Posts the configured game id and promote id to "user/public_switch". On success the handler gets
 * code 73 with the reply's "switch" string, or "" when it is absent. The Context taken by the
 * constructor is not kept.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The public switch: 73 with the switch string (12 flags of 0/1), 80 on a failure. */
public class PublicSwitchRequest {
    public PublicSwitchRequest(Context context) {
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("promote_id", PlatformConfig.getInstance().getPromoteId());
        PlatformHttp.post("user/public_switch", params, handler, 80, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 73;
                // The string is passed on unparsed; reading the individual flags is up to the
                // receiver.
                msg.obj = json.optString("switch");
            }
        });
    }
}
