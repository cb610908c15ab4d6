package org.egret.runtime.launcherInterface;


public interface INativePlayer {

    public interface INativeInterface {
        void callback(String message);
    }
}
