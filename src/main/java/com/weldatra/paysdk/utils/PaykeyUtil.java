package com.weldatra.paysdk.utils;

import android.content.Context;

public class PaykeyUtil {
    public static boolean isAvilible(Context context, String packageName) {
        return false;
    }
}
