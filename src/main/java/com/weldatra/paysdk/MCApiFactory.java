/*
 * Keeps the platform SDK's state for the whole process in one eagerly built instance: the
 * registered activity, the floating ball, the game's relogin hook, the order being paid with its
 * callback, and the promoter account. setChannelInfo fills PlatformConfig with the game, address
 * and device facts that later requests and screens read. startlogin drives a chain of dialogs,
 * namely saved login, chooser, account login, registration and an optional real-name check; a
 * successful path reports to the observer through finishLogin. pay stores the order and callback
 * and opens ChoosePayActivity, whose screens read the order back through the getters here or
 * through CurrentPay.
 */
package com.weldatra.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gm88.gmcore.SDKConfigManager;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.activity.MCPersonalCenterActivity;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.PlatformLogin;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.dialog.PlatformChooseDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.ChannelInfoRequest;
import com.weldatra.paysdk.http.process.QuickRegisterRequest;
import com.weldatra.paysdk.http.process.RealNameAuthProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The platform SDK's API: channel info, login screens, the floating ball, the pay in progress
 * and the relogin hook of the game.
 */
public class MCApiFactory {
    /**
     * The instance is built when the class loads, so getMCApi always returns this one object; its
     * fields are plain, unsynchronised state shared by every caller.
     */
    private static final MCApiFactory instance = new MCApiFactory();
    /**
     * The callback is static and separate from the instance; each call to setWXPayCallback
     * replaces the previous one.
     */
    private static WXPayCallback wxPayCallback;

    /**
     * An ArrayList, so the same activity can be added twice, and remove drops only its first
     * occurrence.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    /**
     * Holds only one activity at a time; register overwrites it.
     */
    private Activity registered;
    /**
     * The view that startFloating last attached, or null once stopFloating has run.
     */
    private View ball;
    private DoRelogin relogin;
    private OrderInfo order;
    private payCallback payListener;
    /**
     * Stays "" until setChannelInfo stores the oId argument here.
     */
    private String promoteAccount = "";

    public static MCApiFactory getMCApi() {
        return instance;
    }

    public static void setWXPayCallback(WXPayCallback callback) {
        wxPayCallback = callback;
    }

    /** The callback of the WeChat pay in progress, for the pay web screens. */
    public static WXPayCallback getWXPayCallback() {
        return wxPayCallback;
    }

    /** The activity that receives the SDK's events. */
    public void register(Activity activity) {
        // Replaces any activity registered earlier; the previous one is not notified.
        registered = activity;
    }

    public void unregister(Activity activity) {
        // The identity check stops a late unregister from an old activity from clearing a newer
        // one: after register(A) and then register(B), unregister(A) leaves B in place.
        if (registered == activity) {
            registered = null;
        }
    }

    public Activity getRegistered() {
        return registered;
    }

