package com.weldatra.paysdk.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStampUtil {
    /** The date "yyyy-MM-dd" of a Unix time in seconds; "" when not a number. */
    public static String getFormatedTimetod(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(timestamp.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
