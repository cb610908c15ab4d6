package com.weldatra.paysdk.config;

/**
 * The platform SDK's configuration: one field per letter, a setter and a getter of the same
 * letter share it. Filled by MCApiFactory.setChannelInfo (game, promote and device facts, the
 * platform addresses), the public switch (73), the key (89), the channel info reply (d, 119) and
 * the order requests (the platform order number being paid).
 */
public class a {
    private static a instance;

    // the platform server's base address, e.g. "http://127.0.0.1:18081/sdk/"
    private String base = "";
    // game and promote facts from setChannelInfo
    private String gameId = "", gameName = "", promoteId = "", promoteAccount = "", gameVersion = "",
            isTest = "0", sdkVersion = "1.0";
    // device facts
    private String imei = "", androidId = "", deviceType = "", osVersion = "", network = "", osDesc = "";
    // channel info reply (d): QQ, service hours, real-name switch, agreement address
    private String qq = "", serviceTime = "", realNameSwitch = "", agreementUrl = "";
    // switch flags (73) and the key (89); i() doubles as gps_adid, as the pay verify map reads it
    private String d = "", f = "0", g = "0", i = "0", j = "0", k = "0", o = "", s = "0", t = "0",
            u = "0", v = "0", w = "0", x = "";
    // the order being paid, and whether its WFT order is an Alipay one
    private String orderNumber = "";
    private boolean wftAlipay;
    private String wftAppId = "";

    public static synchronized a ae() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The platform server's address for one request path. */
    public String url(String path) {
        return base + path;
    }

    public void setBase(String base) {
        this.base = base.endsWith("/") ? base : base + "/";
    }

    public void setGame(String gameId, String gameName, String promoteId, String promoteAccount, String gameVersion) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.promoteId = promoteId;
        this.promoteAccount = promoteAccount;
        this.gameVersion = gameVersion;
    }

    public void setDevice(String imei, String androidId, String deviceType, String osVersion, String network, String osDesc) {
        this.imei = imei;
        this.androidId = androidId;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.network = network;
        this.osDesc = osDesc;
    }

    public void setChannel(String qq, String serviceTime, String realNameSwitch, String agreementUrl) {
        this.qq = qq;
        this.serviceTime = serviceTime;
        this.realNameSwitch = realNameSwitch;
        this.agreementUrl = agreementUrl;
    }

    public void aU(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void h(boolean wftAlipay) {
        this.wftAlipay = wftAlipay;
    }

    public String C() { return qq; }
    public String D() { return serviceTime; }
    public String K() { return agreementUrl; }
    public String U() { return imei; }
    public String V() { return gameVersion; }
    public String aD() { return promoteId; }
    public String aE() { return promoteAccount; }
    public String aF() { return gameId; }
    public String aG() { return gameName; }
    public String aP() { return isTest; }
    public String aQ() { return sdkVersion; }
    public String aU() { return orderNumber; }
    public String aY() { return url("pay/jd_order"); }
    public String af() { return imei; }
    public String ag() { return i; }
    public String ah() { return androidId; }
    public String ar() { return url("pay/zfb_wap_verify"); }
    public String au() { return wftAppId; }
    public boolean h() { return wftAlipay; }
    public String l() { return deviceType; }
    public String m() { return osVersion; }
    public String q() { return network; }
    public String r() { return osDesc; }
    public String z() { return realNameSwitch; }

    public String d() { return d; }
    public void d(String s) { d = s; }
    public void f(String s) { f = s; }
    public void g(String s) { g = s; }
    public String i() { return i; }
    public void i(String s) { i = s; }
    public void j(String s) { j = s; }
    public void k(String s) { k = s; }
    public String o() { return o; }
    public void o(String s) { o = s; }
    public void s(String s) { this.s = s; }
    public void t(String s) { t = s; }
    public void u(String s) { u = s; }
    public String v() { return v; }
    public void v(String s) { v = s; }
    public void w(String s) { w = s; }
    public String x() { return x; }
    public void x(String s) { x = s; }
}
