package com.weldatra.paysdk.utils;


public class TimeStampUtil {
    public static String getFormatedTimetod(String timestamp) {
        return null;
    }
}
