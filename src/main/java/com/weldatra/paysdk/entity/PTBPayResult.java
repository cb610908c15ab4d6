package com.weldatra.paysdk.entity;

/** A finished platform-coin payment (PTBPayProcess, code 22): its order number and the balance left. */
public class PTBPayResult {
    private final String orderNumber;
    private final String balance;

    public PTBPayResult(String orderNumber, String balance) {
        this.orderNumber = orderNumber;
        this.balance = balance;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getBalance() {
        return balance;
    }
}
