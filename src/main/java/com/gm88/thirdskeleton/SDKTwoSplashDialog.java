package com.gm88.thirdskeleton;

import android.app.Activity;

public class SDKTwoSplashDialog {
    public SDKTwoSplashDialog(Activity activity) {
    }

    public void start() {
        
    }
}
