package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class d {
    public d() {
    }

    public void post(Handler handler) {
        
    }
}
