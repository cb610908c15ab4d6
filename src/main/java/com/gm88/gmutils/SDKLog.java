package com.gm88.gmutils;


public class SDKLog {
    public static void d(String tag, String msg) {
        
    }

    public static void w(String tag, String msg) {
        
    }

    public static void e(String tag, String msg) {
        
    }

    public static void e(String tag, String msg, Throwable tr) {
        
    }
}
