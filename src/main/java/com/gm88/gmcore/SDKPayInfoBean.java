package com.gm88.gmcore;


public class SDKPayInfoBean {
    public String getProductPrice() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public String getZoneId() {
        return null;
    }

    public String getRoleId() {
        return null;
    }

    public String getRoleName() {
        return null;
    }

    public String getGameReceipts() {
        return null;
    }
}
