package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The JD WAP order's body (ChoosePayActivity posts it through http.request.r). Also holds what
 * the order requests of this package share: the payer and game facts each sends, and the order
 * post that keeps the platform order number of the order being paid (a.ae().aU()).
 */
public class t {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public t() {
    }

    public void a(String value) {
        params.put("coupon_id", value);
    }

    public void b(String value) {
        params.put("game_name", value);
    }

    public void c(String value) {
        params.put("title", value);
    }

    public void d(String value) {
        params.put("price", value);
    }

    public void e(String value) {
        params.put("extend3", value);
    }

    public void f(String value) {
        params.put("code", value);
    }

    public void g(String value) {
        params.put("extend4", value);
    }

    public void h(String value) {
        params.put("extend1", value);
    }

    public void i(String value) {
        params.put("extend2", value);
    }

    public void j(String value) {
        params.put("notify_url", value);
    }

    /** The form body of the order. */
    public String a() {
        try {
            return PlatformHttp.form(payer(params));
        } catch (Exception e) {
            return "";
        }
    }

    /** Adds the signed-in payer and the game's facts to params. */
    static Map<String, String> payer(Map<String, String> params) {
        params.put("user_id", g.a().f());
        params.put("token", g.a().a.getToken());
        params.put("game_id", a.ae().aF());
        params.put("promote_id", a.ae().aD());
        params.put("promote_account", a.ae().aE());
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
                a.ae().aU(json.optString("order_number"));
                msg.what = okWhat;
                msg.obj = json.optString(field);
            }
        });
    }
}
