package com.weldatra.paysdk.entity;

/** The user's platform-coin balance and rebate, shown in the coin pay dialog. */
public class UserPTBInfo {
    private float fanli;
    private float ptbMoney;

    public UserPTBInfo() {
    }

    public float getFanli() {
        return fanli;
    }

    public void setFanli(float fanli) {
        this.fanli = fanli;
    }

    public float getPtbMoney() {
        return ptbMoney;
    }

    public void setPtbMoney(float ptbMoney) {
        this.ptbMoney = ptbMoney;
    }
}
