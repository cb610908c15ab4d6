/*
 * Stand-in for the Egret native runtime (EgretNativeAndroid), which runs the game's script in an
 * OpenGL view. This one renders nothing: it gives an empty FrameLayout root, records the address
 * initialize() was given, keeps the game's external interfaces by name so that a run or a test can
 * play the game's side (callFromGame), and records what Java sends to the game.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static EgretNativeAndroid newest;

    public EgretNativeAndroid.Config config = new Config();

    private final FrameLayout root;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    private String url;
    private boolean paused;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        root = new FrameLayout(context);
        newest = this;
    }

    /** The engine made last (each game load makes a new one). */
    public static EgretNativeAndroid newest() {
        return newest;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    /** The address given to initialize, null before. */
    public String getUrl() {
        return url;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** Plays the game calling one of the interfaces Java set; false when none has that name. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    public void callExternalInterface(String name, String value) {
        sent.add(name + ":" + value);
    }

    /** What Java sent to the game, "name:value" each. */
    public List<String> getSent() {
        return sent;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Ends the game: its interfaces no longer reach Java. */
    public void exitGame() {
        exited = true;
        interfaces.clear();
    }

    public boolean isExited() {
        return exited;
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }
}
