package com.weldatra.paysdk.utils;

import android.content.Context;

public class PreSharedManager {
    public static String getString(String key, Context context) {
        return null;
    }

    public static void setString(String key, String value, Context context) {
        
    }
}
