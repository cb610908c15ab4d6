package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class n {
    public n() {
    }

    public void post(Handler handler) {
        
    }
}
