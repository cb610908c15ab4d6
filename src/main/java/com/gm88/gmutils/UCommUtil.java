package com.gm88.gmutils;

import android.content.Context;
import java.util.Map;

public class UCommUtil {
    public static String getVersionName(Context context) {
        return null;
    }

    public static void testMapInfo(Map<String,String> map) {
        
    }

    public static String buildUrl(String url, Map<String,String> params) {
        return null;
    }
}
