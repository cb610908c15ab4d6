/*
 * Reads the app's version name, logs request maps and builds URL-encoded query strings.
 * HttpInvoker uses buildUrl for GET requests and buildQuery for POST form bodies.
 */
package com.gm88.gmutils;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Map;

public class UCommUtil {
    private static final String TAG = "UCommUtil";

    /** The app's versionName, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            SDKLog.e(TAG, "no version name", e);
            return "";
        }
    }

    /** Logs each pair of a request map. */
    public static void testMapInfo(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            SDKLog.d(TAG, e.getKey() + " = " + e.getValue());
        }
    }

    /** url?k=v&k=v with the values URL-encoded (null values left out); "&" when url has a query. */
    public static String buildUrl(String url, Map<String, String> params) {
        // When params is null or every value is null, the query is empty and the URL is returned
        // unchanged.
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** k=v&k=v, UTF-8 URL-encoded, null values left out. */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // A null map gives "", which buildUrl treats as "no query".
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value drops the whole pair, but an empty value is kept, as "k=".
                if (e.getValue() == null) {
                    continue;
                }
                // The '&' is added only between pairs, so the query never starts or ends with one.
                // Pairs follow the map's iteration order.
                if (query.length() > 0) {
                    query.append('&');
                }
                // URLEncoder encodes a space as '+' and '&' as %26, so "a b&c" becomes "a+b%26c".
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
