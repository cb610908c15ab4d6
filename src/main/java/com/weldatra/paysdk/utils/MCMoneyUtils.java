package com.weldatra.paysdk.utils;


public class MCMoneyUtils {
    public static float priceToFloat(String price) {
        return 0;
    }
}
