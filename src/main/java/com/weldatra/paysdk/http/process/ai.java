package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class ai {
    public ai() {
    }

    public void a(Handler handler) {
        
    }
}
