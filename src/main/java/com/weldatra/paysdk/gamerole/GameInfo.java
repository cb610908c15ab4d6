package com.weldatra.paysdk.gamerole;


public class GameInfo {
    public static GameInfo getInstance() {
        return null;
    }

    public void post(String trigger, String uid, String serverName, String roleName, String roleLevel, String createTime) {
        
    }
}
