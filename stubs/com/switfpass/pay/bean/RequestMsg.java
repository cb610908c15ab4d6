package com.switfpass.pay.bean;


public class RequestMsg {
    public RequestMsg() {
    }

    public void setTokenId(String tokenId) {
        
    }

    public void setTradeType(String tradeType) {
        
    }

    public void setAppId(String appId) {
        
    }
}
