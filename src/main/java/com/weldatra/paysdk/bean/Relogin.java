package com.weldatra.paysdk.bean;

import android.app.Activity;

/** Logs in again with the saved account, for screens that find no signed-in user. */
public class Relogin {
    private final Activity activity;

    public Relogin(Activity activity) {
        this.activity = activity;
    }

    public void start(final Listener callback) {
        boolean started = PlatformLogin.saved(activity, new PlatformLogin.Result() {
            @Override
            public void done(boolean ok, String message) {
                callback.reLoginResult(ok);
            }
        });
        if (!started) {
            callback.reLoginResult(false);
        }
    }

    public interface Listener {
        void reLoginResult(boolean result);
    }
}
