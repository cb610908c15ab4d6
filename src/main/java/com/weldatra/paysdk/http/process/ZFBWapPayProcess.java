/*
 * Gathers Alipay WAP order fields in a protected insertion-ordered map, then lets
 * JdPayProcess.order post them to "pay/alipay_wap" with codes 71 and 72 and the key "url".
 * WXPayProcess and ZFBWapWebPayProcess inherit the setters and map and override post to change the
 * endpoint and codes. WXPayProcess also resets a PlatformConfig flag first.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/** Alipay WAP order: answers 71 with the pay page's address, or 72. */
public class ZFBWapPayProcess {
    /**
     * Protected so that subclasses pass this same map to JdPayProcess.order from their own post.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public ZFBWapPayProcess() {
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
        JdPayProcess.order("pay/alipay_wap", params, handler, 71, 72, "url");
    }
}
