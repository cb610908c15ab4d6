package com.weldatra.paysdk.bean;


public class g {
    public UserInfo a;

    public static g a() {
        return null;
    }

    public String b() {
        return null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }
}
