package com.weldatra.paysdk.bean;

/** The signed-in platform user (bean g's field a); every value is "" (0 for fanli) when signed out. */
public class UserInfo {
    private String account = "";
    private String password = "";
    private String sysid = "";
    private String syspwd = "";
    private String userId = "";
    private String token = "";
    private String nikeName = "";
    private float fanli;
    private String phoneNumber = "";
    private String platformMoney = "";
    private String idcards_dstatus = "";

    /** The formal account, "" for a guest. */
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    /** The account name shown and logged in with (a guest's too). */
    public String getSysid() { return sysid; }
    public void setSysid(String sysid) { this.sysid = sysid; }
    public String getSyspwd() { return syspwd; }
    public void setSyspwd(String syspwd) { this.syspwd = syspwd; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /** The session token of the login. */
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public float getFanli() { return fanli; }
    public void setFanli(float fanli) { this.fanli = fanli; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    /** The platform-coin balance as text. */
    public String getPlatformMoney() { return platformMoney; }
    public void setPlatformMoney(String platformMoney) { this.platformMoney = platformMoney; }
    public String getIdcards_dstatus() { return idcards_dstatus; }
    public void setIdcards_dstatus(String idcardsDstatus) { this.idcards_dstatus = idcardsDstatus; }
}
