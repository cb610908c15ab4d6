package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class m {
    public m() {
    }

    public void a(Handler handler) {
        
    }
}
