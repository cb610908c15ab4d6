package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        
    }
}
