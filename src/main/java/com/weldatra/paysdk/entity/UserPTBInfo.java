package com.weldatra.paysdk.entity;


public class UserPTBInfo {
    public UserPTBInfo() {
    }

    public float getFanli() {
        return 0;
    }

    public void setFanli(float fanli) {
        
    }

    public float getPtbMoney() {
        return 0;
    }

    public void setPtbMoney(float ptbMoney) {
        
    }
}
