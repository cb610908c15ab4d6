package com.weldatra.paysdk.utils;

import android.text.TextUtils;

public class MCMoneyUtils {
    /** The price text as a float, 0 when empty or not a number. */
    public static float priceToFloat(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0f;
        }
        try {
            return Float.parseFloat(price.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
