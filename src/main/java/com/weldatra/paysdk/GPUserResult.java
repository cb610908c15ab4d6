package com.weldatra.paysdk;


public class GPUserResult {
    public int getmErrCode() {
        return 0;
    }

    public String getToken() {
        return null;
    }

    public String getAccountNo() {
        return null;
    }
}
