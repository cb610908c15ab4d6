package com.selmelix.qiangwan;

import android.app.Application;

import com.gm88.gmcore.GM;

/**
 * The app's start: the SDK's application setup must run before any activity.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GM.initApplication(this);
    }
}
