package com.weldatra.paysdk;

/** The end of a platform login: errCode 1 with the session token and account, anything else a failure. */
public class GPUserResult {
    public static final int SUCCESS = 1;
    public static final int CANCELLED = -1;

    private final int mErrCode;
    private final String token;
    private final String accountNo;

    public GPUserResult(int errCode, String token, String accountNo) {
        this.mErrCode = errCode;
        this.token = token;
        this.accountNo = accountNo;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public String getToken() {
        return token;
    }

    public String getAccountNo() {
        return accountNo;
    }
}
