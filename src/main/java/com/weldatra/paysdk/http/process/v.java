package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class v {
    public v() {
    }

    public void a(Handler handler) {
        
    }
}
