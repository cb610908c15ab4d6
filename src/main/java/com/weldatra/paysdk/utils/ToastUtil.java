package com.weldatra.paysdk.utils;

import android.content.Context;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        
    }
}
