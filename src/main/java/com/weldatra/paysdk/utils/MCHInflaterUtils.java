package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name, so the SDK's screens work in any app package.
 */
public class MCHInflaterUtils {
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getControl(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
