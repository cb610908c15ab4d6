/*
 * Collects order fields through setters into one map and posts them, wrapped by
 * JdPayProcess.payer, to "pay/coin". On success the reply's order number and balance go into a
 * PTBPayResult. The order number is then stored in PlatformConfig and the balance in the current
 * user's info, before the handler gets code 22 with the result. A repeated setter call replaces
 * the earlier value.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays the order with the user's platform coins: answers 22 with the result (the signed-in
 * user's balance follows it), or 23 with the server's message.
 */
public class PTBPayProcess {
    /**
     * LinkedHashMap keeps keys in the order their setters were first called, and that is the order
     * payer receives them in; a key whose setter was never called is simply absent.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public PTBPayProcess() {
    }

    public void setCouponId(String value) {
        params.put("coupon_id", value);
    }

    public void setNotifyUrl(String value) {
        params.put("notify_url", value);
    }

    public void setExtend(String value) {
        params.put("extend", value);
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

    public void setCode(String value) {
        params.put("code", value);
    }

    public void setExtend1(String value) {
        params.put("extend1", value);
    }

    public void setExtend2(String value) {
        params.put("extend2", value);
    }

    public void post(Handler handler) {
        PlatformHttp.post("pay/coin", JdPayProcess.payer(params), handler, 23, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                PTBPayResult result = new PTBPayResult(json.optString("order_number"), json.optString("balance"));
                // PayVerifyProcess.post reads this order number, so a verify issued after this
                // payment checks the coin order just paid.
                PlatformConfig.getInstance().setOrderNumber(result.getOrderNumber());
                // The balance is written before code 22 is sent, so a handler reading the user's
                // platform money on 22 already sees the new value.
                CurrentUser.getInstance().userInfo.setPlatformMoney(result.getBalance());
                msg.what = 22;
                msg.obj = result;
            }
        });
    }
}
