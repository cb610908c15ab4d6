/*
 * Fetches the channel's settings for this game and promote id, and stores them in PlatformConfig
 * for later screens.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel's info (QQ, service hours, real-name switch, agreement address) into PlatformConfig;
 * answers 119 either way.
 */
public class ChannelInfoRequest {
    public ChannelInfoRequest() {
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("promote_id", PlatformConfig.getInstance().getPromoteId());
        // Success and failure both answer 119. On failure obj holds the server's msg or 网络异常; on
        // success obj stays null as Message.obtain gave it, which is how the two can be told
        // apart.
        PlatformHttp.post("user/channel_info", params, handler, 119, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                // Fields missing from the reply are stored as "".
                PlatformConfig.getInstance().setChannel(json.optString("qq"), json.optString("service_time"),
                        json.optString("real_name"), json.optString("agreement_url"));
                msg.what = 119;
            }
        });
    }
}
