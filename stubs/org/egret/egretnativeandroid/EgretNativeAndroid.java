package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;
import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {
    public EgretNativeAndroid.Config config;

    public EgretNativeAndroid(Context context) {
    }

    public boolean checkGlEsVersion() {
        return false;
    }

    public boolean initialize(String url) {
        return false;
    }

    public FrameLayout getRootFrameLayout() {
        return null;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        
    }

    public void callExternalInterface(String name, String value) {
        
    }

    public void pause() {
        
    }

    public void resume() {
        
    }


    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }
}
