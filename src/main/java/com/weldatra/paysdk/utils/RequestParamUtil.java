package com.weldatra.paysdk.utils;

import java.util.Map;

public class RequestParamUtil {
    public static String getRequestParamString(Map<String,String> params) {
        return null;
    }
}
