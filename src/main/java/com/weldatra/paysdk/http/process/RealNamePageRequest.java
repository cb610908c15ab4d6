/*
 * Posts an otherwise empty parameter map, passed through JdPayProcess.payer, to
 * "pay/realname_page". The reply's "url" is handed on, "" when absent.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;

import org.json.JSONObject;

/** The signed-in user's real-name page: answers 103 with its address, or 133 with the message. */
public class RealNamePageRequest {
    public RealNamePageRequest() {
    }

    public void post(Handler handler) {
        // Code 103 is also what KefuCenterRequest sends, so a handler serving both must know which
        // request it made.
        PlatformHttp.post("pay/realname_page", JdPayProcess.payer(new HashMap<String, String>()), handler, 133,
                new PlatformHttp.Reply() {
                    @Override
                    public void success(JSONObject json, Message msg) {
                        msg.what = 103;
                        msg.obj = json.optString("url");
                    }
                });
    }
}
