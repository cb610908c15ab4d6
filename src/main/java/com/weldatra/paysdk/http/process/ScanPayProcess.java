/*
 * Builds a scan-payment order from setter values held in an insertion-ordered map. It hands the
 * map, the endpoint "pay/scan", codes 87 and 88 and the key "qrcode" to JdPayProcess.order, which
 * does the posting. Each setter writes one key, and a repeated call replaces the earlier value.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/** Scan order (e: "020" Alipay, "010" WeChat): answers 87 with the QR image's address, or 88 with the server's message. */
public class ScanPayProcess {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ScanPayProcess() {
    }

    public void setCouponId(String value) {
        params.put("coupon_id", value);
    }

    public void setNotifyUrl(String value) {
        params.put("notify_url", value);
    }

    public void setExtend4(String value) {
        params.put("extend4", value);
    }

    public void setGameName(String value) {
        params.put("game_name", value);
    }

    public void setPayType(String value) {
        params.put("pay_type", value);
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
        // 87 and 88 are the same codes ZFBWapWebPayProcess passes, so one handler can serve both
        // flows but cannot tell them apart by code.
        JdPayProcess.order("pay/scan", params, handler, 87, 88, "qrcode");
    }
}
