/*
 * Holds one order as an int amount and seven text fields, each set one by one before the order is
 * passed on.
 */
package com.weldatra.paysdk.entity;

/** The game's order handed to MCApiFactory.pay; the amount is in cents. */
public class OrderInfo {
    /**
     * The amount starts at 0, and no setter checks its range: 600 means 6.00, and a negative value
     * is kept as it is.
     */
    private int amount;
    /**
     * The text fields start as "", so one left unset is sent empty; a setter given null stores
     * null.
     */
    private String extendInfo = "";
    private String productDesc = "";
    private String productName = "";
    private String player_server = "";
    private String player_role = "";
    private String player_level = "";
    private String ex_no = "";

    public OrderInfo() {
    }

    public int getAmount() { return amount; }
    /**
     * None of the setters validates its value, and each overwrites the one before.
     */
    public void setAmount(int amount) { this.amount = amount; }
    public String getExtendInfo() { return extendInfo; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getPlayer_server() { return player_server; }
    public void setPlayer_server(String playerServer) { this.player_server = playerServer; }
    public String getPlayer_role() { return player_role; }
    public void setPlayer_role(String playerRole) { this.player_role = playerRole; }
    public String getPlayer_level() { return player_level; }
    public void setPlayer_level(String playerLevel) { this.player_level = playerLevel; }
    public String getEx_no() { return ex_no; }
    public void setEx_no(String exNo) { this.ex_no = exNo; }
}
