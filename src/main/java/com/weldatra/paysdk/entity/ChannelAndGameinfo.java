/*
 * Wraps the data object of the user centre reply and reads each field when its getter is called,
 * with no parsing of its own. Every getter but one uses optString, so a missing key gives "" and a
 * number comes back as text. getIdcards_dstatus alone returns null, for a key that is absent or
 * set to JSON null.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * The user centre's info (code 37): the channel's switches of the centre's items ("1" shows one)
 * and the signed-in user's facts, read from the reply's "data".
 */
public class ChannelAndGameinfo {
    /**
     * The object passed in is kept as it is, so later changes to it show in the getters.
     */
    private final JSONObject data;

    public ChannelAndGameinfo(JSONObject data) {
        this.data = data;
    }

    public String getGift() {
        return data.optString("gift");
    }

    public String getMessage() {
        return data.optString("message");
    }

    public String getActivity() {
        return data.optString("activity");
    }

    public String getCoupon() {
        return data.optString("coupon");
    }

    public String getService() {
        return data.optString("service");
    }

    public String getCoin() {
        return data.optString("coin");
    }

    public String getChatroom() {
        return data.optString("chatroom");
    }

    public String getH5game() {
        return data.optString("h5game");
    }

    public String getSetting() {
        return data.optString("setting");
    }

    public String getNikeName() {
        return data.optString("nike_name");
    }

    public String getPlatformMoney() {
        return data.optString("platform_money");
    }

    public String getPhoneNumber() {
        return data.optString("phone");
    }

    /** Real-name status -1..2, null when the reply has none. */
    public String getIdcards_dstatus() {
        // isNull is true both for an absent key and for a JSON null, which lets callers tell "no
        // status" apart from an empty one.
        return data.isNull("idcards_dstatus") ? null : data.optString("idcards_dstatus");
    }

    public String getAccount() {
        return data.optString("account");
    }

    public String getId() {
        return data.optString("id");
    }

    public String getIcon() {
        return data.optString("icon");
    }

    public String getNewKaQuan() {
        return data.optString("new_kaquan");
    }

    public String getNewMsg() {
        return data.optString("new_msg");
    }

    public String getDengJiIconUrl() {
        return data.optString("dengji_icon");
    }

    public String getSysid() {
        return data.optString("sysid");
    }
}
