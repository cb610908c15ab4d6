/*
 * Holds the six text fields of one payment request. SDKUtil fills the fields directly through
 * package access, so code outside this package can only read them through the getters.
 */
package com.gm88.gmcore;

/**
 * One payment as the game asks for it (built by SDKUtil.buildSDKPayInfoBean).
 */
public class SDKPayInfoBean {
    /**
     * Each field stays null when its key is absent from the map or JSON it was built from.
     */
    String productPrice;
    String productName;
    String zoneId;
    String roleId;
    String roleName;
    String gameReceipts;

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getGameReceipts() {
        return gameReceipts;
    }
}
