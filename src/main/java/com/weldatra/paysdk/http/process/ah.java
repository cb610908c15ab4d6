package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class ah {
    public static void a(Handler handler) {
        
    }
}
