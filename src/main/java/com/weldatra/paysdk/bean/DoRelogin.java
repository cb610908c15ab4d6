package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.callback.ReloginCallback;

/** Hands a forced relogin (the platform's logout) on to the game's callback. */
public class DoRelogin {
    private ReloginCallback callback;

    public DoRelogin() {
    }

    public void callCP(ReloginCallback callback) {
        this.callback = callback;
    }

    public void doClick() {
        if (callback != null) {
            callback.relogin();
        }
    }
}
