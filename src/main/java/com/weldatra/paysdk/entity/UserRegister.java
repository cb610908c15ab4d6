package com.weldatra.paysdk.entity;


public class UserRegister {
    public String getStatus() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getPassword() {
        return null;
    }

    public String getRegisterResult() {
        return null;
    }
}
