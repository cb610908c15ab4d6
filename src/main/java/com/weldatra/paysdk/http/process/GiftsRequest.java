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
 * The game's gifts for the signed-in user: answers 97 with the JSON array text of the gifts
 * (each with the code the user holds, or "-1" in "novice"); a failure answers 149.
 */
public class GiftsRequest {
    public GiftsRequest() {
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        PlatformHttp.post("gift/list", params, handler, 149, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) throws Exception {
                msg.what = 97;
                msg.obj = json.getJSONArray("data").toString();
            }
        });
    }
}
