/*
 * Reports the signed-in user's game role to the platform as a form post of user, game and role
 * facts, and only logs what comes back. The shared instance holds no state of its own, and the
 * reply is handled on the main thread.
 */
package com.weldatra.paysdk.gamerole;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;
import com.weldatra.paysdk.utils.MCLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Reports the game role (create, enter, level up) of the signed-in user to the platform. */
public class GameInfo {
    private static final GameInfo instance = new GameInfo();

    public static GameInfo getInstance() {
        return instance;
    }

    public void post(String trigger, String uid, String serverName, String roleName, String roleLevel, String createTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("trigger", trigger);
        params.put("uid", uid);
        params.put("server_name", serverName);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("create_time", createTime);
        // The handler is bound to the main looper. With failWhat 0, and a success reply that sets
        // no what, every outcome arrives as what 0.
        PlatformHttp.post("role/report", params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // obj here is "ok" on success, otherwise the server's msg or 网络异常.
                MCLog.d("GameInfo", "role report: " + msg.obj);
            }
        }, 0, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.obj = "ok";
            }
        });
    }
}
