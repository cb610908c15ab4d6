package com.weldatra.paysdk.entity;


public class PayResult {
    public PayResult(String rawResult) {
    }

    public String getResultStatus() {
        return null;
    }

    public String getResult() {
        return null;
    }
}
