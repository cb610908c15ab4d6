package com.gm88.gmcore;


public class SDKUserInfo {
    public SDKUserInfo() {
    }

    public String getSeesionId() {
        return null;
    }

    public String getAccount() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public void setToken(String token) {
        
    }

    public void setUid(String uid) {
        
    }

    public String getAccessToken() {
        return null;
    }

    public void setAccessToken(String accessToken) {
        
    }

    public String getBiliUid() {
        return null;
    }

    public void setBiliUid(String biliUid) {
        
    }
}
