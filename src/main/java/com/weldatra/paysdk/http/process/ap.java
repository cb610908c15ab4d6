package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class ap {
    public ap() {
    }

    public void a(Handler handler) {
        
    }
}
