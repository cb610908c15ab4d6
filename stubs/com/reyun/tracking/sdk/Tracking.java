/*
 * Stand-in for the Reyun Tracking SDK (install and payment tracking): it only logs.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking(stand-in)";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.d(TAG, "init key=" + appKey + " channel=" + channelId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.d(TAG, "payment start " + transactionId + " " + paymentType + " " + currencyAmount + " " + currencyType);
    }
}
