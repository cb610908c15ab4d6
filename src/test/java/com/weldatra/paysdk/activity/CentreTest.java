/*
 * Tests the user centre that the floating ball opens, running the SDK under Robolectric against
 * PlatformServer. AccountRoutes, CentreRoutes and Billing supply the accounts, messages, coupons
 * and item switches. The static helpers work together: signIn starts the server and SDK over a
 * fresh game activity and logs an account in. openCentre taps the ball and builds the started
 * MCPersonalCenterActivity from its intent, and await idles the main looper until a condition
 * holds. Views are found by resource name, images are compared by the drawable resource they came
 * from, and codes sent to the game collect in the static gameCodes across tests.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.PlatformLogin;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AccountRoutes;
import standin.Billing;
import standin.CentreRoutes;
import standin.PlatformServer;

/** The user centre opened from the floating ball: its info, item pages and lists, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    /**
     * Static so the lambda in the static signIn can add to it. It is never cleared between tests,
     * so checks read its last element or clear it first.
     */
    static final List<Integer> gameCodes = new ArrayList<Integer>();

    /** Runs the main looper until done() holds (at most 5 s). */
    static void await(Callable<Boolean> done) throws Exception {
        // The condition is tested before each idle, so one that already holds costs no sleep; 250
        // rounds of 20 ms bound the wait at about 5 s.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check, with the latest toast in the failure message, since most
        // failures in these screens surface as a toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    /** Starts the platform stand-in and the SDK over a game screen, and signs a new account in. */
    static Activity signIn(String account) throws Exception {
        // The server's base URL is the SDK's own URL built from an empty path.
        PlatformServer.start(PlatformConfig.getInstance().url(""));
        AccountRoutes.addAccount(account, "pw123456");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Replaces the listener on each call, so only the latest game's codes are recorded.
        GM.setListener(msg -> gameCodes.add(msg.what));
        GM.init(game);
        final boolean[] done = {false};
        // done turns true only on success; a refused login leaves it false, and await then fails
        // showing the last toast.
        PlatformLogin.account(game, account, "pw123456", (ok, message) -> done[0] = ok);
        await(() -> done[0]);
        return game;
    }

    /** Taps the floating ball over the game and waits for the centre to show the user. */
    static MCPersonalCenterActivity openCentre(Activity game) throws Exception {
        MCApiFactory.getMCApi().startFloating(game);
        MCApiFactory.getMCApi().getFloatingBall().performClick();
        // Robolectric records the start without launching it, so the centre is built by hand from
        // the recorded intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MCPersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        final MCPersonalCenterActivity centre = Robolectric.buildActivity(MCPersonalCenterActivity.class, intent)
                .setup().get();
        // The account panel becomes visible once the user's info is loaded, so the text checks
        // that follow read loaded values.
        await(() -> view(centre, "qw_account_big_rl").getVisibility() == View.VISIBLE);
        return centre;
    }

    static int id(Activity activity, String name) {
        // The id is looked up by name in the activity's own package; view returns null when the
        // activity holds no view with that id, which the absence checks rely on.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    static View view(Activity activity, String name) {
        return activity.findViewById(id(activity, name));
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    static int shownImage(Activity activity, String name) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, so
        // images are compared by resource and not by pixels.
        return shadowOf(((ImageView) view(activity, name)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks a view of the centre and returns the activity it then starts (waiting for a reply). */
    static Intent clickAndAwaitStart(final Activity activity, String name) throws Exception {
        view(activity, name).performClick();
        // Held in an array so the lambda keeps the first start it finds; once one is taken from
        // the shadow, it is not polled again and a later start is left in place.
        final Intent[] started = {null};
        await(() -> {
            if (started[0] == null) {
                started[0] = shadowOf(activity).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void ballOpensCentreWithUserFactsItemsAndRedPoints() throws Exception {
        Activity game = signIn("centre01");
        AccountRoutes.Account account = AccountRoutes.byAccount("centre01");
        account.phone = "13800000001";
        CentreRoutes.addMessage(account.userId, "欢迎", "欢迎来到游戏");
        CentreRoutes.setNewCoupons(account.userId, true);
        // The item switches in force while the centre loads shape its layout, and qw_gifs and
        // qw_zhsz are absent below. Setting all ones after opening leaves the shown screen
        // unchanged.
        CentreRoutes.setItems("011111110");
        MCPersonalCenterActivity centre = openCentre(game);
        CentreRoutes.setItems("111111111");

        // With a phone and no nickname on the account, the nickname slot shows the phone number.
        assertEquals("13800000001", text(centre, "qw_person_nickname"));
        assertEquals("centre01", text(centre, "qw_person_account"));
        assertEquals(account.userId, text(centre, "qw_person_id"));
        assertEquals(drawable("qw_kongbai"), shownImage(centre, "qw_person_icon"));
        // A message and new coupons on the server switch item2 and item4 to their red-point
        // images.
        assertEquals(drawable("qw_message_red_point"), shownImage(centre, "item2"));
        assertEquals(drawable("qw_kaquan_red_point"), shownImage(centre, "item4"));
        assertNull(view(centre, "qw_gifs"));
        assertNull(view(centre, "qw_zhsz"));
        assertEquals(view(centre, "qw_account_info_grid"), view(centre, "qw_message").getParent());
        // Loading the centre also fills PlatformConfig's QQ value.
        assertEquals("800012345", PlatformConfig.getInstance().getQQ());
    }

    @Test
    public void centreWithoutUserOrWithUnknownUser() throws Exception {
        Activity game = signIn("centre02");
        AccountRoutes.Account account = AccountRoutes.byAccount("centre02");
        account.nickName = "小明";
        // no user id: logs in again with the saved account first
        CurrentUser.getInstance().clear();
        // With CurrentUser cleared, the centre first logs in again with the saved account and
        // password, then shows the nickname from the server.
        MCPersonalCenterActivity centre = openCentre(game);
        assertEquals("小明", text(centre, "qw_person_nickname"));
        assertEquals(account.userId, CurrentUser.getInstance().getUserId());

        // nothing saved to log in with: toast and close
        CurrentUser.getInstance().clear();
        // With no password saved there is nothing to log in with, so the centre toasts and
        // finishes.
        PreSharedManager.setString("password", "", game);
        MCApiFactory.getMCApi().getFloatingBall().performClick();
        final MCPersonalCenterActivity failed = Robolectric.buildActivity(MCPersonalCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Awaited rather than checked at once, because the failure arrives only after the looper
        // runs.
        await(() -> failed.isFinishing());
        assertEquals("获取个人信息失败,请登录", ShadowToast.getTextOfLatestToast());

        // the server does not know the user (38): its text, and close
        CurrentUser.getInstance().userInfo.setUserId("424242");
        // A user id the server does not know gets the server's own toast text, and the centre
        // finishes.
        MCApiFactory.getMCApi().getFloatingBall().performClick();
        final MCPersonalCenterActivity unknown = Robolectric.buildActivity(MCPersonalCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        await(() -> unknown.isFinishing());
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());

        // a guest registering an account that is taken (a -> 150): the server's text
        final boolean[] guest = {false};
        // The guest signs in on the same game and replaces the account user.
        PlatformLogin.guest(game, (ok, message) -> guest[0] = ok);
        await(() -> guest[0]);
        final MCPersonalCenterActivity centre2 = openCentre(game);
        // A guest's sysid starts with "yk" and is shown as both nickname and id, with an empty
        // account.
        assertTrue(CurrentUser.getInstance().userInfo.getSysid().startsWith("yk"));
        assertEquals(CurrentUser.getInstance().userInfo.getSysid(), text(centre2, "qw_person_nickname"));
        assertEquals(CurrentUser.getInstance().userInfo.getSysid(), text(centre2, "qw_person_id"));
        assertEquals("", text(centre2, "qw_person_account"));
        view(centre2, "qw_youke_tishi").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The register form is the only fragment on the centre, so it is the first one in the
        // list.
        View form = ((android.app.DialogFragment) centre2.getFragmentManager().getFragments().get(0)).getView();
        ((TextView) form.findViewById(id(centre2, "qw_youke_register_account"))).setText("centre02");
        ((TextView) form.findViewById(id(centre2, "qw_youke_register_password"))).setText("abc12345");
        form.findViewById(id(centre2, "qw_youke_register_zc")).performClick();
        // The taken name is refused with the server's text, and the form stays open for a second
        // try.
        await(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // a free account (150 "用户不存在"): registered with the name and password typed
        ((TextView) form.findViewById(id(centre2, "qw_youke_register_account"))).setText("centre02b");
        // Only the account field changes; the password typed earlier is kept and ends up on the
        // new account.
        form.findViewById(id(centre2, "qw_youke_register_zc")).performClick();
        await(() -> AccountRoutes.byAccount("centre02b") != null);
        assertEquals("abc12345", AccountRoutes.byAccount("centre02b").password);
    }

    @Test
    public void itemsOpenMessagesCouponsAndPages() throws Exception {
        Activity game = signIn("centre03");
        AccountRoutes.Account account = AccountRoutes.byAccount("centre03");
        CentreRoutes.addMessage(account.userId, "维护通知", "今晚停服维护");
        CentreRoutes.addMessage(account.userId, "活动", "充值返利");
        Billing.addCoupon(account.userId, "c1", "10", "2");
        MCPersonalCenterActivity centre = openCentre(game);

        // Message rows follow the order the messages were added, so row 1 holds the second
        // message.
        Intent intent = clickAndAwaitStart(centre, "qw_message");
        final MCMessageCenterActivity messages = Robolectric.buildActivity(MCMessageCenterActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) view(messages, "qw_message_listview");
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("充值返利", ((TextView) row.findViewById(row.getResources().getIdentifier("qw_message_content",
                "id", messages.getPackageName()))).getText().toString());

        intent = clickAndAwaitStart(centre, "qw_huodong");
        assertEquals(ZhushouWebActivity.class.getName(), intent.getComponent().getClassName());
        String activityPage = intent.getStringExtra("html");
        // The activity page's URL begins with PlatformConfig's URL for pages/activity, and the web
        // view loads exactly that URL.
        assertTrue(activityPage, activityPage.startsWith(PlatformConfig.getInstance().url("pages/activity")));
        ZhushouWebActivity page = Robolectric.buildActivity(ZhushouWebActivity.class, intent).setup().get();
        assertEquals(activityPage, shadowOf((WebView) view(page, "zhushou_web")).getLastLoadedUrl());

        intent = clickAndAwaitStart(centre, "qw_kfzx");
        assertEquals(HfiveWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("html").startsWith(PlatformConfig.getInstance().url("pages/service")));

        intent = clickAndAwaitStart(centre, "qw_h5game");
        assertEquals(HfiveWebActivity.class.getName(), intent.getComponent().getClassName());
        // The H5 games URL carries the game id and the user id as query parameters.
        assertEquals(PlatformConfig.getInstance().url("pages/h5games?game_id=" + PlatformConfig.getInstance().getGameId() + "&user_id=" + account.userId),
                intent.getStringExtra("html"));

        // This item only toasts and starts no activity.
        view(centre, "qw_lts").performClick();
        assertEquals("点击了聊天室", ShadowToast.getTextOfLatestToast());

        intent = clickAndAwaitStart(centre, "qw_kaquan");
        final MCKaQuanCenterActivity coupons = Robolectric.buildActivity(MCKaQuanCenterActivity.class, intent)
                .setup().get();
        final ListView couponList = (ListView) view(coupons, "qw_kaquan_listview");
        await(() -> couponList.getAdapter() != null);
        assertEquals(1, couponList.getAdapter().getCount());
        row = couponList.getAdapter().getView(0, null, couponList);
        // The row's name is built from the coupon's threshold and discount, so addCoupon with "10"
        // and "2" shows "满10减2".
        assertEquals("满10减2", ((TextView) row.findViewById(row.getResources().getIdentifier("qw_kaquan_name",
                "id", coupons.getPackageName()))).getText().toString());
    }

    @Test
    public void settingsLogoutAndLogoutButtonSignOutToTheGame() throws Exception {
        Activity game = signIn("centre04");
        MCPersonalCenterActivity centre = openCentre(game);

        view(centre, "qw_zhsz").performClick();
        // Settings is started for a result, which the test reads here and passes back to the
        // centre by hand.
        Intent intent = shadowOf(centre).getNextStartedActivityForResult().intent;
        MCPersonalInfoActivity settings = Robolectric.buildActivity(MCPersonalInfoActivity.class, intent).setup().get();
        view(settings, "qw_account_setting_logout").performClick();
        assertTrue(settings.isFinishing());
        // Logging out in settings finishes it with result code 16. Passing that result to the
        // centre clears the user and the saved password, sends 300 to the game and finishes the
        // centre.
        assertEquals(16, shadowOf(settings).getResultCode());
        shadowOf(centre).receiveResult(intent, 16, shadowOf(settings).getResultIntent());
        assertEquals("", CurrentUser.getInstance().getUserId());
        assertEquals("", PreSharedManager.getString("password", centre));
        assertEquals(Integer.valueOf(300), gameCodes.get(gameCodes.size() - 1));
        assertTrue(centre.isFinishing());

        // the centre's own button: cancel keeps the user, confirm signs out the same way
        game = signIn("centre05");
        centre = openCentre(game);
        // Cleared so the 300 checked below can only come from this sign-out.
        gameCodes.clear();
        View button = view(centre, "btn_perifo_ext");
        button.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // While the confirm dialog is up, the button shows the second selector; cancelling brings
        // the first one back.
        assertEquals(drawable("mch_button_color_selector_two"), shadowOf(button.getBackground()).getCreatedFromResId());
        confirm.findViewById(centre.getResources().getIdentifier("cancel", "id", centre.getPackageName())).performClick();
        assertTrue(!confirm.isShowing() && !centre.isFinishing());
        assertEquals(drawable("mch_button_color_selector"), shadowOf(button.getBackground()).getCreatedFromResId());
        // Cancel leaves the user signed in and the centre open.
        assertEquals(AccountRoutes.byAccount("centre05").userId, CurrentUser.getInstance().getUserId());

        button.performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(centre.getResources().getIdentifier("ok", "id", centre.getPackageName())).performClick();
        assertEquals("", CurrentUser.getInstance().getUserId());
        assertEquals(Integer.valueOf(300), gameCodes.get(gameCodes.size() - 1));
        assertTrue(centre.isFinishing());
    }
}
