/*
 * Stand-in for the GDT (Tencent ads) action reporting SDK: it only logs.
 */
package com.qq.gdt.action;

import android.util.Log;

public class GDTAction {
    public static void logAction(String actionType) {
        Log.d("GDTAction(stand-in)", "action " + actionType);
    }
}
