/*
 * Checks the active network and shows a toast itself when none is connected, so callers only need
 * the boolean.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /** True when a network is connected; else a toast and false. */
    public static boolean showNetMsg(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtil.showToast(context, "网络异常,请检查网络连接");
        return false;
    }
}
