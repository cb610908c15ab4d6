package com.gm88.gmutils;

import android.content.Context;

public class ToastHelper {
    public static void toast(Context context, String text) {
        
    }
}
