package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Asks whether the order being paid (PlatformConfig.getOrderNumber()) is paid: answers 16 when it is, else 17. */
public class PayVerifyProcess {
    public static void post(Handler handler) {
        verify(PlatformConfig.getInstance().getOrderNumber(), handler, 16, 17);
    }

    /** Asks the server about one order: okWhat when it is paid, else failWhat with the message. */
    static void verify(String orderNumber, Handler handler, final int okWhat, int failWhat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_number", orderNumber);
        PlatformHttp.post("pay/verify", JdPayProcess.payer(params), handler, failWhat, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = okWhat;
            }
        });
    }
}
