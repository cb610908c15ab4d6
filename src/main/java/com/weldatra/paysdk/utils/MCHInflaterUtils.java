package com.weldatra.paysdk.utils;

import android.content.Context;

public class MCHInflaterUtils {
    public static int getLayout(Context context, String name) {
        return 0;
    }

    public static int getControl(Context context, String name) {
        return 0;
    }

    public static int getDrawable(Context context, String name) {
        return 0;
    }
}
