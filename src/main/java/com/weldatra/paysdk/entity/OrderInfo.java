package com.weldatra.paysdk.entity;


public class OrderInfo {
    public OrderInfo() {
    }

    public int getAmount() {
        return 0;
    }

    public void setAmount(int amount) {
        
    }

    public String getExtendInfo() {
        return null;
    }

    public void setExtendInfo(String extendInfo) {
        
    }

    public String getProductDesc() {
        return null;
    }

    public void setProductDesc(String productDesc) {
        
    }

    public String getProductName() {
        return null;
    }

    public void setProductName(String productName) {
        
    }

    public String getPlayer_server() {
        return null;
    }

    public void setPlayer_server(String playerServer) {
        
    }

    public String getPlayer_role() {
        return null;
    }

    public void setPlayer_role(String playerRole) {
        
    }

    public String getPlayer_level() {
        return null;
    }

    public void setPlayer_level(String playerLevel) {
        
    }

    public String getEx_no() {
        return null;
    }

    public void setEx_no(String exNo) {
        
    }
}
