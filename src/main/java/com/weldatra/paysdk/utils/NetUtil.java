package com.weldatra.paysdk.utils;

import android.content.Context;

public class NetUtil {
    public static boolean showNetMsg(Context context) {
        return false;
    }
}
