package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class at {
    public at() {
    }

    public void a(String value) {
        
    }

    public void b(String value) {
        
    }

    public void a(Handler handler) {
        
    }
}
