package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class q {
    public q() {
    }

    public void a(Handler handler) {
        
    }
}
