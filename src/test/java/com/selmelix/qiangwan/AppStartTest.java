/*
 * Drives one cold start under Robolectric and checks each visible step in order. First the local
 * game and platform servers start, and the Application installs CrashHandler as the default
 * uncaught-exception handler. The launched activity must then put the engine's root layout first
 * in its content view, with the launch image inside it. The first listener message must be 100,
 * and a splash dialog must show at once and close within 2900 ms of looper time. The platform's
 * login chooser fragment must appear only after the 3 s mark.
 */
package com.selmelix.qiangwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gm88.gmutils.CrashHandler;
import com.weldatra.paysdk.MCApiFactory;
import com.velsanor.qw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, and the README's run command (mvn -B test -Dtest=AppStartTest): both stand-in
 * servers, the Application, the game screen with its launch image and splash, INIT_SUCCESS, and
 * the platform's login chooser 3 s later. It prints what shows and each message of the game listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsToTheLoginChooser() throws Exception {
        // Set before anything starts, because the wrapping listener reads this flag at each
        // message, so nothing that arrives while it is false gets echoed.
        GameRun.print = true;
        GameRun.startServers();
        System.out.println("[run] application: " + GameRun.app().getClass().getName()
                + ", crash handler installed: " + (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // Shows that the Application already set up the pay SDK's singleton, checked through the
        // promote account value it holds.
        assertEquals("QW0971", MCApiFactory.getMCApi().getPromote_account());

        OverSeaGameActivity activity = GameRun.launch();
        FrameLayout root = GameRun.engine().getRootFrameLayout();
        System.out.println("[run] screen: " + activity.getClass().getSimpleName() + ", engine address "
                + GameRun.engine().getUrl() + ", root views " + root.getChildCount());
        // The engine's root frame must be the first child of the activity's content view, so the
        // game surface sits directly under the window content.
        assertEquals(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ImageView launch = (ImageView) root.getChildAt(0);
        assertEquals(R.drawable.xmj_velsanor_bg, shadowOf(launch.getDrawable()).getCreatedFromResId());
        System.out.println("[run] launch image shown: xmj_velsanor_bg");
        // get(0) throws when no message came at all, and 100 must be the first code the listener
        // recorded.
        assertEquals(100, (int) GameRun.codes.get(0));

        // appSplash=1 in gmconfig.ini: one splash image over the game
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ImageView image = (ImageView) splash.findViewById(GameRun.res("id", "sdk_imageView"));
        assertEquals(GameRun.res("drawable", "splash_portrait"), shadowOf(image.getDrawable()).getCreatedFromResId());
        System.out.println("[run] dialog: splash (splash_portrait)");

        // Virtual looper time just under the 3 s the chooser waits, so the chooser is still absent
        // but the splash must already be closed.
        GameRun.idleFor(2900);
        assertNull("no login chooser before 3 s", chooser(activity));
        assertFalse(splash.isShowing());
        System.out.println("[run] splash closed");
        // The extra 200 ms crosses the 3 s mark, and the real-time settle lets work posted from
        // other threads land before the fragment lookup.
        GameRun.idleFor(200);
        GameRun.settle(300);
        DialogFragment chooser = chooser(activity);
        assertNotNull("login chooser after 3 s", chooser);
        assertTrue(chooser.getDialog().isShowing());
        System.out.println("[run] dialog: PlatformChooseDialog (platform login chooser) showing");
        System.out.println("[run] game listener codes: " + GameRun.codes);
    }

    /**
     * Finds the chooser by its fragment tag, and returns null while it has not been added.
     */
    private static DialogFragment chooser(OverSeaGameActivity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("PlatformChooseDialog");
    }
}
