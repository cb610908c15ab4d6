/*
 * Drives the SDK's platform login screens end to end under Robolectric, against a PlatformServer
 * started for each test. AccountRoutes sets the server's switch string, its real-name rule and the
 * accounts it knows. Each test starts a login through GM.login or
 * MCApiFactory.getMCApi().startlogin. It finds dialogs by fragment tag and types into and clicks
 * their views by resource name. It then idles the main looper until a toast, a result or a config
 * value appears. Observer results collect in a list, and assertLoggedIn checks the single result
 * against the server's account record, CurrentUser and the values saved through PreSharedManager.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Point;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.thirdskeleton.SDKUser;
import com.weldatra.paysdk.activity.MCPersonalCenterActivity;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.Relogin;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.PlatformChooseDialog;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.PlatformServer;

/** The platform login screens (P1..P1e), from MCApiFactory.startlogin / GM.login on an activity. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {
    private Activity activity;
    /**
     * Filled only by observer. JUnit 4 builds a new instance for each test, so every test starts
     * with this list empty, and tests clear it before a second login within the same test.
     */
    private final List<GPUserResult> results = new ArrayList<GPUserResult>();
    private final IGPUserObsv observer = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A bare activity that hosts the dialogs; setup() takes it to the resumed state so
        // fragments can be added to its fragment manager.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server listens on the base URL that the SDK reads from its own config, so the SDK's
        // requests reach it unchanged.
        PlatformServer.start(SDKConfigManager.getInstance(activity).getValue("platform", "baseUrl"));
        // Resets the server state that tests change: chooserFromGameLogin sets another switch
        // string and registerThenLogin turns real name on, so each test begins from these values.
        AccountRoutes.setSwitch("110010000000");
        AccountRoutes.setRealNameRequired(false);
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5 s in all. Idling before each check runs
     * the tasks that network replies posted to the main thread, which is where toasts, results and
     * config updates land.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the condition stayed false for all 250 rounds; an exception thrown by
        // the condition propagates instead.
        throw new AssertionError("timed out");
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void waitForResult() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
    }

    /**
     * Returns null both when no fragment has the tag and when it is known but no longer added, so
     * assertNull holds once a dialog is dismissed; the idle first lets pending show or dismiss
     * work run.
     */
    private DialogFragment dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() ? (DialogFragment) f : null;
    }

    private View view(DialogFragment dialog, String id) {
        // Resolves the id from its resource name through DialogUtil, so tests can name views as
        // the layouts do.
        return dialog.getView().findViewById(DialogUtil.getIdByName(activity, "id", id));
    }

    private void type(DialogFragment dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    private void click(DialogFragment dialog, String id) {
        view(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires exactly one result, with error code 1, the success code in these tests. The token
     * and user id must match the server's record, and the saved login code and account must match
     * the login used: "putong" for account and register logins, "youke" for the guest.
     */
    private void assertLoggedIn(String account, String loginCode) {
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getmErrCode());
        assertEquals(account, results.get(0).getAccountNo());
        assertEquals(AccountRoutes.byAccount(account).token, results.get(0).getToken());
        assertEquals(AccountRoutes.byAccount(account).userId, CurrentUser.getInstance().getUserId());
        assertEquals(loginCode, PreSharedManager.getString("logincode", activity));
        assertEquals(account, PreSharedManager.getString("account", activity));
    }

    /** P1: GM.login shows the chooser (style, size); the switch and key answer; back ends in a failure. */
    @Test
    public void chooserFromGameLogin() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                codes.add(msg.what);
            }
        });
        GM.init(activity);
        GM.login();
        // Advances the main looper's clock by 4 s so that tasks GM.login posts with a delay run
        // before the chooser is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        final DialogFragment chooser = dialog("PlatformChooseDialog");
        assertTrue(chooser instanceof PlatformChooseDialog);
        assertEquals(DialogUtil.getIdByName(activity, "style", "MCCustomDialog"), chooser.getTheme());
        Point size = new Point();
        chooser.getDialog().getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        // The width is a share of the screen width: 0.8 in portrait and 0.5 in landscape. A
        // 480x800 screen gives (int)(480*0.8) = 384.
        assertEquals((int) (size.x * (size.x < size.y ? 0.8f : 0.5f)), chooser.getDialog().getWindow().getAttributes().width);
        // The key and the guest switch arrive from the server after the chooser shows; only then
        // does the guest button's visibility reflect the switch string.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountRoutes.KEY.equals(PlatformConfig.getInstance().getKey()) && "1".equals(PlatformConfig.getInstance().getGuestSwitch());
            }
        });
        assertEquals(View.VISIBLE, view(chooser, "qw_toyouke_choose").getVisibility());

        // Set true first so the assertFalse below proves the back key resets the flag, not that it
        // was false already.
        SDKUser.getInstance().setmQwIsLogin(true);
        // the real key reaches the chooser's listener twice: down, then up
        Dialog window = chooser.getDialog();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(dialog("PlatformChooseDialog"));
        assertFalse(SDKUser.getInstance().isQwLogin());
        // Only the last code the GmListener received is checked, so codes sent earlier by init and
        // login do not matter.
        assertEquals(202, (int) codes.get(codes.size() - 1)); // the game learns of the cancel

        // flag 4 "0" hides the guest button
        AccountRoutes.setSwitch("110000000000");
        // The string differs from the one set in setUp only at index 4, the flag the comment above
        // ties to the guest button.
        results.clear();
        MCApiFactory.getMCApi().startlogin(activity, observer);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(PlatformConfig.getInstance().getGuestSwitch());
            }
        });
        assertEquals(View.GONE, view(dialog("PlatformChooseDialog"), "qw_toyouke_choose").getVisibility());
        window = dialog("PlatformChooseDialog").getDialog();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back on a chooser started through startlogin gives the observer exactly one result, with
        // a code other than 1, so the observer learns of the failure instead of getting nothing.
        assertEquals(1, results.size());
        assertTrue(results.get(0).getmErrCode() != 1);

        // a chooser given no guest callback: the guest button does nothing
        new PlatformChooseDialog.Builder().show(activity, activity.getFragmentManager());
        // The click must neither throw nor dismiss the chooser.
        click(dialog("PlatformChooseDialog"), "qw_toyouke_choose");
        assertNotNull(dialog("PlatformChooseDialog"));
    }

    /** P1a: login button -> account dialog; a wrong password toasts and stays; the right one logs in. */
    @Test
    public void accountLogin() throws Exception {
        AccountRoutes.addAccount("alice", "secret1");
        MCApiFactory.getMCApi().startlogin(activity, observer);
        click(dialog("PlatformChooseDialog"), "qw_tologin_choose");
        DialogFragment login = dialog("PlatformLoginDialog");
        type(login, "edt_mc_platform_login_account", "alice");
        type(login, "edt_mc_platform_login_password", "wrong");
        click(login, "btn_mc_platform_login");
        // A wrong password gives no result and leaves the login dialog shown, so the same fields
        // can be filled again.
        waitForToast("密码错误");
        assertTrue(results.isEmpty());
        assertNotNull(dialog("PlatformLoginDialog"));

        type(login, "edt_mc_platform_login_password", "secret1");
        click(login, "btn_mc_platform_login");
        waitForResult();
        assertLoggedIn("alice", "putong");
        // Account logins also save the password and set CurrentUser's account, unlike the guest
        // login in guestLogin.
        assertEquals("secret1", PreSharedManager.getString("password", activity));
        assertEquals("alice", CurrentUser.getInstance().getAccount());
        assertNull(dialog("PlatformLoginDialog"));
    }

    /** P1b: register (empty, taken, new), then real name first when z() is "1" (bad, good), then logged in. */
    @Test
    public void registerThenLogin() throws Exception {
        AccountRoutes.addAccount("taken", "secret1");
        MCApiFactory.getMCApi().startlogin(activity, observer);
        click(dialog("PlatformChooseDialog"), "qw_toregister_choose");
        DialogFragment register = dialog("PlatformYoukeRegisterDialog");
        click(register, "qw_youke_register_zc");
        // Checked without waiting: empty fields are refused before any request is sent.
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, "qw_youke_register_account", "taken");
        type(register, "qw_youke_register_password", "pw1234");
        click(register, "qw_youke_register_zc");
        waitForToast("账号已被注册");
        // Only the account changes; the password field still holds "pw1234" from the refused
        // attempt.
        type(register, "qw_youke_register_account", "bob");
        click(register, "qw_youke_register_zc");
        waitForResult();
        assertLoggedIn("bob", "putong");
        assertNull(dialog("PlatformYoukeRegisterDialog"));

        // the other register button, with real name required
        results.clear();
        AccountRoutes.setRealNameRequired(true);
        // With bob's account and password saved, startlogin would log bob in without the chooser,
        // as savedAccount shows. Clearing the password makes the chooser appear again.
        PreSharedManager.setString("password", "", activity);
        MCApiFactory.getMCApi().startlogin(activity, observer);
        // Waits until the real-name switch is in PlatformConfig before registering, so the id card
        // dialog is expected instead of an immediate login result.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(PlatformConfig.getInstance().getRealNameSwitch());
            }
        });
        click(dialog("PlatformChooseDialog"), "qw_phone_register");
        register = dialog("PlatformYoukeRegisterDialog");
        type(register, "qw_youke_register_account", "carol");
        type(register, "qw_youke_register_password", "pw5678");
        click(register, "qw_youke_register_zc");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog("PlatformIdcardDialog") != null;
            }
        });
        DialogFragment idcard = dialog("PlatformIdcardDialog");
        type(idcard, "qw_idcard_name", "张三");
        // A three-digit id number is refused with a toast and no login result, and the id card
        // dialog stays for another try.
        type(idcard, "qw_idcard_num", "123");
        click(idcard, "qw_idcard_tijiao");
        waitForToast("姓名或身份证号码不正确");
        assertTrue(results.isEmpty());
        type(idcard, "qw_idcard_num", "11010119900307123X");
        click(idcard, "qw_idcard_tijiao");
        waitForResult();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn("carol", "putong");
        // The server records the accepted id card on carol's account.
        assertEquals("1", AccountRoutes.byAccount("carol").idcardStatus);
    }

    /** P1c: the guest button logs in this device's guest. */
    @Test
    public void guestLogin() throws Exception {
        MCApiFactory.getMCApi().startlogin(activity, observer);
        click(dialog("PlatformChooseDialog"), "qw_toyouke_choose");
        waitForResult();
        String guest = results.get(0).getAccountNo();
        // The guest account name is whatever the server assigned, so it is read from the result
        // and then checked against the server's record.
        assertLoggedIn(guest, "youke");
        assertTrue(AccountRoutes.byAccount(guest).guest);
        assertEquals(AccountRoutes.byAccount(guest).password, PreSharedManager.getString("ykpassword", activity));
        // A guest login leaves CurrentUser's account empty and saves the guest password under its
        // own key, ykpassword.
        assertEquals("", CurrentUser.getInstance().getAccount());
    }

    /** P1d: a saved account logs in without the chooser; bean h logs in again (true), or fails (false). */
    @Test
    public void savedAccount() throws Exception {
        AccountRoutes.addAccount("dave", "secret1");
        PreSharedManager.setString("account", "dave", activity);
        PreSharedManager.setString("password", "secret1", activity);
        MCApiFactory.getMCApi().startlogin(activity, observer);
        waitForResult();
        // With an account and a password saved, startlogin logs in directly and never adds the
        // chooser.
        assertNull(dialog("PlatformChooseDialog"));
        assertLoggedIn("dave", "putong");

        final List<Boolean> relogins = new ArrayList<Boolean>();
        Relogin.Listener cb = new Relogin.Listener() {
            @Override
            public void reLoginResult(boolean result) {
                relogins.add(result);
            }
        };
        // Clearing CurrentUser makes the relogin's effect visible: the user id must come back from
        // the server.
        CurrentUser.getInstance().clear();
        new Relogin(activity).start(cb);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relogins.size() == 1;
            }
        });
        assertEquals(Boolean.TRUE, relogins.get(0));
        assertEquals(AccountRoutes.byAccount("dave").userId, CurrentUser.getInstance().getUserId());

        // a saved password the server refuses: h says false, startlogin toasts and shows the chooser
        PreSharedManager.setString("password", "changed", activity);
        // The saved password no longer matches the server's, so this relogin reports false.
        new Relogin(activity).start(cb);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relogins.size() == 2;
            }
        });
        assertEquals(Boolean.FALSE, relogins.get(1));
        results.clear();
        MCApiFactory.getMCApi().startlogin(activity, observer);
        // startlogin then shows the server's refusal as a toast and falls back to the chooser,
        // with no observer result.
        waitForToast("密码错误");
        assertNotNull(dialog("PlatformChooseDialog"));
        assertTrue(results.isEmpty());
        // nothing saved: false at once
        PreSharedManager.setString("password", "", activity);
        new Relogin(activity).start(cb);
        // Checked with no wait: when no password is saved, the callback runs before start returns.
        assertEquals(3, relogins.size());
        assertEquals(Boolean.FALSE, relogins.get(2));
    }

    /** P1e: the relogin SDKInit registers (ball stopped, 300 to the game); the ball opens the centre; logout. */
    @Test
    public void reloginAndLogout() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                codes.add(msg.what);
            }
        });
        GM.init(activity);
        // Lets the work posted by init finish before the login starts.
        shadowOf(Looper.getMainLooper()).idle();
        AccountRoutes.addAccount("erin", "secret1");
        PreSharedManager.setString("account", "erin", activity);
        PreSharedManager.setString("password", "secret1", activity);
        MCApiFactory.getMCApi().startlogin(activity, observer);
        waitForResult();

        MCApiFactory.getMCApi().startFloating(activity);
        View ball = MCApiFactory.getMCApi().getFloatingBall();
        // A parent means the ball has been added to a window.
        assertNotNull(ball.getParent());
        ball.performClick();
        // Robolectric only records started activities and does not launch them, so the check is on
        // the intent's target class.
        assertEquals(MCPersonalCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Set true so the assertFalse below shows that the relogin click resets it.
        SDKUser.getInstance().setmQwIsLogin(true);
        MCApiFactory.getMCApi().getRelogin().doClick();
        assertTrue(codes.contains(300));
        assertFalse(SDKUser.getInstance().isQwLogin());
        // The relogin click also detaches the ball and drops it, so getFloatingBall returns null.
        assertNull(ball.getParent());
        assertNull(MCApiFactory.getMCApi().getFloatingBall());

        MCApiFactory.getMCApi().startFloating(activity);
        // One logout call clears the user id, the saved password and the ball.
        MCApiFactory.getMCApi().logout(activity);
        assertEquals("", CurrentUser.getInstance().getUserId());
        assertEquals("", PreSharedManager.getString("password", activity));
        assertNull(MCApiFactory.getMCApi().getFloatingBall());
        results.clear();
        MCApiFactory.getMCApi().startlogin(activity, observer);
        // With no saved password, startlogin shows the chooser at once, without waiting on the
        // server.
        assertNotNull(dialog("PlatformChooseDialog"));
    }
}
