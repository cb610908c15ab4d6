/*
 * Hands out the channel's central and user singletons behind the ISDKCentral and ISDKUser
 * interfaces. It also turns the game's payment parameters into an SDKPayInfoBean, from either a
 * string map or a JSON text, using the same six keys in both forms.
 */
package com.gm88.gmcore;

import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reaches the channel's central and user objects, and builds a payment from the game's keys.
 */
public class SDKUtil {
    public static ISDKCentral getSDKCentral() {
        return SDKCentral.getInstance();
    }

    public static ISDKUser getSDKUser() {
        return SDKUser.getInstance();
    }

    /**
     * params must not be null. Keys are case-sensitive, and an absent key leaves its field null,
     * so {"productPrice":"6"} gives a bean with only productPrice set.
     */
    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String, String> params) {
        SDKPayInfoBean bean = new SDKPayInfoBean();
        bean.productPrice = params.get("productPrice");
        bean.productName = params.get("productName");
        bean.zoneId = params.get("zoneId");
        bean.roleId = params.get("roleId");
        bean.roleName = params.get("roleName");
        bean.gameReceipts = params.get("gameReceipts");
        return bean;
    }

    /** The same keys from a JSON object; a missing key gives null, malformed JSON an empty payment. */
    public static SDKPayInfoBean buildSDKPayInfoBean(String params) {
        // The bean is created before parsing so that a failed parse still returns a bean, with
        // every field left null.
        SDKPayInfoBean bean = new SDKPayInfoBean();
        try {
            JSONObject json = new JSONObject(params);
            // The null fallback keeps absent keys null, so this form agrees with the map version.
            bean.productPrice = json.optString("productPrice", null);
            bean.productName = json.optString("productName", null);
            bean.zoneId = json.optString("zoneId", null);
            bean.roleId = json.optString("roleId", null);
            bean.roleName = json.optString("roleName", null);
            bean.gameReceipts = json.optString("gameReceipts", null);
        } catch (Exception e) {
            SDKLog.e("SDKUtil", "pay params are not JSON: " + params, e);
        }
        return bean;
    }
}
