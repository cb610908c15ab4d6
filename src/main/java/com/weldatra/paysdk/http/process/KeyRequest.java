package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The platform key: 89 with the reply's JSON text (member "key"), 96 with the server's text on a failure. */
public class KeyRequest {
    public KeyRequest() {
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        PlatformHttp.post("user/key", params, handler, 96, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 89;
                msg.obj = json.toString();
            }
        });
    }
}
