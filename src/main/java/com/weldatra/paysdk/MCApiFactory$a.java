package com.weldatra.paysdk;


public class MCApiFactory$a {
    public static MCApiFactory$a b() {
        return null;
    }

    public payCallback a() {
        return null;
    }

    public String e() {
        return null;
    }

    public String i() {
        return null;
    }
}