    /** Shows the floating ball over the activity; a tap opens the personal centre. */
    public void startFloating(final Activity activity) {
        // The ball is reused only when it is attached and belongs to this same activity; in any
        // other case it is rebuilt.
        if (ball != null && ball.getContext() == activity && ball.getParent() != null) {
            return;
        }
        // stopFloating ignores its argument and detaches the old ball from whatever window holds
        // it.
        stopFloating(activity);
        ImageView view = new ImageView(activity);
        view.setImageResource(MCHInflaterUtils.getDrawable(activity, "mch_float_ball"));
        // This is the spoken accessibility label of the ball.
        view.setContentDescription("个人中心");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new personal-centre activity from the activity the ball was
                // created on.
                activity.startActivity(new Intent(activity, MCPersonalCenterActivity.class));
            }
        });
        // Converts 48 dp to pixels, truncating: density 2.0 gives 96 px and density 1.5 gives 72
        // px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        // The ball is stored only after it has been attached, so getFloatingBall never returns a
        // view that has not been added.
        ball = view;
    }

    public void stopFloating(Context context) {
        // A ball that was never attached or is already detached is simply dropped.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }

    /** The floating ball now shown, or null. */
    public View getFloatingBall() {
        return ball;
    }

    /** Signs the user out: forgets bean g and the saved passwords, and removes the ball. */
    public void logout(Activity activity) {
        // The saved "account" key is kept, so showAccountLogin still pre-fills the name after
        // logout; only the two saved passwords are cleared.
        CurrentUser.getInstance().clear();
        PreSharedManager.setString("password", "", activity);
        PreSharedManager.setString("ykpassword", "", activity);
        stopFloating(activity);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Keeps the game's and promoter's facts, the platform address and the device facts in PlatformConfig. */
    public void setChannelInfo(String appVersion, String orderPlat, String groupId, String appName, String appId,
                               String oId, String goId, Application application) {
        // oId becomes the promoter account that getPromote_account returns.
        promoteAccount = oId;
        PlatformConfig config = PlatformConfig.getInstance();
        // The base address comes from baseUrl in the [platform] section of gmconfig.ini, and is ""
        // when that key is missing.
        config.setBase(SDKConfigManager.getInstance(application).getValue("platform", "baseUrl"));
        // The arguments go in a different order from this method's parameters: group, name, goId,
        // oId, then version.
        config.setGame(groupId, appName, goId, oId, appVersion);
        // When ANDROID_ID is empty, the id saved under "device_id" is used; failing that, a random
        // UUID is created and saved, so later launches report the same id.
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = PreSharedManager.getString("device_id", application);
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
                PreSharedManager.setString("device_id", androidId, application);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager or no active network gives "none", Wi-Fi gives "wifi", and every
        // other network type gives "mobile".
        String network = net == null ? "none" : net.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        // The same id fills both device-id slots, and the OS release is passed both bare and with
        // an "Android " prefix.
        config.setDevice(androidId, androidId, Build.MODEL, Build.VERSION.RELEASE, network,
                "Android " + Build.VERSION.RELEASE);
    }

    public String getPromote_account() {
        return promoteAccount;
    }

    public void outToLogin(DoRelogin relogin) {
        // Only the latest hook is kept; getRelogin hands it to the code that sends the user back
        // to login.
        this.relogin = relogin;
    }

    public DoRelogin getRelogin() {
        return relogin;
    }

    /**
     * The login screen: logs in with the saved account if there is one, else shows the chooser
     * (account login, register, guest). Ends in observer.onFinish once.
     */
    public void startlogin(final Activity activity, final IGPUserObsv observer) {
        // the channel info: QQ, service hours, the real-name switch and agreement the screens read
        new ChannelInfoRequest().post(new Handler(Looper.getMainLooper()));
        // saved returns false when it did not start a login, and then its callback is not relied
        // on, so the chooser is shown directly. When a saved login does start, a failure shows its
        // message and then the chooser.
        boolean started = PlatformLogin.saved(activity, new PlatformLogin.Result() {
            @Override
            public void done(boolean ok, String message) {
                if (ok) {
                    finishLogin(observer);
                } else {
                    ToastUtil.showToast(activity, message);
                    showChooser(activity, observer);
                }
            }
        });
        if (!started) {
            showChooser(activity, observer);
        }
    }

    private static void finishLogin(IGPUserObsv observer) {
        // This reads CurrentUser, so it must run only after PlatformLogin has filled userInfo. The
        // sysid is reported as the account number.
        observer.onFinish(new GPUserResult(GPUserResult.SUCCESS, CurrentUser.getInstance().userInfo.getToken(), CurrentUser.getInstance().userInfo.getSysid()));
    }

    private void showChooser(final Activity activity, final IGPUserObsv observer) {
        // Normal and quick registration share this listener; both open the same register flow.
        final View.OnClickListener register = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister(activity, observer);
            }
        };
        new PlatformChooseDialog.Builder()
                .setToLoginCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAccountLogin(activity, observer);
                    }
                })
                .setRegisterClick(register)
                .setQuickRegisterClick(register)
                .setMmYoukeLoginClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed guest login shows its message and reopens the chooser, so the
                        // user can pick another way in.
                        PlatformLogin.guest(activity, new PlatformLogin.Result() {
                            @Override
                            public void done(boolean ok, String message) {
                                if (ok) {
                                    finishLogin(observer);
                                } else {
                                    ToastUtil.showToast(activity, message);
                                    showChooser(activity, observer);
                                }
                            }
                        });
                    }
                })
                .setDialogKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // the chooser passes both the down and the up event of the back key
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Reacting only to ACTION_UP gives one CANCELLED result for each press
                            // instead of two.
                            observer.onFinish(new GPUserResult(GPUserResult.CANCELLED, "", ""));
                        }
                        // Returning true consumes every key event, so the dialog's own key
                        // handling never runs.
                        return true;
                    }
                })
                .show(activity, activity.getFragmentManager());
    }

    private void showAccountLogin(final Activity activity, final IGPUserObsv observer) {
        new PlatformLoginDialog.Builder()
                .setAccount(PreSharedManager.getString("account", activity))
                .setLoginCallback(new PlatformLoginDialog.LoginCallback() {
                    @Override
                    public void login(final PlatformLoginDialog dialog, String account, String password) {
                        PlatformLogin.account(activity, account, password, new PlatformLogin.Result() {
                            @Override
                            public void done(boolean ok, String message) {
                                if (ok) {
                                    // The dialog closes only on success, so after a failure the
                                    // user can correct the input and try again. The state-loss
                                    // variant does not throw if the activity has already saved its
                                    // state.
                                    dialog.dismissAllowingStateLoss();
                                    finishLogin(observer);
                                } else {
                                    ToastUtil.showToast(activity, message);
                                }
                            }
                        });
                    }
                })
                .setBackClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back opens a new chooser.
                        showChooser(activity, observer);
                    }
                })
                .show(activity, activity.getFragmentManager());
    }

    /** Register: the register dialog, QuickRegisterRequest, real name first when PlatformConfig.getRealNameSwitch() is "1", then a login with the new account. */
    private void showRegister(final Activity activity, final IGPUserObsv observer) {
        // One-element arrays let the anonymous handler and callbacks read and set values that are
        // assigned only after they are created.
        final PlatformYoukeRegisterDialog[] registerDialog = new PlatformYoukeRegisterDialog[1];
        final PlatformIdcardDialog[] idcardDialog = new PlatformIdcardDialog[1];
        final UserRegister[] registered = new UserRegister[1];
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 3 carries the new UserRegister; 132 carries a text shown before logging in;
                // 4 and 133 carry error texts.
                switch (msg.what) {
                    case 3:
                        registered[0] = (UserRegister) msg.obj;
                        registerDialog[0].dismissAllowingStateLoss();
                        // Only the string "1" turns the real-name step on; null or any other value
                        // goes straight to login.
                        if ("1".equals(PlatformConfig.getInstance().getRealNameSwitch())) {
                            // This same handler is passed on, so the real-name request's replies
                            // also come back to this switch.
                            idcardDialog[0] = showIdcard(activity, this, registered[0], observer);
                        } else {
                            loginRegistered(activity, registered[0], observer);
                        }
                        break;
                    case 132:
                        // idcardDialog[0] is assigned in case 3 before the real-name request can
                        // be sent, so it is set when 132 arrives.
                        idcardDialog[0].dismissAllowingStateLoss();
                        ToastUtil.showToast(activity, (String) msg.obj);
                        // After the real-name step, the user logs in with the account just
                        // registered.
                        loginRegistered(activity, registered[0], observer);
                        break;
                    case 4:
                    case 133:
                        String text = (String) msg.obj;
                        // A null or empty text falls back to the fixed message "注册失败"; the dialogs
                        // stay open so the user can retry.
                        ToastUtil.showToast(activity, TextUtils.isEmpty(text) ? "注册失败" : text);
                        break;
                    default:
                        break;
                }
            }
        };
        registerDialog[0] = new PlatformYoukeRegisterDialog.Builder()
                .setQuickRegisterCallback(new PlatformYoukeRegisterCallBack() {
                    @Override
                    public void platformRegister(String name, String pwd, String phone, String s4, String s5, String s6) {
                        // The request is sent only with a name and a password; the phone may be
                        // empty.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                            ToastUtil.showToast(activity, "用户名和密码不能为空");
                            return;
                        }
                        QuickRegisterRequest request = new QuickRegisterRequest(activity);
                        request.setAccount(name);
                        request.setPassword(pwd);
                        request.setPhone(phone);
                        // The reply returns to the handler above with code 3 or 4.
                        request.post(handler);
                    }
                })
                .setBackdClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back closes the register dialog and returns to a new chooser.
                        registerDialog[0].dismissAllowingStateLoss();
                        showChooser(activity, observer);
                    }
                })
                .setMmXieyiClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The agreement address comes from PlatformConfig and is opened in
                        // HfiveWebActivity under the "html" extra.
                        activity.startActivity(new Intent(activity, HfiveWebActivity.class).putExtra("html", PlatformConfig.getInstance().getAgreementUrl()));
                    }
                })
                .show(activity, activity.getFragmentManager());
    }

    private PlatformIdcardDialog showIdcard(final Activity activity, final Handler handler,
                                            final UserRegister user, final IGPUserObsv observer) {
        // An array so the back-click listener can refer to the dialog that the builder is still
        // creating.
        final PlatformIdcardDialog[] dialog = new PlatformIdcardDialog[1];
        dialog[0] = new PlatformIdcardDialog.Builder()
                .setIdcardCallback(new PlatformIdcardCallBack() {
                    @Override
                    public void platformIdcard(String name, String idcard) {
                        RealNameAuthProcess request = new RealNameAuthProcess();
                        request.setRealName(name);
                        request.setIdCard(idcard);
                        // The real-name reply goes to the register handler as code 132 or 133.
                        request.post(handler);
                    }

                    // The two register callbacks of this dialog do nothing in this flow.
                    @Override
                    public void startUserRegister(String s1, String s2, String s3, String s4, String s5) {
                    }

                    @Override
                    public void startPhoneRegister(String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
                    }
                })
                .setBackdClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismissAllowingStateLoss();
                        // Going back skips the real-name step and still logs in with the new
                        // account.
                        loginRegistered(activity, user, observer);
                    }
                })
                .show(activity, activity.getFragmentManager());
        // Returned so the register handler can close this dialog when code 132 arrives.
        return dialog[0];
    }

    private void loginRegistered(final Activity activity, UserRegister user, final IGPUserObsv observer) {
        // Logs in with the name and password from the register result; a failure shows the message
        // and reopens the chooser.
        PlatformLogin.account(activity, user.getUserName(), user.getPassword(), new PlatformLogin.Result() {
            @Override
            public void done(boolean ok, String message) {
                if (ok) {
                    finishLogin(observer);
                } else {
                    ToastUtil.showToast(activity, message);
                    showChooser(activity, observer);
                }
            }
        });
    }

    /** Keeps the order and its callback and opens the pay screen. */
    public void pay(Activity activity, FragmentManager fragmentManager, OrderInfo orderInfo, payCallback callback) {
        // Only one order and callback are held at a time, so a second pay call replaces the first.
        order = orderInfo;
        payListener = callback;
        // The previous platform order number is cleared, so CurrentPay.getOrderNumber gives ""
        // until it is set again.
        PlatformConfig.getInstance().setOrderNumber("");
        activity.startActivity(new Intent(activity, ChoosePayActivity.class));
    }

    public payCallback getPayCallback() {
        return payListener;
    }

    /** The order's amount (cents) in yuan as text: "6" for 600, "6.5" for 650. */
    public String getPrice() {
        // Moves the point two places: 600 gives "6", 650 gives "6.5" and 1 gives "0.01";
        // toPlainString turns 60000 into "600", not "6E+2". With no order the result is "0".
        return order == null ? "0" : new BigDecimal(order.getAmount()).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    public float getKaquan() {
        // The same amount as a float, e.g. 650 gives 6.5, subject to float rounding; with no order
        // the result is 0.
        return order == null ? 0f : order.getAmount() / 100f;
    }

    public String getContent() {
        // The product name of the order, or "" when there is none.
        return order == null ? "" : order.getProductName();
    }

    public String getGamename() {
        return PlatformConfig.getInstance().getGameName();
    }

    /** The game's notify address; the game gives none, so the platform uses the one it keeps. */
    public String getCpcallbackUri() {
        // Always "", whatever the order holds.
        return "";
    }

    /** The order's extend info. */
    public String getExtension() {
        // Each order getter below returns "" while no order has been stored.
        return order == null ? "" : order.getExtendInfo();
    }

    /** The player's server. */
    public String getExtension1() {
        return order == null ? "" : order.getPlayer_server();
    }

    /** The player's role. */
    public String getExtension2() {
        return order == null ? "" : order.getPlayer_role();
    }

    /** The player's level. */
    public String getExtension3() {
        return order == null ? "" : order.getPlayer_level();
    }

    /** The game's order number (ex_no). */
    public String getExtension4() {
        return order == null ? "" : order.getEx_no();
    }

    /** The state of the pay in progress: its callback, platform order number and price. */
    public static class CurrentPay {
        /**
         * Built eagerly. CurrentPay keeps no state of its own and reads everything through
         * MCApiFactory and PlatformConfig, so its values follow the latest pay call.
         */
        private static final CurrentPay instance = new CurrentPay();

        public static CurrentPay getInstance() {
            return instance;
        }

        public payCallback getPayCallback() {
            // The callback given to the latest pay call, or null before any pay.
            return MCApiFactory.getMCApi().getPayCallback();
        }

        /** The platform order number of the order being paid. */
        public String getOrderNumber() {
            // Read from PlatformConfig, which pay resets to "".
            return PlatformConfig.getInstance().getOrderNumber();
        }

        public String getPrice() {
            // The same text as MCApiFactory.getPrice, e.g. "6.5" for 650.
            return MCApiFactory.getMCApi().getPrice();
        }
    }
}
