package com.switfpass.pay.activity;

import android.app.Activity;
import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        
    }
}
