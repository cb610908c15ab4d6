package com.selmelix.qiangwan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.AccountRoutes;
import standin.GameServer;
import standin.PlatformServer;

/** Test helper: the stand-in servers, a launched game, and each message its game listener receives. */
public final class GameRun {
    public static final List<Integer> codes = new ArrayList<>();
    public static final List<Object> objs = new ArrayList<>();
    public static ActivityController<OverSeaGameActivity> controller;
    /** The engine root of the launch, which holds the launch image. */
    public static FrameLayout firstRoot;
    /** Print each message (the run command). */
    public static boolean print;

    private GameRun() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startServers() throws Exception {
        SDKConfigManager settings = SDKConfigManager.getInstance(app());
        GameServer.start(settings.getApiUrl());
        PlatformServer.start(settings.getValue("platform", "baseUrl"));
    }

    /**
     * Launches OverSeaGameActivity, watching the listener from SDKCentral's "init" log line (after
     * GM.setListener, before 100). Where GM.init already ran in this process it sends no 100: then
     * the helper calls GM.login as the game does on 100.
     */
    public static OverSeaGameActivity launch() {
        codes.clear();
        objs.clear();
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (line.endsWith("SDKCentral: init ... ")) {
                    watch();
                }
            }
        };
        controller = Robolectric.buildActivity(OverSeaGameActivity.class).setup();
        ShadowLog.stream = null;
        firstRoot = engine().getRootFrameLayout();
        watch();
        if (!codes.contains(100)) {
            GM.login();
        }
        return controller.get();
    }

    /** A new platform account saved as the platform saves it, the launch, 3 s, then 200. */
    public static OverSeaGameActivity launchLoggedIn(String account) throws Exception {
        startServers();
        AccountRoutes.addAccount(account, "pw123456");
        PreSharedManager.setString("account", account, app());
        PreSharedManager.setString("password", "pw123456", app());
        OverSeaGameActivity activity = launch();
        idleFor(3100);
        assertTrue("200 after " + codes, waitFor(200));
        return activity;
    }

    /** A resource id by type and name. */
    public static int res(String type, String name) {
        return app().getResources().getIdentifier(name, type, app().getPackageName());
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.newest();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the listener got the code (server replies come from threads), at most 10 s. */
    public static boolean waitFor(int code) throws InterruptedException {
        for (int i = 0; i < 500 && !codes.contains(code); i++) {
            settle(20);
        }
        return codes.contains(code);
    }

    /** Runs the main looper for a while of real time. */
    public static void settle(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void watch() {
        try {
            Field field = GM.class.getDeclaredField("mGameListener");
            field.setAccessible(true);
            final GmListener game = (GmListener) field.get(null);
            if (game == null || game.getClass().getEnclosingClass() == GameRun.class) {
                return;
            }
            field.set(null, new GmListener() {
                @Override
                public void onCallBack(Message msg) {
                    codes.add(msg.what);
                    objs.add(msg.obj);
                    if (print) {
                        System.out.println("[run] game listener <- " + msg.what + " " + msg.obj);
                    }
                    game.onCallBack(msg);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
