package com.gm88.gmutils;

import android.content.Context;

public class CrashHandler {
    public static CrashHandler getInstance() {
        return null;
    }

    public void init(Context context, String appId, String appKey, boolean flag) {
        
    }

    public void set(String a, String userId, String sessionId, String roleId, String zoneId) {
        
    }
}
