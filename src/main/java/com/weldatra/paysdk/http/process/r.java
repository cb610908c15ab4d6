package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class r {
    public r() {
    }

    public void a(String value) {
        
    }

    public void b(String value) {
        
    }

    public void post(Handler handler) {
        
    }
}
