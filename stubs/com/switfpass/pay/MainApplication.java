package com.switfpass.pay;


public class MainApplication {
    public static String PAY_WX_WAP;
}
