package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pay switch for a price: answers 69 with the pay methods that are on, the user's rank and
 * the coupons usable for the price; 1130 when the user must pass real-name before paying; 70 with
 * the server's message otherwise.
 */
public class PaySwitchRequest {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public PaySwitchRequest() {
    }

    public void setPrice(String value) {
        params.put("price", value);
    }

    public void post(Handler handler) {
        PlatformHttp.post("pay/switch", JdPayProcess.payer(params), handler, 70, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) throws Exception {
                if (json.optInt("real_name_needed") == 1) {
                    msg.what = 1130;
                    return;
                }
                List<PaySwitchInfo.Data> coupons = new ArrayList<PaySwitchInfo.Data>();
                JSONArray list = json.optJSONArray("coupon_list");
                for (int n = 0; list != null && n < list.length(); n++) {
                    JSONObject coupon = list.getJSONObject(n);
                    coupons.add(new PaySwitchInfo.Data(coupon.getString("coupon_id"), coupon.getString("cute"),
                            coupon.getString("upto")));
                }
                msg.what = 69;
                msg.obj = new PaySwitchInfo(json.getString("return_msg"), json.optString("user_rank", "0"), coupons);
            }
        });
    }
}
