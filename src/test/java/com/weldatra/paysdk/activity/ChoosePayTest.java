/*
 * Tests the pay screen that MCApiFactory.pay opens, under Robolectric against PlatformServer at a
 * fixed local address. PayRoutes and Billing set the pay switches, ranks, coupons, coin balances
 * and paid orders. Each test signs an account in on a host activity and pays a 6 yuan order whose
 * callback codes collect in codes. It then builds ChoosePayActivity from the started intent and
 * waits for its views. The pay pages are started for results, which the tests hand back through
 * receiveResult to drive each verification step. Success shows as code 1 reaching the game; a
 * refusal shows as a toast.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.PlatformLogin;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.Billing;
import standin.PayRoutes;
import standin.PlatformServer;

/** The platform pay screen, from MCApiFactory.pay to the game's callback, for each pay method. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayTest {
    /**
     * Index n matches character n of the pay switch string, and index 0 has no button, so loops
     * start at 1. With "01000100000" only indices 1 and 5 are '1', so only rb_mc_zfb_pay and
     * rb_mc_ptb_pay show.
     */
    private static final String[] METHODS = {null, "rb_mc_zfb_pay", "rb_mc_zfbwap_pay", "rb_mc_wx_pay",
        "rb_mc_yinlian_pay", "rb_mc_ptb_pay", "rb_mc_wx_pay_app", "rb_mc_jdwap_pay", "rb_mc_zfbwap_pay_saoma",
        "rb_mc_zfbwap_pay_websaoma", "rb_mc_wx_pay_saoma"}; // by their flag in return_msg

    /**
     * Codes the order callback receives, in order: 1 on success and 0 on back or failure in these
     * tests.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start("http://127.0.0.1:18081/sdk/");
        // Every method is on and real name is off, so each test only turns off what it tests.
        PayRoutes.setPayMethods("11111111111");
        PayRoutes.setRealNameForPay(false);
        // The QQ number and service hours the screen shows come from these channel values.
        PlatformConfig.getInstance().setChannel("800012345", "9:00-22:00", "0", "");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void screenShowsOrderAndSwitchedMethods_backCancels() throws Exception {
        signIn("p_screen");
        PayRoutes.setPayMethods("01000100000");
        ChoosePayActivity pay = screen();
        assertEquals("60钻石", text(pay, "textView4"));
        assertEquals("¥6", text(pay, "textView5"));
        assertEquals("800012345", text(pay, "qw_qq_num"));
        assertEquals("9:00-22:00", text(pay, "tv_item_qw"));
        for (int n = 1; n < METHODS.length; n++) {
            boolean on = n == 1 || n == 5;
            assertEquals(METHODS[n], on ? View.VISIBLE : View.GONE, view(pay, METHODS[n]).getVisibility());
        }
        assertEquals(View.GONE, view(pay, "qw_pay_kaquan_rl").getVisibility()); // rank 0: no coupons

        // Pressing pay with no method chosen is refused at once with a toast.
        click(pay, "btn_mc_pay");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // A null active network makes the screen's connectivity check fail before any request is
        // sent.
        shadowOf((ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(pay, "btn_mc_pay");
        assertEquals("网络异常,请检查网络连接", ShadowToast.getTextOfLatestToast());

        click(pay, "iv_mch_pay_back");
        // Back reports 0 to the game and finishes the screen.
        assertEquals(0, (int) codes.get(codes.size() - 1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void couponsLowerThePrice_zeroLeavesOnlyCoins() throws Exception {
        AccountRoutes.Account user = signIn("p_coupon");
        // Rank 3 shows the coupon row, which rank 0 hid in the previous test.
        PayRoutes.setRank(user.userId, 3);
        // The arguments are the user, the coupon id, the price the coupon needs and its discount.
        Billing.addCoupon(user.userId, "c1", "1", "1");
        Billing.addCoupon(user.userId, "c6", "6", "6");
        Billing.addCoupon(user.userId, "c9", "9", "3"); // needs 9: not for a price of 6
        ChoosePayActivity pay = screen();
        // With a price of 6 the screen starts with c1 applied: 6 − 1 shows as ¥5.00, with 6 kept
        // as the original price.
        assertEquals("已减去1(满1减1)", text(pay, "qw_pay_kaquan_content"));
        assertEquals("¥5.00", text(pay, "textView5"));
        assertEquals("6", text(pay, "qw_pay_yuanjia"));

        ListView list = coupons(pay);
        // The two usable coupons plus a final no-coupon row make 3 rows; c9 is left out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("不使用卡券", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
        list.performItemClick(null, 1, 1);
        // Choosing c6 brings the price to 0, and the screen checks the coin method by itself.
        assertEquals("¥0.00", text(pay, "textView5"));
        assertTrue(((RadioButton) view(pay, "rb_mc_ptb_pay")).isChecked());
        click(pay, "rb_mc_zfb_pay");
        // At a price of 0 only the coin method is accepted: choosing another toasts, and the coin
        // button stays checked.
        assertEquals("0元仅支持玩贝充值！", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) view(pay, "rb_mc_ptb_pay")).isChecked());

        list = coupons(pay);
        list.performItemClick(null, 2, 2);
        // The no-coupon row restores the full 6.00 and hides the original-price row.
        assertEquals("不使用卡券", text(pay, "qw_pay_kaquan_content"));
        assertEquals("¥6.00", text(pay, "textView5"));
        assertEquals(View.GONE, view(pay, "qw_pay_yuanjia_rl").getVisibility());
    }

    @Test
    public void switchRefusals_signedOut_realNameFirst_guestRegisters() throws Exception {
        CurrentUser.getInstance().clear();
        // With nobody signed in, the screen toasts and finishes by itself after the server
        // replies, so finishing is awaited.
        ChoosePayActivity refused = open(); // nobody signed in: 70
        await(refused::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        PayRoutes.setRealNameForPay(true);
        signIn("p_realname");
        ChoosePayActivity realName = open(); // 1130: the real-name alert, whose "go" opens the real-name page (RealNamePageRequest, 103)
        // The alert appears only after the server answers, so the wait looks for a dialog that has
        // an ok button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("ok")) != null);
        ShadowDialog.getLatestDialog().findViewById(id("ok")).performClick();
        // peek leaves the intent in place for the get that follows.
        await(() -> shadowOf(realName).peekNextStartedActivity() != null);
        Intent page = shadowOf(realName).getNextStartedActivity();
        assertEquals(ShiMingActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("html").contains("pages/realname"));

        final boolean[] relogin = {false};
        // The hook records when the SDK asks the game to log in again; outToLogin registers it.
        DoRelogin hook = new DoRelogin();
        hook.callCP(() -> relogin[0] = true);
        MCApiFactory.getMCApi().outToLogin(hook);
        final boolean[] guest = {false};
        // The guest login replaces p_realname, so the next order comes from a guest.
        PlatformLogin.guest(host, (ok, m) -> guest[0] = ok);
        await(() -> guest[0]);
        ChoosePayActivity pay = open(); // a guest: the guest pay notice, register -> QuickRegisterRequest
        DialogFragment notice = fragment(pay, "PlatformZhifuYoukeDialog");
        assertEquals("您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。", text(notice.getView(), "mch_hint_tv"));
        notice.getView().findViewById(id("mch_hint_to_register")).performClick();
        View register = fragment(pay, "PlatformYoukeRegisterDialog").getView();
        ((EditText) register.findViewById(id("qw_youke_register_account"))).setText("p_realname");
        ((EditText) register.findViewById(id("qw_youke_register_password"))).setText("pw5678");
        // p_realname already exists from the sign-in above, so the server refuses this name.
        register.findViewById(id("qw_youke_register_zc")).performClick();
        await(() -> "账号已被注册".equals(ShadowToast.getTextOfLatestToast())); // 4
        ((EditText) register.findViewById(id("qw_youke_register_account"))).setText("p_formal");
        register.findViewById(id("qw_youke_register_zc")).performClick();
        // Registering p_formal runs the hook, which shows the flow moved on to a new login.
        await(() -> relogin[0]); // 3: registered, signed out for a login with the new account
        assertTrue(AccountRoutes.byAccount("p_formal") != null);
    }

    @Test
    public void coinPay_enoughPays_tooFewRefused() throws Exception {
        AccountRoutes.Account user = signIn("p_coin");
        ChoosePayActivity pay = coinDialog();
        // The new account has no coins, so the coin pay is refused with a toast.
        click(fragment(pay, "SelectPTBTypeDialog").getView(), "btn_mch_dialog_ptbpay");
        assertEquals("平台币不足，请使用其它支付方式！", ShadowToast.getTextOfLatestToast());
        assertTrue(view(pay, "btn_mc_ptb_pay").isEnabled()); // free to try again

        Billing.credit("p_coin", 10);
        // After the credit the account signs in again, and the dialog then shows the 10.00
        // balance.
        signIn("p_coin");
        pay = coinDialog();
        View dialog = fragment(pay, "SelectPTBTypeDialog").getView();
        assertEquals("玩贝余额:10.00", text(dialog, "qw_wbzf_wbye"));
        assertEquals("支付金额:6", text(dialog, "qw_wbzf_price"));
        click(dialog, "btn_mch_dialog_ptbpay");
        // Success reaches the game as code 1, and the coin result page built from the next start
        // then shows the order.
        await(() -> codes.contains(1));
        Intent result = shadowOf(pay).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(PTBPayResultActivity.class, result).setup().get();
        assertEquals("60钻石", text(shown, "txt_goods_name"));
        assertEquals("¥6", text(shown, "txt_price"));
        // 10 − 6 leaves 4 coins on the server.
        assertEquals("4", user.coinsText());

        // The client's own money is raised to 100 so its local check passes; the server still
        // holds 4 and refuses, so the balance and the button stay as they were.
        CurrentUser.getInstance().userInfo.setPlatformMoney("100"); // the client thinks there is enough; the server has 4: 23
        pay = coinDialog();
        click(fragment(pay, "SelectPTBTypeDialog").getView(), "btn_mch_dialog_ptbpay");
        await(() -> "平台币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(pay, "btn_mc_ptb_pay").isEnabled());
        assertEquals("4", user.coinsText());
    }

    @Test
    public void alipayApp_needsTheApp_unpaidIsCancelled() throws Exception {
        signIn("p_alipay");
        ChoosePayActivity pay = screen();
        click(pay, "rb_mc_zfb_pay");
        click(pay, "btn_mc_pay");
        // This method needs its app: without the package installed, the screen only toasts.
        assertEquals("您还未安装支付宝", ShadowToast.getTextOfLatestToast());
        // The shadow package manager then lists the package as installed.
        install(pay, "com.eg.android.AlipayGphone");
        click(pay, "btn_mc_pay");
        await(pay::isFinishing); // 7, PayTask answers 6001: 9
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The unpaid answer ends in a failure toast and 0 to the game.
        assertEquals(0, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void weChatWeb_verifiedOnReturn() throws Exception {
        signIn("p_wx");
        ChoosePayActivity pay = screen();
        click(pay, "rb_mc_wx_pay");
        click(pay, "btn_mc_pay");
        assertEquals("您还未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        install(pay, "com.tencent.mm");
        click(pay, "btn_mc_pay");
        IntentForResult started = startedFrom(pay);
        // This web pay starts its page with request code 111.
        assertEquals(111, started.requestCode);
        // The order number the server issued is kept in PlatformConfig and appears in the page
        // URL.
        String number = PlatformConfig.getInstance().getOrderNumber();
        WFTWebActivity web = Robolectric.buildActivity(WFTWebActivity.class, started.intent).setup().get();
        assertEquals(started.intent.getStringExtra("html"), shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(started.intent.getStringExtra("html").contains(number));

        // Closing the page unpaid gives a failure toast and no success code.
        shadowOf(pay).receiveResult(started.intent, Activity.RESULT_CANCELED, null); // closed unpaid: 17
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!codes.contains(1));

        Billing.markPaid(number);
        ((WFTWebActivity.Contact) shadowOf(web.webView).getJavascriptInterface("contact")).get_ordernum(number);
        // The page's script interface receives the now-paid order number; after the looper runs,
        // the page has set result 999.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(999, shadowOf(web).getResultCode());
        shadowOf(pay).receiveResult(started.intent, 999, shadowOf(web).getResultIntent()); // 16
        // That result makes the screen confirm the paid order, report 1 and finish.
        await(() -> codes.contains(1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void otherMethodsOpenTheirPayPages() throws Exception {
        signIn("p_ways");
        // Each row holds a radio button, the expected page class and the expected request code.
        // The code -1 means a plain startActivity, which Activity records as a start for a result
        // with request code -1.
        Object[][] ways = {{"rb_mc_wx_pay_app", WFTWebActivity.class, 111}, {"rb_mc_zfbwap_pay", ZFBWapActivity.class, 222},
            {"rb_mc_zfbwap_pay_websaoma", ZFBWapActivity.class, 222}, {"rb_mc_yinlian_pay", WFTWebActivity.class, 333},
            {"rb_mc_jdwap_pay", JdWapActivity.class, 333}, {"rb_mc_zfbwap_pay_saoma", MCSaoMaActivity.class, -1},
            {"rb_mc_wx_pay_saoma", MCSaoMaActivity.class, -1}};
        for (Object[] way : ways) {
            String method = (String) way[0];
            // Reset so a failure toast from an earlier round cannot satisfy this round's wait.
            ShadowToast.reset();
            ChoosePayActivity pay = screen();
            install(pay, "com.tencent.mm");
            click(pay, method);
            click(pay, "btn_mc_pay");
            IntentForResult started = startedFrom(pay);
            assertEquals(method, ((Class<?>) way[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(method, (int) way[2], started.requestCode);
            String number = PlatformConfig.getInstance().getOrderNumber();
            if (way[1] == MCSaoMaActivity.class) { // the QR image of the order, and the price
                // The scan page gets a URL carrying the order number under "maUrl" and shows the 6
                // yuan price.
                assertTrue(started.intent.getStringExtra("maUrl").contains(number));
                Activity shown = Robolectric.buildActivity(MCSaoMaActivity.class, started.intent).setup().get();
                assertEquals("¥6", text(shown, "mch_saoma_price"));
            } else if (way[1] == JdWapActivity.class) { // the order's fields (86) go to the JD page
                JdWapActivity jd = Robolectric.buildActivity(JdWapActivity.class, started.intent).setup().get();
                assertTrue(shadowOf(jd.webView).getLastLoadedUrl().contains("order_number=" + number));
                // Cancelling this page gives the failure toast.
                shadowOf(pay).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
                await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                assertTrue(started.intent.getStringExtra("html").contains(number));
            }
            if (method.equals("rb_mc_zfbwap_pay")) { // 998 with "num": the WAP verify, 66 unpaid, then 121
                Intent num = new Intent().putExtra("num", number);
                // A 998 result with the order number makes the screen check the order. Unpaid
                // gives a toast; once Billing marks it paid, the same result ends in code 1.
                shadowOf(pay).receiveResult(started.intent, 998, num);
                await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
                Billing.markPaid(number);
                shadowOf(pay).receiveResult(started.intent, 998, num);
                await(() -> codes.contains(1));
            }
        }
    }

    @Test
    public void refusedOrdersAreToasted() throws Exception {
        signIn("p_refused");
        String[][] refusals = {{"rb_mc_zfb_pay", "支付失败"}, {"rb_mc_wx_pay", "请先登录"}, {"rb_mc_zfbwap_pay", "支付失败"},
            {"rb_mc_zfbwap_pay_websaoma", "请先登录"}, {"rb_mc_yinlian_pay", "请先登录"}, {"rb_mc_jdwap_pay", "请先登录"},
            {"rb_mc_wx_pay_saoma", "请先登录"}};
        // The valid token is kept so it can be restored after each round.
        String token = CurrentUser.getInstance().userInfo.getToken();
        for (String[] refusal : refusals) {
            ChoosePayActivity pay = screen();
            install(pay, "com.tencent.mm");
            install(pay, "com.eg.android.AlipayGphone");
            // Set after screen(), so the screen itself loads with a valid session and only the
            // order request is refused.
            CurrentUser.getInstance().userInfo.setToken("expired"); // the server no longer knows the session
            ShadowToast.reset();
            click(pay, refusal[0]);
            click(pay, "btn_mc_pay");
            // Each method shows its own refusal toast, and no pay page starts.
            await(() -> refusal[1].equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(refusal[0], shadowOf(pay).peekNextStartedActivity() == null);
            CurrentUser.getInstance().userInfo.setToken(token);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private AccountRoutes.Account signIn(String name) throws Exception {
        // Adds a new account with a fixed password and logs it in on the host; done turns true
        // only on success.
        AccountRoutes.Account user = AccountRoutes.addAccount(name, "pw1234");
        final boolean[] done = {false};
        PlatformLogin.account(host, name, "pw1234", (ok, m) -> done[0] = ok);
        await(() -> done[0]);
        return user;
    }

    /** The game's order of 6 yuan paid through MCApiFactory.pay: the pay screen it opens. */
    private ChoosePayActivity open() {
        OrderInfo order = new OrderInfo();
        // 600 shows as ¥6 on the screen, so the amount is in hundredths of a yuan.
        order.setAmount(600);
        order.setProductName("60钻石");
        MCApiFactory.getMCApi().pay(host, host.getFragmentManager(), order, codes::add);
        // The pay call starts ChoosePayActivity on the host, and the test builds it from that
        // intent; its views may not be in place yet.
        return Robolectric.buildActivity(ChoosePayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The pay screen once the pay switch (69) is in. */
    private ChoosePayActivity screen() throws Exception {
        ChoosePayActivity pay = open();
        // view returns null until the pay switch reply has built the screen, so this waits for the
        // pay button.
        await(() -> view(pay, "btn_mc_pay") != null);
        return pay;
    }

    private ChoosePayActivity coinDialog() throws Exception {
        ChoosePayActivity pay = screen();
        click(pay, "rb_mc_ptb_pay");
        click(pay, "btn_mc_ptb_pay");
        // Waits for the coin dialog to be added before returning.
        fragment(pay, "SelectPTBTypeDialog");
        return pay;
    }

    private ListView coupons(ChoosePayActivity pay) {
        click(pay, "qw_pay_kaquanlist");
        // The coupon list appears in a popup window whose content is the ListView itself.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The page the pay screen opens (the started list is shared: the pay screen itself is in it too). */
    private static IntentForResult startedFrom(Activity pay) throws Exception {
        await(() -> {
            IntentForResult next = shadowOf(pay).peekNextStartedActivityForResult();
            return next != null && !next.intent.getComponent().getClassName().equals(ChoosePayActivity.class.getName());
        });
        return shadowOf(pay).getNextStartedActivityForResult();
    }

    private static DialogFragment fragment(Activity activity, String tag) throws Exception {
        await(() -> {
            // Runs committed transactions now, so a dialog shown through a commit can be found by
            // its tag.
            activity.getFragmentManager().executePendingTransactions();
            return activity.getFragmentManager().findFragmentByTag(tag) != null;
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 250; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Asserts instead of throwing, so a timeout fails as an assertion with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int id(String name) {
        // Uses the application's resources, so the same lookup serves activity views and dialog
        // views.
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(id(name));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static String text(View parent, String name) {
        return ((TextView) parent.findViewById(id(name))).getText().toString();
    }

    private static void click(Activity activity, String name) {
        view(activity, name).performClick();
        // Idling after the click runs the work it posted, so the checks right after see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View parent, String name) {
        parent.findViewById(id(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
