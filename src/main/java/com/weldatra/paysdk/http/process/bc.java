package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class bc {
    public static void a(Handler handler) {
        
    }
}
