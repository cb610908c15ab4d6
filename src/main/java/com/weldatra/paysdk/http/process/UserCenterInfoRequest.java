/*
 * Posts the signed-in user's id, the game id and the type and code set beforehand to
 * "user/center". On success the reply's "data" object is turned into a ChannelAndGameinfo and sent
 * with code 37. Type and code are sent as "" when their setters were not called.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * User centre info: the channel's switches of the centre's items and the signed-in user's facts.
 * Answers 37 with a ChannelAndGameinfo, or 38 with the error text.
 */
public class UserCenterInfoRequest {
    private String code = "";
    private String type = "";

    public UserCenterInfoRequest() {
    }

    public void setCode(String value) {
        code = value;
    }

    public void setType(String value) {
        type = value;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("type", type);
        params.put("code", code);
        PlatformHttp.post("user/center", params, handler, 38, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) throws Exception {
                msg.what = 37;
                // getJSONObject throws when "data" is missing or not an object; since success
                // declares throws Exception, that throw leaves the method before code 37 is set.
                msg.obj = new ChannelAndGameinfo(json.getJSONObject("data"));
            }
        });
    }
}
