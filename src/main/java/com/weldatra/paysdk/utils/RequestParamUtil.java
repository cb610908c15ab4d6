package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.http.PlatformHttp;

import java.util.Map;

public class RequestParamUtil {
    /** The request body of the params: a form "k=v&k=v" with URL-encoded values. */
    public static String getRequestParamString(Map<String,String> params) {
        try {
            return PlatformHttp.form(params);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
