package com.weldatra.paysdk.bean;

import android.text.TextUtils;

/** Holds the signed-in platform user. */
public class g {
    private static final g instance = new g();

    public UserInfo a = new UserInfo();

    public static g a() {
        return instance;
    }

    /** The formal account, "" for a guest or when signed out. */
    public String b() {
        return a.getAccount();
    }

    /** The platform-coin balance as text ("0" when unknown). */
    public String e() {
        return TextUtils.isEmpty(a.getPlatformMoney()) ? "0" : a.getPlatformMoney();
    }

    /** The user id, "" when signed out. */
    public String f() {
        return a.getUserId();
    }

    /** Forgets the signed-in user. */
    public void clear() {
        a = new UserInfo();
    }
}
