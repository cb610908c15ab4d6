package com.gm88.gmcore;

/**
 * The signed-in user: the channel's token and account number (accessToken, biliUid, set after the
 * platform login) and the game server's token and uid (set by the login check). The account is the
 * channel account number and the session is the game server's token.
 */
public class SDKUserInfo {
    private String token = "";
    private String uid = "";
    private String accessToken = "";
    private String biliUid = "";

    public SDKUserInfo() {
    }

    public String getSeesionId() {
        return token;
    }

    public String getAccount() {
        return biliUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBiliUid() {
        return biliUid;
    }

    public void setBiliUid(String biliUid) {
        this.biliUid = biliUid;
    }
}
