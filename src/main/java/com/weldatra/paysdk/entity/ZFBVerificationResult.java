package com.weldatra.paysdk.entity;

/** An Alipay app order (AppPayProcess, code 7): the order string and its sign for PayTask, the order number. */
public class ZFBVerificationResult {
    private final String orderInfo;
    private final String orderNumber;
    private final String sign;

    public ZFBVerificationResult(String orderInfo, String orderNumber, String sign) {
        this.orderInfo = orderInfo;
        this.orderNumber = orderNumber;
        this.sign = sign;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getSign() {
        return sign;
    }
}
