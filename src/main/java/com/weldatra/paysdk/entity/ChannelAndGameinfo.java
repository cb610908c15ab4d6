package com.weldatra.paysdk.entity;


public class ChannelAndGameinfo {
    public String getGift() {
        return null;
    }

    public String getMessage() {
        return null;
    }

    public String getActivity() {
        return null;
    }

    public String getCoupon() {
        return null;
    }

    public String getService() {
        return null;
    }

    public String getCoin() {
        return null;
    }

    public String getChatroom() {
        return null;
    }

    public String getH5game() {
        return null;
    }

    public String getSetting() {
        return null;
    }

    public String getNikeName() {
        return null;
    }

    public String getPlatformMoney() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    public String getIdcards_dstatus() {
        return null;
    }

    public String getAccount() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public String getNewKaQuan() {
        return null;
    }

    public String getNewMsg() {
        return null;
    }

    public String getDengJiIconUrl() {
        return null;
    }

    public String getSysid() {
        return null;
    }
}
