package com.gm88.thirdskeleton;

import android.app.Activity;

public class SDKOneSplashDialog {
    public SDKOneSplashDialog(Activity activity) {
    }

    public void start() {
        
    }
}
