/*
 * Covers the three ways out of the game, and the SDK side of pause, resume and destroy. Each test
 * launches a fresh activity through GameRun, either logged in with a new platform account or only
 * started. It then checks toasts, dialogs, listener codes and the logged-out state through
 * Robolectric shadows and the SDK singletons. The back-key test replaces the JVM security manager
 * for a single call, so System.exit becomes a SecurityException that the test catches and
 * inspects.
 */
package com.selmelix.qiangwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKUser;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Leaving the game (back key, quit dialog, quit) and the SDK's part of the activity lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameExitTest {

    @Test
    public void backKeyTwiceLogsOutFinishesAndEndsTheProcess() throws Exception {
        OverSeaGameActivity activity = GameRun.launchLoggedIn("leaver1");
        assertFalse(CurrentUser.getInstance().getUserId().isEmpty());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (true) and only shows the press-again toast, while the
        // activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // System.exit is trapped by a security manager (Java 17 still allows one at run time)
        System.setSecurityManager(new NoExit());
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only when the second press returned normally, meaning the exit path was not
            // taken.
            fail("System.exit not called");
        } catch (SecurityException exit) {
            // The message carries the status handed to System.exit, so this checks an exit code of
            // 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // By the time exit was trapped, the logout is done: the activity is finishing, the
        // platform login flag is off, the user id is empty and the saved password is an empty
        // string.
        assertTrue(activity.isFinishing());
        assertFalse(SDKUser.getInstance().isQwLogin());
        assertEquals("", CurrentUser.getInstance().getUserId());
        assertEquals("", PreSharedManager.getString("password", activity));
    }

    @Test
    public void quitDialogAndQuitEndTheGameWith500() throws Exception {
        // Needed here because a plain launch does not start the servers itself.
        GameRun.startServers();
        OverSeaGameActivity activity = GameRun.launch();
        GM.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels, so after 10 ms of looper time there is no 500 and the
        // activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameRun.idleFor(10);
        assertFalse(GameRun.codes.contains(500));
        assertFalse(activity.isFinishing());
        GM.onBackPressed();
        // The positive button confirms the quit, which sends 500 to the listener and finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameRun.idleFor(10);
        assertTrue(GameRun.codes.contains(500));
        assertTrue(activity.isFinishing());

        activity = GameRun.launch();
        // Launching again cleared codes, and GM.quit acts with no looper run, so 500 must already
        // be the last code.
        GM.quit();
        assertEquals(500, (int) GameRun.codes.get(GameRun.codes.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAndPauseDriveTheFloatingBallWhileLoggedIn() throws Exception {
        OverSeaGameActivity activity = GameRun.launchLoggedIn("ball1");
        // Taken now while the loading dialog is still the latest dialog, because the last checks
        // read this same view after destroy.
        TextView percent = (TextView) ShadowDialog.getLatestDialog().findViewById(GameRun.res("id", "loadingTv"));
        MCApiFactory api = MCApiFactory.getMCApi();
        // Pausing while logged in removes the floating ball and unregisters the activity, and
        // resuming restores both with this exact activity.
        GameRun.controller.pause();
        assertNull(api.getFloatingBall());
        assertNull(api.getRegistered());
        assertTrue(GameRun.engine().isPaused());
        GameRun.controller.resume();
        assertNotNull(api.getFloatingBall());
        assertSame(activity, api.getRegistered());
        assertFalse(GameRun.engine().isPaused());
        // Both lifecycle calls must also reach the analytics agent, which is seen through its log
        // messages.
        assertTrue(teaAgentLog().contains("onPause") && teaAgentLog().contains("onResume"));

        // With the platform login flag cleared, a resume no longer brings the floating ball back.
        SDKUser.getInstance().setmQwIsLogin(false);
        GameRun.controller.pause();
        GameRun.controller.resume();
        assertNull(api.getFloatingBall());

        // GM.onDestroy alone empties the current user id, before the activity itself is destroyed.
        GM.onDestroy();
        assertEquals("", CurrentUser.getInstance().getUserId());

        // destroying the screen ends the engine and the loading timer
        GameRun.controller.pause().stop().destroy();
        assertTrue(GameRun.engine().isExited());
        GameRun.settle(100); // a tick the timer posted before it stopped
        // Sampled once the last posted tick has run, so the text must stay unchanged through 300
        // ms more of real time if the timer stopped.
        CharSequence stopped = percent.getText().toString();
        GameRun.settle(300);
        assertEquals(stopped, percent.getText().toString());
    }

    /**
     * Joins every message logged under the agent's tag, one per line, so a contains check can look
     * for lifecycle names.
     */
    private static String teaAgentLog() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TeaAgent(stand-in)")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /** Allows everything but System.exit. */
    private static final class NoExit extends SecurityManager {
        /**
         * Both permission checks allow everything, so this manager does not block file, reflection
         * or thread access during the trapped call.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing keeps System.exit from ending the test JVM, and the message records the
            // status for the assertion.
            throw new SecurityException("exit " + status);
        }
    }
}
