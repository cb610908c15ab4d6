package com.weldatra.paysdk.entity;


public class WFTOrderInfoEntity {
    public String getOrderNumber() {
        return null;
    }

    public String getTokenId() {
        return null;
    }
}
