package com.weldatra.paysdk.bean;

import android.app.Activity;

public class h {
    public h(Activity activity) {
    }

    public void a(a callback) {
        
    }


    public interface a {
        void reLoginResult(boolean result);
    }
}
