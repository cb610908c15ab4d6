package com.weldatra.paysdk.entity;

/** A SwiftPass (WFT) app order: the platform order number and the token its pay plugin takes. */
public class WFTOrderInfoEntity {
    private final String orderNumber;
    private final String tokenId;

    public WFTOrderInfoEntity(String orderNumber, String tokenId) {
        this.orderNumber = orderNumber;
        this.tokenId = tokenId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getTokenId() {
        return tokenId;
    }
}
