package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class ag {
    public ag() {
    }

    public void a(String value) {
        
    }

    public void post(Handler handler) {
        
    }
}
