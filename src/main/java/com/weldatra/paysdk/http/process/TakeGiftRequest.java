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
 * Claims the gift being shown (the one the gift list last opened, see {@link #setGiftId(String)}):
 * answers 101 with its code, or 102 with the error text.
 */
public class TakeGiftRequest {
    private static String giftId = "";

    public TakeGiftRequest() {
    }

    /** Remembers the gift whose details are being shown. */
    public static void setGiftId(String id) {
        giftId = id;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("gift_id", giftId);
        PlatformHttp.post("gift/take", params, handler, 102, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 101;
                msg.obj = json.optString("code");
            }
        });
    }
}
