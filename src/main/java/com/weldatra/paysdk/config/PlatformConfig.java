/*
 * Holds one process-wide set of SDK settings, reached through a lazily created singleton; each
 * field starts as an empty or "0" string until a setter fills it. url joins the stored base
 * address with a request path, so setBase must run before url for the addresses to be complete.
 * The jd order and zfb wap verify addresses are built on each call rather than stored. Setters
 * replace values without any check, so a value passed in comes back unchanged from its getter.
 */
package com.weldatra.paysdk.config;

/**
 * The platform SDK's configuration. Filled by MCApiFactory.setChannelInfo (game, promote and
 * device facts, the platform addresses), the public switch (73), the key (89), the channel info
 * reply (ChannelInfoRequest, 119) and the order requests (the platform order number being paid).
 */
public class PlatformConfig {
    /**
     * Created by the first getInstance call and kept for the rest of the process; nothing here
     * resets it.
     */
    private static PlatformConfig instance;

    // the platform server's base address, e.g. "http://127.0.0.1:18081/sdk/"
    private String base = "";
    // game and promote facts from setChannelInfo
    private String gameId = "", gameName = "", promoteId = "", promoteAccount = "", gameVersion = "",
            isTest = "0", sdkVersion = "1.0";
    // device facts
    private String imei = "", androidId = "", deviceType = "", osVersion = "", network = "", osDesc = "";
    // channel info reply (ChannelInfoRequest): QQ, service hours, real-name switch, agreement address
    private String qq = "", serviceTime = "", realNameSwitch = "", agreementUrl = "";
    // the shared order, the switch flags (73) and the key (89)
    private String sharedOrderNumber = "", f = "0", g = "0", gpsAdid = "0", j = "0", k = "0", key = "", s = "0", t = "0",
            u = "0", payType = "0", w = "0", guestSwitch = "";
    // the order being paid, and whether its WFT order is an Alipay one
    private String orderNumber = "";
    private boolean wftAlipay;
    private String wftAppId = "";

    /**
     * Synchronized so that two threads making the first call at the same time still get the same
     * instance.
     */
    public static synchronized PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    /** The platform server's address for one request path. */
    public String url(String path) {
        // No separator is added here, because setBase already ensures the trailing slash: base
        // "x/sdk" is stored as "x/sdk/", and url("pay/jd_order") then gives "x/sdk/pay/jd_order".
        // Before setBase runs, only the path comes back.
        return base + path;
    }

    public void setBase(String base) {
        // The slash is added only when it is missing, so "x/sdk" and "x/sdk/" both store "x/sdk/";
        // a null base throws NullPointerException.
        this.base = base.endsWith("/") ? base : base + "/";
    }

    /**
     * Replaces all five game facts in one call; every value is stored exactly as given.
     */
    public void setGame(String gameId, String gameName, String promoteId, String promoteAccount, String gameVersion) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.promoteId = promoteId;
        this.promoteAccount = promoteAccount;
        this.gameVersion = gameVersion;
    }

    /**
     * Overwrites all six device fields together; there is no way to set only one of them.
     */
    public void setDevice(String imei, String androidId, String deviceType, String osVersion, String network, String osDesc) {
        this.imei = imei;
        this.androidId = androidId;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.network = network;
        this.osDesc = osDesc;
    }

    /**
     * Stores the four values of the channel info reply; the real-name switch stays text, so
     * callers compare it as a string.
     */
    public void setChannel(String qq, String serviceTime, String realNameSwitch, String agreementUrl) {
        this.qq = qq;
        this.serviceTime = serviceTime;
        this.realNameSwitch = realNameSwitch;
        this.agreementUrl = agreementUrl;
    }

    /**
     * The platform order currently being paid; a new order overwrites the one before it.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setWftAlipay(boolean wftAlipay) {
        this.wftAlipay = wftAlipay;
    }

    public String getQQ() { return qq; }
    public String getServiceTime() { return serviceTime; }
    public String getAgreementUrl() { return agreementUrl; }
    public String getImei() { return imei; }
    public String getGameVersion() { return gameVersion; }
    public String getPromoteId() { return promoteId; }
    public String getPromoteAccount() { return promoteAccount; }
    public String getGameId() { return gameId; }
    public String getGameName() { return gameName; }
    public String getIsTest() { return isTest; }
    public String getSdkVersion() { return sdkVersion; }
    public String getOrderNumber() { return orderNumber; }
    /**
     * Built from the base address on every call, so it follows any later setBase change.
     */
    public String getJdOrderUrl() { return url("pay/jd_order"); }
    public String getAndroidId() { return androidId; }
    public String getZfbWapVerifyUrl() { return url("pay/zfb_wap_verify"); }
    public String getWftAppId() { return wftAppId; }
    public boolean isWftAlipay() { return wftAlipay; }
    public String getDeviceType() { return deviceType; }
    public String getOsVersion() { return osVersion; }
    public String getNetwork() { return network; }
    public String getOsDesc() { return osDesc; }
    public String getRealNameSwitch() { return realNameSwitch; }

    /**
     * A second order number, kept apart from orderNumber; each has its own setter.
     */
    public String getSharedOrderNumber() { return sharedOrderNumber; }
    public void setSharedOrderNumber(String s) { sharedOrderNumber = s; }
    /**
     * Each one-letter setter only stores its string; the matching field defaults to "0".
     */
    public void f(String s) { f = s; }
    public void g(String s) { g = s; }
    public String getGpsAdid() { return gpsAdid; }
    public void setGpsAdid(String s) { gpsAdid = s; }
    public void j(String s) { j = s; }
    public void k(String s) { k = s; }
    public String getKey() { return key; }
    public void setKey(String s) { key = s; }
    public void s(String s) { this.s = s; }
    public void t(String s) { t = s; }
    public void u(String s) { u = s; }
    public String getPayType() { return payType; }
    public void setPayType(String s) { payType = s; }
    public void w(String s) { w = s; }
    /**
     * Empty until it is set, unlike the neighbouring switch flags, which default to "0".
     */
    public String getGuestSwitch() { return guestSwitch; }
    public void setGuestSwitch(String s) { guestSwitch = s; }
}
