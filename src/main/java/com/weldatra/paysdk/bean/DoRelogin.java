package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.callback.ReloginCallback;

public class DoRelogin {
    public DoRelogin() {
    }

    public void callCP(ReloginCallback callback) {
        
    }

    public void doClick() {
        
    }
}
