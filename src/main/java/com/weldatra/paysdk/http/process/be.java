package com.weldatra.paysdk.http.process;


public class be {
    public be() {
    }

    public String a() {
        return null;
    }
}
