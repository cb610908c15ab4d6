package com.weldatra.paysdk.entity;


public class ZFBVerificationResult {
    public String getOrderInfo() {
        return null;
    }

    public String getOrderNumber() {
        return null;
    }

    public String getSign() {
        return null;
    }
}
