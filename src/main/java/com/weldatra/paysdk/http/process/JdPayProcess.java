package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The JD WAP order's body (ChoosePayActivity posts it through JdOrderRequest). Also holds what
 * the order requests of this package share: the payer and game facts each sends, and the order
 * post that keeps the platform order number of the order being paid (PlatformConfig.getOrderNumber()).
 */
public class JdPayProcess {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public JdPayProcess() {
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

    /** The form body of the order. */
    public String getBody() {
        try {
            return PlatformHttp.form(payer(params));
        } catch (Exception e) {
            return "";
        }
    }

    /** Adds the signed-in payer and the game's facts to params. */
    static Map<String, String> payer(Map<String, String> params) {
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("token", CurrentUser.getInstance().userInfo.getToken());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        params.put("promote_id", PlatformConfig.getInstance().getPromoteId());
        params.put("promote_account", PlatformConfig.getInstance().getPromoteAccount());
        return params;
    }

    /**
     * Posts an order; on success keeps its order number and answers okWhat with the reply's
     * field (the page or QR address), else failWhat with the server's message.
     */
    static void order(String path, Map<String, String> params, Handler handler, final int okWhat,
                      int failWhat, final String field) {
        PlatformHttp.post(path, payer(params), handler, failWhat, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                PlatformConfig.getInstance().setOrderNumber(json.optString("order_number"));
                msg.what = okWhat;
                msg.obj = json.optString(field);
            }
        });
    }
}
