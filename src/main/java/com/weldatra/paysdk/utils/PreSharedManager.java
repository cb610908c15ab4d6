package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * The platform SDK's saved values (account, password, login code ...) in SharedPreferences.
 */
public class PreSharedManager {
    private static final String NAME = "mch_pre";

    /** The saved value, "" when there is none. */
    public static String getString(String key, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(String key, String value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
