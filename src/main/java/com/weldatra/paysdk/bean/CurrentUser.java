package com.weldatra.paysdk.bean;

import android.text.TextUtils;

/** Holds the signed-in platform user. */
public class CurrentUser {
    private static final CurrentUser instance = new CurrentUser();

    public UserInfo userInfo = new UserInfo();

    public static CurrentUser getInstance() {
        return instance;
    }

    /** The formal account, "" for a guest or when signed out. */
    public String getAccount() {
        return userInfo.getAccount();
    }

    /** The platform-coin balance as text ("0" when unknown). */
    public String getPlatformMoney() {
        return TextUtils.isEmpty(userInfo.getPlatformMoney()) ? "0" : userInfo.getPlatformMoney();
    }

    /** The user id, "" when signed out. */
    public String getUserId() {
        return userInfo.getUserId();
    }

    /** Forgets the signed-in user. */
    public void clear() {
        userInfo = new UserInfo();
    }
}
