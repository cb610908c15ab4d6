package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * User centre info: the channel's switches of the centre's items and the signed-in user's facts.
 * Answers 37 with a ChannelAndGameinfo, or 38 with the error text.
 */
public class at {
    private String code = "";
    private String type = "";

    public at() {
    }

    public void a(String value) {
        code = value;
    }

    public void b(String value) {
        type = value;
    }

    public void a(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", g.a().f());
        params.put("game_id", com.weldatra.paysdk.config.a.ae().aF());
        params.put("type", type);
        params.put("code", code);
        PlatformHttp.post("user/center", params, handler, 38, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) throws Exception {
                msg.what = 37;
                msg.obj = new ChannelAndGameinfo(json.getJSONObject("data"));
            }
        });
    }
}
