/*
 * Stand-in for the Alipay app SDK's PayTask (com.alipay.sdk.app), a billing service: it never
 * pays, every payment answers as cancelled by the user (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
