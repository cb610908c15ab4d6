package com.weldatra.paysdk.entity;

/** A register reply: status "1" with the new account's name and password, else the server's text. */
public class UserRegister {
    private final String status;
    private final String userName;
    private final String password;
    private final String registerResult;

    public UserRegister(String status, String userName, String password, String registerResult) {
        this.status = status;
        this.userName = userName;
        this.password = password;
        this.registerResult = registerResult;
    }

    public String getStatus() { return status; }
    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getRegisterResult() { return registerResult; }
}
