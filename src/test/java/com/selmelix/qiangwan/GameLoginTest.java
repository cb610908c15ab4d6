/*
 * Exercises login and what follows it. This covers the address the listener gets with code 200,
 * the engine that loads it, the loading dialog's percent counter, and the game's calls into the
 * native side through callFromGame. It also covers the platform relogin, which rebuilds the
 * engine. Most tests start from GameRun.launchLoggedIn, which waits for 200, and then read
 * GameRun.codes and objs, the newest engine, and Robolectric's dialogs and logs. Timers and server
 * replies run partly on real threads, so waits settle in real time, and one test sleeps because
 * the tap throttle reads the wall clock.
 */
package com.selmelix.qiangwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;
import com.weldatra.paysdk.MCApiFactory;

import java.lang.reflect.Method;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Logging in to the game, its loading dialog, the JS calls of the game and the platform's relogin. */
@RunWith(RobolectricTestRunner.class)
public class GameLoginTest {
    /**
     * The engine loads the login address with this logo parameter appended, which the getUrl
     * equality checks rely on.
     */
    private static final String LOGO = "&logo=https://dl.portal.example/logo/game-logo.png";

    @Test
    public void loginLoadsTheGameAddress() throws Exception {
        OverSeaGameActivity activity = GameRun.launchLoggedIn("player1");
        // The object sent with the first 200 is the game address, and its accessToken query value
        // is the session token checked below.
        String down = (String) GameRun.objs.get(GameRun.codes.indexOf(200));
        String token = UrlUtils.URLRequest(down).get("accessToken");
        assertTrue(down, down.startsWith("http://127.0.0.1:18080/game/index.html?accessToken=") && !token.isEmpty());
        // Loading the game address empties the launch root, which held the launch image.
        assertEquals(0, GameRun.firstRoot.getChildCount());
        assertEquals(down + LOGO, GameRun.engine().getUrl());
        assertEquals(GameRun.engine().getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(GM.isLogin());
        assertEquals("player1", GM.getUserId());
        // GM exposes the address's accessToken as the session id.
        assertEquals(token, GM.getSesssionId());

        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView percent = (TextView) dialog.findViewById(GameRun.res("id", "loadingTv"));
        // Polls for at most 9 s of real time, settling 100 ms at a time until the counter reads
        // 99%. The extra 300 ms then shows it stays at 99%.
        for (long end = System.nanoTime() + 9000000000L; !"99%".contentEquals(percent.getText()) && System.nanoTime() < end; ) {
            GameRun.settle(100);
        }
        GameRun.settle(300);
        assertEquals("99%", percent.getText().toString());
        assertEquals(99, ((ProgressBar) dialog.findViewById(GameRun.res("id", "progress_bar"))).getProgress());

        // JS doGetToken answers with the address's accessToken
        GameRun.engine().callFromGame("doGetToken", "{}");
        // The reply is the first message sent back into the game: the callback name, a colon, then
        // the token.
        assertEquals("doGetTokenDone:" + token, GameRun.engine().getSent().get(0));
    }

    @Test
    public void failedLoginCheckReports201AndClearsBothFlags() throws Exception {
        GameRun.launchLoggedIn("player2");
        GameRun.codes.clear();
        // An empty access token makes the platform's login check fail. That must report 201 and
        // clear the SDK login flag, the platform login flag and GM's user id.
        SDKUser.getInstance().getUserInfo().setAccessToken("");
        SDKUser.getInstance().loginVerify();
        assertTrue(GameRun.waitFor(201));
        assertFalse(SDKUser.getInstance().isLogin());
        assertFalse(SDKUser.getInstance().isQwLogin());
        assertEquals("", GM.getUserId());
    }

    @Test
    public void launchImageTapLogsInAgainAtMostOncePer3s() throws Exception {
        GameRun.startServers();
        GameRun.launch();
        // After a plain launch, the launch image is the first child of the first engine root.
        ImageView launch = (ImageView) GameRun.firstRoot.getChildAt(0);
        int before = loginStarts();
        launch.performClick();
        launch.performClick();
        // Two quick taps start only one login, counted through the "start login..." log lines.
        assertEquals(before + 1, loginStarts());
        Thread.sleep(3000); // the listener measures wall-clock time
        launch.performClick();
        assertEquals(before + 2, loginStarts());
    }

    @Test
    public void restartReloadsAndCancelLoadingClosesTheDialog() throws Exception {
        GameRun.launchLoggedIn("player3");
        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        TextView percent = (TextView) dialog.findViewById(GameRun.res("id", "loadingTv"));
        GameRun.settle(500);
        EgretNativeAndroid first = GameRun.engine();
        // Restart ends the old engine, builds a new one on the same address and resets the counter
        // to 0%.
        dialog.findViewById(GameRun.res("id", "progress_dialog_restart")).performClick();
        assertEquals("0%", percent.getText().toString());
        assertNotSame(first, GameRun.engine());
        assertTrue(first.isExited());
        assertEquals(first.getUrl(), GameRun.engine().getUrl());

        // doCancelLoading closes the dialog and stops the counter, which is checked through text
        // that stays unchanged for 300 ms.
        GameRun.engine().callFromGame("doCancelLoading", "");
        GameRun.settle(100);
        assertFalse(dialog.isShowing());
        CharSequence stopped = percent.getText().toString();
        GameRun.settle(300);
        assertEquals(stopped, percent.getText().toString());
    }

    @Test
    public void jsCallsWithoutAGameAddress() throws Exception {
        GameRun.startServers();
        OverSeaGameActivity activity = GameRun.launch();
        EgretNativeAndroid engine = GameRun.engine();
        // Without a game address, doGetToken still returns true but sends nothing back, as the
        // empty getSent at the end shows.
        assertTrue(engine.callFromGame("doGetToken", "{}"));
        // The argument text is copied as it stands to the system clipboard.
        engine.callFromGame("setPasteboard", "邀请码 QW123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 QW123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        engine.callFromGame("doCancelLoading", ""); // no loading dialog yet
        GameRun.settle(200);
        assertTrue(engine.getSent().isEmpty());
    }

    @Test
    public void platformReloginRebuildsTheGameAndLogsInAgain() throws Exception {
        OverSeaGameActivity activity = GameRun.launchLoggedIn("player5");
        GameRun.codes.clear();
        EgretNativeAndroid played = GameRun.engine();
        // The platform relogin button reports 300, clears the platform login and ends the played
        // engine. The new engine shows the launch image again.
        MCApiFactory.getMCApi().getRelogin().doClick();
        assertEquals(300, (int) GameRun.codes.get(0));
        assertFalse(SDKUser.getInstance().isQwLogin());
        assertTrue(played.isExited());
        EgretNativeAndroid engine = GameRun.engine();
        assertEquals("www.portal.example", engine.getUrl());
        assertTrue(engine.getRootFrameLayout().getChildAt(0) instanceof ImageView);
        // After 3.1 s of looper time login starts again by itself, and its 200 removes the launch
        // image.
        GameRun.idleFor(3100);
        assertTrue(GameRun.waitFor(200));
        assertEquals(0, engine.getRootFrameLayout().getChildCount());
    }

    @Test
    public void aSecondGameAddressReplacesTheGame() throws Exception {
        GameRun.launchLoggedIn("player6");
        EgretNativeAndroid first = GameRun.engine();
        String second = "http://127.0.0.1:18080/game/index.html?accessToken=t2&=&uid=6";
        // makeCallBack is private, so reflection sends a second 200 carrying a new address, as a
        // login would.
        Method makeCallBack = SDKCentral.class.getDeclaredMethod("makeCallBack", int.class, Object.class);
        makeCallBack.setAccessible(true);
        makeCallBack.invoke(null, 200, second);
        GameRun.idleFor(10);
        assertTrue(first.isExited());
        assertEquals(second + LOGO, GameRun.engine().getUrl());
        GameRun.engine().callFromGame("doGetToken", "{}");
        // The token answer comes from the new address (t2), and it is the only message the new
        // engine received.
        assertEquals("[doGetTokenDone:t2]", GameRun.engine().getSent().toString());
    }

    /**
     * Counts "start login..." messages under SDKUser's class-string tag across everything logged
     * in this test.
     */
    private static int loginStarts() {
        int n = 0;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SDKUser.class.toString());
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.equals("start login...")) {
                n++;
            }
        }
        return n;
    }
}
