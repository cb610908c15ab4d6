package com.weldatra.paysdk.bean;

import android.app.Activity;

/** Logs in again with the saved account, for screens that find no signed-in user. */
public class h {
    private final Activity activity;

    public h(Activity activity) {
        this.activity = activity;
    }

    public void a(final a callback) {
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

    public interface a {
        void reLoginResult(boolean result);
    }
}
