/*
 * Collects order fields from its setters into one map, then on post places the order by one of two
 * paths chosen by the alipay flag. The Alipay path adds the payer and game facts itself and posts
 * pay/alipay. The other path clears PlatformConfig's WFT Alipay flag and posts pay/wft through
 * JdPayProcess.order. Both paths store the new order number in PlatformConfig before the handler
 * gets its message.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An order paid through an app. With a("1") an Alipay app order: answers 7 with the order string
 * and sign for PayTask, or 8. Otherwise a WeChat order paid on the WFT web page: answers 34 with
 * the page's address, or 35 with the server's message.
 */
public class AppPayProcess {
    /**
     * Insertion order sets the order of fields in the form body, and a repeated setter call keeps
     * only the latest value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private boolean alipay;

    public AppPayProcess() {
    }

    public void setAlipay(String value) {
        // Only exactly "1" selects Alipay; null or any other text leads to the WFT path.
        alipay = "1".equals(value);
    }

    public void setCouponId(String value) {
        params.put("coupon_id", value);
    }

    public void setGameName(String value) {
        params.put("game_name", value);
    }

    public void setTitle(String value) {
        params.put("title", value);
    }

    public void setPrice(String value) {
        params.put("price", value);
    }

    public void setExtend3(String value) {
        params.put("extend3", value);
    }

    public void setCode(String value) {
        params.put("code", value);
    }

    public void setExtend4(String value) {
        params.put("extend4", value);
    }

    public void setExtend1(String value) {
        params.put("extend1", value);
    }

    public void setExtend2(String value) {
        params.put("extend2", value);
    }

    public void setNotifyUrl(String value) {
        params.put("notify_url", value);
    }

    public void post(Handler handler) {
        if (!alipay) {
            PlatformConfig.getInstance().setWftAlipay(false);
            JdPayProcess.order("pay/wft", params, handler, 34, 35, "url");
            return;
        }
        // payer writes user_id, token, game_id and the promote fields into this same map, so they
        // are still in it after the post.
        PlatformHttp.post("pay/alipay", JdPayProcess.payer(params), handler, 8, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                String number = json.optString("order_number");
                PlatformConfig.getInstance().setOrderNumber(number);
                msg.what = 7;
                msg.obj = new ZFBVerificationResult(json.optString("order_info"), number, json.optString("sign"));
            }
        });
    }
}
