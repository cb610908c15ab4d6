package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;

/**
 * Statistics events of the SDK ("SDK_INIT", "SDK_LOGIN_SUCC", ...), recorded in the log.
 */
public class GmStatistics {
    private static final String TAG = "GmStatistics";

    public static void onEvent(Context context, String event) {
        SDKLog.d(TAG, "event: " + event);
    }
}
