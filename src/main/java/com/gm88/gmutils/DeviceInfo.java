package com.gm88.gmutils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

public class DeviceInfo {
    /** The device's ANDROID_ID, "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The path of the external storage. */
    public static String getSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
