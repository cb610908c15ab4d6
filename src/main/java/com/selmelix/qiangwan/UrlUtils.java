package com.selmelix.qiangwan;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * Returns the key/value pairs of the query after the first '?', never null. There is no URL
     * decoding. A key without '=' maps to "", empty pieces and pieces of '=' alone are skipped, a
     * repeated key keeps its last value, and only text up to a second '=' is kept: "p?x=1&y&x=2=3"
     * gives {x=2, y=""}.
     */
    public static Map<String,String> URLRequest(String URL)
    {
        Map<String,String> mapRequest = new HashMap<String,String>();

        String strUrlParam = TruncateUrlPage(URL);
        if(strUrlParam == null)
        {
            return mapRequest;
        }
        String[] arrSplit = strUrlParam.split("[&]");
        for(String strSplit : arrSplit)
        {
            String[] arrSplitEqual = strSplit.split("[=]");
            if(arrSplitEqual.length > 1)
            {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }else{
                if(arrSplitEqual.length == 1 && !arrSplitEqual[0].isEmpty()){
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }

        return mapRequest;
    }

    public static String UrlPage(String strURL)
    {
        String strPage = null;
        String[] arrSplit = null;

        // The whole address is lowercased, so the returned page part is lowercase too.
        strURL = strURL.trim().toLowerCase();

        arrSplit = strURL.split("[?]");
        if(strURL.length() > 0)
        {
            if(arrSplit.length > 1)
            {
                if(arrSplit[0] != null)
                {
                    strPage = arrSplit[0];
                }
            }
        }

        return strPage;
    }

    private static String TruncateUrlPage(String strURL)
    {
        String strAllParam = null;
        String[] arrSplit = null;

        strURL = strURL.trim();

        // Text after a second '?' is dropped. An address ending in '?' yields null, because split
        // removes trailing empty strings.
        arrSplit = strURL.split("[?]");
        if(strURL.length() > 1)
        {
            if(arrSplit.length > 1)
            {
                if(arrSplit[1] != null)
                {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }
}
