package com.gm88.gmcore;

import android.content.Context;

public class GmStatistics {
    public static void onEvent(Context context, String event) {
        
    }
}
