package com.gm88.thirdskeleton;

import android.app.Activity;

/**
 * Two splash images one after the other, then the dialog closes.
 */
public class SDKTwoSplashDialog extends SDKOneSplashDialog {
    public SDKTwoSplashDialog(Activity activity) {
        super(activity, "splash_portrait", "splash_portrait2");
    }
}
