package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class ak {
    public ak() {
    }

    public void post(Handler handler) {
        
    }
}
