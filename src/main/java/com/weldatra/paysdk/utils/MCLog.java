package com.weldatra.paysdk.utils;


public class MCLog {
    public static void d(String tag, String msg) {
        
    }

    public static void e(String tag, String msg) {
        
    }
}
