package com.gm88.gmutils;

import android.content.Context;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return null;
    }

    public static String getSdPath() {
        return null;
    }
}
