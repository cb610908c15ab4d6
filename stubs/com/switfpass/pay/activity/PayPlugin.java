/*
 * Stand-in for SwiftPass' pay plugin (com.switfpass.pay.activity), a billing service: it opens
 * nothing and pays nothing, so an order handed to it stays unpaid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
    }
}
