/*
 * Exercises the coin recharge, from the centre's button to NewPayActivity, which loads the address
 * in its "html" extra into a WebView once the pay switch has answered. The tests check that
 * address and the guest notice shown after a guest login. They also check how the page's
 * WebViewClient splits links between the system and the WebView, and the JavaScript "contact"
 * bridge. Finally they cover what happens when the switch asks for real name or refuses. Two
 * pieces of static state carry over between steps: PayRoutes' real-name flag, which is set back
 * afterwards, and the CurrentUser singleton's token, which is changed only in the last step.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.activity.CentreTest.await;
import static com.weldatra.paysdk.activity.CentreTest.clickAndAwaitStart;
import static com.weldatra.paysdk.activity.CentreTest.openCentre;
import static com.weldatra.paysdk.activity.CentreTest.signIn;
import static com.weldatra.paysdk.activity.CentreTest.text;
import static com.weldatra.paysdk.activity.CentreTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.PlatformLogin;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.entity.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PayRoutes;

/** The centre's coin recharge: its address (RechargeUrlRequest) and the pay page NewPayActivity shows it in. */
@RunWith(RobolectricTestRunner.class)
public class NewPayTest {

    /** Starts the pay page of html and waits for the pay switch's answer. */
    private static NewPayActivity payPage(Intent intent, final Callable<Boolean> answered) throws Exception {
        final NewPayActivity page = Robolectric.buildActivity(NewPayActivity.class, intent).setup().get();
        // With no condition given, the page counts as answered once the WebView has loaded any
        // URL, since loading waits for the switch.
        await(answered != null ? answered : () -> shadowOf(web(page)).getLastLoadedUrl() != null);
        return page;
    }

    private static WebView web(Activity page) {
        return (WebView) view(page, "pay_web");
    }

    @Test
    public void rechargeOpensPayPageWithGuestNotice() throws Exception {
        Activity game = signIn("pay01");
        // A one-element array lets the callback lambda record the outcome, and the wait below ends
        // only when the guest login succeeds.
        final boolean[] guest = {false};
        PlatformLogin.guest(game, (ok, message) -> guest[0] = ok);
        await(() -> guest[0]);
        MCPersonalCenterActivity centre = openCentre(game);

        Intent intent = clickAndAwaitStart(centre, "qw_wbcz");
        assertEquals(NewPayActivity.class.getName(), intent.getComponent().getClassName());
        String html = intent.getStringExtra("html");
        assertTrue(html, html.contains("v2/savings_deposite2"));
        NewPayActivity page = payPage(intent, null);
        assertEquals(html, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("支付", text(page, "tv_mch_header_title"));
        // Idling the main looper lets the notice's fragment transaction commit before the fragment
        // list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Fragment notice = page.getFragmentManager().getFragments().get(0);
        assertTrue(notice instanceof PlatformZhifuYoukeDialog);
        assertTrue(((android.widget.TextView) notice.getView().findViewById(page.getResources().getIdentifier(
                "mch_hint_tv", "id", page.getPackageName()))).getText().toString().contains("试玩账号"));
    }

    @Test
    public void payPageRealNameRefusalLinksBackAndReload() throws Exception {
        Activity game = signIn("pay02");
        MCPersonalCenterActivity centre = openCentre(game);
        Intent intent = clickAndAwaitStart(centre, "qw_wbcz");

        // a formal user: no guest notice; pay links go to the system; back from a pay screen reloads
        NewPayActivity page = payPage(intent, null);
        // No guest login was made here, so no notice is added and the fragment list is empty.
        assertTrue(page.getFragmentManager().getFragments().isEmpty());
        // A non-http scheme is taken away from the WebView and handed to the system as ACTION_VIEW
        // with the same URL, while an http link returns false and loads in the page.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "weixin://wap/pay?id=1"));
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("weixin://wap/pay?id=1", system.getDataString());
        assertFalse(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://127.0.0.1/x"));
        Object plugin = shadowOf(web(page)).getJavascriptInterface("contact");
        Method jpoShare = plugin.getClass().getMethod("jpoShare", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        jpoShare.setAccessible(true);
        jpoShare.invoke(plugin, "http://127.0.0.1:18081/sdk/page/wft");
        // jpoShare starts a screen for result, and returning from it, here with code 0 and no
        // data, makes the page reload exactly once.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        view(page, "iv_mch_header_back").performClick();
        assertTrue(page.isFinishing());

        // real name needed (1130): the alert, then the real-name page
        PayRoutes.setRealNameForPay(true);
        // A progress dialog shows while the switch is being asked, so the wait ends when some
        // other dialog, the real-name alert, is the latest.
        final NewPayActivity realName = payPage(intent,
                () -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(realName.getResources().getIdentifier("ok", "id", realName.getPackageName())).performClick();
        await(() -> realName.isFinishing());
        Intent shiMing = shadowOf(realName).getNextStartedActivity();
        assertEquals(ShiMingActivity.class.getName(), shiMing.getComponent().getClassName());
        // The flag is static, so it is reset before the next page is built from the same intent.
        PayRoutes.setRealNameForPay(false);

        // the pay switch refused (70): its text, and close
        CurrentUser.getInstance().userInfo.setToken("expired");
        final NewPayActivity refused = Robolectric.buildActivity(NewPayActivity.class, intent).setup().get();
        await(() -> refused.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharePageCancelsOnTheBackKeyAlone() throws Exception {
        Activity game = signIn("pay03");
        List<Integer> codes = new ArrayList<>();
        OrderInfo order = new OrderInfo();
        order.setAmount(600);
        // The pay call is given codes::add as its listener, and that listener is what receives the
        // code reported by the page.
        MCApiFactory.getMCApi().pay(game, game.getFragmentManager(), order, codes::add);
        Intent intent = new Intent(game, NewPayActivity.class).putExtra("html", "http://127.0.0.1:18081/sdk/v2/share2");
        NewPayActivity page = payPage(intent, null);
        // Only the back key reports: volume up leaves the list empty, while back adds exactly one
        // code, 0, and finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(codes.isEmpty());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[0]", codes.toString());
        assertTrue(page.isFinishing());
    }
}
