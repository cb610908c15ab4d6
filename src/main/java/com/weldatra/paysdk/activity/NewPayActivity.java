/*
 * Hosts a payment web page and runs the guest-account and real-name prompts around it. onCreate
 * shows a blocking progress dialog and posts a PaySwitchRequest; the page itself is only built and
 * loaded once mHandler receives message 69 with a non-null payload. Network replies, some page
 * script calls made through the "contact" interface, and dialog buttons then lead into mHandler.
 * Depending on the message, the handler shows toasts, opens other screens, reports to the
 * CurrentPay callback (0 on back for share pages, 1 on message 65) or finishes the activity. A
 * guest who registers here is stored as the current user and then sent to log in again.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.MCApiFactory.CurrentPay;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.PaySwitchRequest;
import com.weldatra.paysdk.http.process.QuickRegisterRequest;
import com.weldatra.paysdk.http.process.RealNameAuthProcess;
import com.weldatra.paysdk.http.process.RealNamePageRequest;
import com.weldatra.paysdk.http.process.SharePayVerifyProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

public class NewPayActivity extends Activity {

    /**
     * Preferences key for the login type: the value "youke" selects the guest branches, and
     * registerSuccess rewrites it to "putong".
     */
    private static final String LOGIN_CODE = "logincode";//登录类型
    /**
     * Request code passed to startActivityForResult in jpoShare; onActivityResult matches it to
     * verify a share payment again.
     */
    public static final int CHECKNUM = 6666;
    private ProgressDialog progressDialog;
    private WebView webView;
    /**
     * URL taken from the "html" extra. The substrings "2/share2" and "v2/savings_deposite2" in it
     * select behaviour throughout the activity, so it must be non-null before onCreate's contains
     * call.
     */
    private String html;//传过来的内容
    /**
     * Set by showPayTip and read later by mmNeedGoClick; that button exists only in the dialog
     * showPayTip opens, so the field is already set when it is read.
     */
    private String payType;
    //实名认证
    private Dialog renzhengDialog;//实名认证
    /**
     * Becomes true only on message 1130; until then showRenZheng shows nothing.
     */
    private Boolean isRenZhengReady = false;

    //游客注册
    PlatformZhifuYoukeDialog zhifuYoukeDialog;
    PlatformYoukeRegisterDialog youkeRegisterDialog;//游客注册
    PlatformIdcardDialog idcardDialog;//实名认证
    /**
     * Keeps the registration reply while the ID card dialog is open, so that registerSuccess can
     * run later from message 132 or from tryClick.
     */
    UserRegister registerSuccess;//游客注册成功数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout id is looked up by resource name at runtime instead of through a generated R
        // constant.
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "wft_web_pay"));
        html = getIntent().getStringExtra("html");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user; it stays up until mHandler cancels it on
        // message 70, 69 or 1130.
        progressDialog.show();
        // Share payments check the switch against the real order price, and every other page
        // checks it with a fixed price of "1". Either way the reply comes back through mHandler.
        if (html.contains("2/share2")) {
            PaySwitchRequest paySwitch = new PaySwitchRequest();
            paySwitch.setPrice(CurrentPay.getInstance().getPrice());
            paySwitch.post(mHandler);
        }else{
            PaySwitchRequest paySwitch = new PaySwitchRequest();
            paySwitch.setPrice("1");
            paySwitch.post(mHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String html) {
        TextView tv_mch_header_title = (TextView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        if (tv_mch_header_title != null) {//中间标题栏
            tv_mch_header_title.setText("支付");
        }
        webView = (WebView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web"));
        ImageView iv_mch_header_back = (ImageView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
        if (iv_mch_header_back != null) {//返回按钮
            iv_mch_header_back.setVisibility(View.VISIBLE);
            iv_mch_header_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On share pages the header back button reports 0 to the pay callback before
                    // closing.
                    if (NewPayActivity.this.html.contains("2/share2")) {
                        CurrentPay.getInstance().getPayCallback().callback(0);
                    }

                    finish();
                }
            });
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach ContactPlugin as window.contact.
        webView.addJavascriptInterface(new ContactPlugin(), "contact");
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(html);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECKNUM) {//二维码为图片识别返回结果
            if (html.contains("2/share2")) {
                PlatformConfig.getInstance().setSharedOrderNumber(CurrentPay.getInstance().getOrderNumber());
                SharePayVerifyProcess.post(mHandler);
            }
        }

        if (html.contains("v2/savings_deposite2")) {

            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        // For share pages, a back key press reports 0 once, on the key-down action only.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && html.contains("2/share2")) {

            CurrentPay.getInstance().getPayCallback().callback(0);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        // finish() has already been requested for back; the super call still runs for the default
        // key handling.
        return super.onKeyDown(keyCode, event);
    }

    class ContactPlugin {
        private ContactPlugin() {
        }

        @JavascriptInterface
        public void pdShare() {
            finish();
        }

        @JavascriptInterface
        public void get_ordernum(String orderNumber) {

        }

        @JavascriptInterface
        public void showToast(String orderStatus) {
            ToastUtil.showToast(NewPayActivity.this, orderStatus);

            // Verification runs only when the page reports exactly the text "支付成功" and the page is
            // a share payment.
            if (orderStatus.equals("支付成功")) {

                if (html.contains("2/share2")) {

                    PlatformConfig.getInstance().setSharedOrderNumber(CurrentPay.getInstance().getOrderNumber());
                    SharePayVerifyProcess.post(mHandler);
                }

            }
        }

        @JavascriptInterface
        public void jsnShare(String imgUrl) {//二维码图片识别接口

            // Opens the code-recognition screen with the image URL in "maUrl" and closes this one
            // without reporting a result.
            Intent intent = new Intent(NewPayActivity.this, MCSaoMaActivity.class);
            intent.putExtra("maUrl", imgUrl);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void jpoShare(String imgUrl) {
            Intent intent = new Intent(NewPayActivity.this, WFTWebActivity.class);
            intent.putExtra("html", imgUrl);
            // Started for result so that onActivityResult receives CHECKNUM when the page closes.
            startActivityForResult(intent, CHECKNUM);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any main-load error replaces the page with the bundled network_error.html asset.
            view.loadUrl("file:///android_asset/network_error.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the page from loading when its certificate fails.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WeChat pay links and platformapi startApp links are handed to the system as VIEW
            // intents. Returning true stops the WebView from loading them itself. If no installed
            // app handles the link, the exception is swallowed and nothing visible happens.
            if (url.contains("weixin://wap/pay?") || url.contains("WeixinQRCodePay") || url.contains("platformapi/startApp?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //请求交给系统处理
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 未安装可处理该链接的应用
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    //游客注册、实名认证、支付等消息
    Handler mHandler = new Handler() {
        // Created while the activity is constructed on the main thread, so messages are handled on
        // the main looper and may touch views. Dispatch is by msg.what.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 133:
                    ToastUtil.showToast(NewPayActivity.this, (String) msg.obj);
                    break;

                // Closes the progress dialog, shows the reply text and ends the payment screen.
                case 70:
                    String obj = (String) msg.obj;
                    progressDialog.cancel();
                    ToastUtil.showToast(NewPayActivity.this, obj);
                    finish();

                    break;

                // If the real-name switch is "1", the ID card dialog comes first and registration
                // is completed later by message 132 or by tryClick. For any other value, including
                // empty, registration is completed at once.
                case 3://注册成功
                    registerSuccess = (UserRegister) msg.obj;
                    if (youkeRegisterDialog != null) {
                        youkeRegisterDialog.dismiss();
                    }
                    String idVerify = PlatformConfig.getInstance().getRealNameSwitch();

                    if (!TextUtils.isEmpty(idVerify) && idVerify.equals("1")) {//开启实名认证

                        showIdcardDialog();
                    } else {
                        registerSuccess(registerSuccess);
                    }
                    break;
                // An empty reply text is replaced by the default failure text.
                case 4://注册失败
                    String str = (String) msg.obj;
                    if (TextUtils.isEmpty(str)) {
                        str = "注册失败";
                    }
                    ToastUtil.showToast(NewPayActivity.this, str);
                    break;
                // Completes any pending registration whatever the verification outcome, then shows
                // the result text.
                case 132:
                    if (idcardDialog != null) {
                        idcardDialog.dismiss();
                    }
                    if (registerSuccess != null) {
                        registerSuccess(registerSuccess);
                    }
                    String realNameResult = (String) msg.obj;
                    ToastUtil.showToast(NewPayActivity.this, realNameResult);


                    break;

                // Marks the real-name prompt as ready. Guests see the pay tip; other logins see
                // the real-name dialog directly.
                case 1130://获取认证链接
                    progressDialog.cancel();
                    isRenZhengReady = true;
                    if (PreSharedManager.getString(LOGIN_CODE, NewPayActivity.this).equals("youke")) {//游客登录

                        showPayTip();
                    } else {
                        showRenZheng();
                    }
                    break;

                // Reports success (1) to the pay callback and closes.
                case 65://支付成功回调
                    CurrentPay.getInstance().getPayCallback().callback(1);
                    finish();
                    break;
                case 66://支付未完成啊
                    ToastUtil.showToast(NewPayActivity.this, "未完成支付");
                    break;
                // A non-null payload means the switch request succeeded; only now is the page
                // loaded and the tip shown.
                case 69:
                    progressDialog.cancel();
                    if (msg.obj != null) {//支付提示
                        initView(html);
                        showPayTip();
                    } else {
                        ToastUtil.showToast(NewPayActivity.this, "请求错误");
                    }
                    break;
                // Only showRenZheng posts RealNamePageRequest, so renzhengDialog is already set
                // here. The returned URL opens in ShiMingActivity.
                case 103:
                    renzhengDialog.cancel();
                    String realNameUrl = (String) msg.obj;
                    Intent intent = new Intent(NewPayActivity.this, ShiMingActivity.class);
                    intent.putExtra("html",realNameUrl);
                    startActivity(intent);
                    finish();

                    break;
            }
        }
    };

    /**
     * 支付提示数据
     */
    private void showPayTip() {

        // The tip appears only when no account is set and the "paytip" preference is not "no".
        // When payType is "1", the text says guest recharge is not allowed; any other value gives
        // the shorter suggestion to register.
        String paytip = PreSharedManager.getString("paytip", this);

        if (TextUtils.isEmpty(CurrentUser.getInstance().getAccount()) && !paytip.equals("no")) {

            payType = PlatformConfig.getInstance().getPayType();

            String string=payType.equals("1") ? "根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，游客账号不允许提供充值，建议您升级为正式账号再进行充值，保护您的账号安全。" : "您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。";

            zhifuYoukeDialog = new PlatformZhifuYoukeDialog.Builder()
                    .setMmGoClick(mmNeedGoClick)
                    .setMmRegisterClick(youkeRegister)
                    .show(this, string, getFragmentManager());
        }
    }

    /**
     * 支付提示待定 按钮
     */
    View.OnClickListener mmNeedGoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (zhifuYoukeDialog != null) {
                // With payType "1" the payment closes. Otherwise the real-name dialog follows, and
                // it appears only if message 1130 has already arrived.
                if (payType.equals("1")) {
                    zhifuYoukeDialog.dismiss();
                    finish();
                } else {
                    zhifuYoukeDialog.dismiss();
                    showRenZheng();
                }
            }
        }
    };
    /**
     * 支付提示注册 按钮
     */
    View.OnClickListener youkeRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showYkRegister();
        }
    };


    /**
     * 显示游客注册dialog
     */
    private void showYkRegister() {
        // Its back, register and agreement actions are dismissClick, youkeCallback and
        // mXieyiClick.
        youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
                .setBackdClick(dismissClick)
                .setQuickRegisterCallback(youkeCallback)
                .setMmXieyiClick(mXieyiClick)
                .show(this, getFragmentManager());

    }

    /**
     * 后退 游客dialog
     */
    View.OnClickListener dismissClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (youkeRegisterDialog != null) {
                youkeRegisterDialog.dismiss();
            }
            // Leaving the registration dialog also ends the payment screen.
            finish();//游客返回
        }
    };
    /**
     * 游客注册
     */
    PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
        @Override
        public void platformRegister(String userName, String password, String phone, String qq, String wx, String invitecode) {
            // An empty user name or password is rejected before any request is sent.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {

                ToastUtil.showToast(NewPayActivity.this, "用户名和密码不能为空");
                return;
            }
            startYoukeRegist(userName, password, phone, qq, wx, invitecode);
        }
    };

    /**
     * 游客注册《用户协议》
     */
    View.OnClickListener mXieyiClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(NewPayActivity.this, HfiveWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("html", PlatformConfig.getInstance().getAgreementUrl());
            startActivity(intent);
        }
    };

    /**
     * 游客登陆注册
     */
    private void startYoukeRegist(String username, String password, String phone, String qq, String wx, String invitecode) {
        // The qq value goes into the extra field and the wx value into the card number field; the
        // reply reaches mHandler. The stored syspwd is cleared right after posting, without
        // waiting for the reply.
        QuickRegisterRequest request = new QuickRegisterRequest(NewPayActivity.this);
        request.setAccount(username);
        request.setPassword(password);
        request.setPhone(phone);//手机号
        request.setExtra(qq);//qq
        request.setCardNo(wx);// 微信
        request.post(mHandler);
        CurrentUser.getInstance().userInfo.setSyspwd("");


    }


    /**
     * 显示实名认证
     */
    private void showRenZheng() {
        // Confirm sends guests to registration; other users request the real-name page URL, which
        // message 103 then opens. Cancel closes the dialog and the activity.
        if (isRenZhengReady) {
            renzhengDialog = DialogUtil.mch_alert_renzheng(this, "提示", "根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，玩家需实名认证后才可进行消费",
                    getApplicationContext(), "立即前往", "取消",
                    new View.OnClickListener() {//确定
                        @Override
                        public void onClick(View v) {
                            if (PreSharedManager.getString(LOGIN_CODE, NewPayActivity.this).equals("youke")) {
                                showYkRegister();
                            } else {
                                RealNamePageRequest smrz = new RealNamePageRequest();
                                smrz.post(mHandler);
                            }
                        }
                    },
                    new View.OnClickListener() {//取消
                        @Override
                        public void onClick(View v) {
                            renzhengDialog.cancel();
                            finish();
                        }
                    });
            renzhengDialog.show();
        }

    }


    /**
     * 实名认证
     */
    private void showIdcardDialog() {
        // Back goes to tryClick and submitted details go to idcardCallback.
        idcardDialog = new PlatformIdcardDialog.Builder()
                .setBackdClick(tryClick)
                .setIdcardCallback(idcardCallback)
                .show(this, getFragmentManager());

    }

    /**
     * 实名 返回
     */
    View.OnClickListener tryClick = new View.OnClickListener() {
        // Skipping verification still completes the pending registration.
        @Override
        public void onClick(View v) {
            if (idcardDialog != null) {
                idcardDialog.dismiss();
            }
            if (registerSuccess != null) {
                registerSuccess(registerSuccess);
            }

        }
    };
    /**
     * 实名
     * 姓名、身份证号
     */
    PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {
        @Override
        public void startPhoneRegister(String account, String signpass, String phonecode, String regpass, String phone, String invitecode, String validatecode) {
            //手机号注册没有这个
        }

        @Override
        public void startUserRegister(String account, String signpass, String passwords, String phone, String invitecode) {
            //游客注册没有这个
        }

        // Posts the name and ID number; the result comes back as message 132.
        @Override
        public void platformIdcard(String shimingName, String shimingNumber) {
            RealNameAuthProcess shiming = new RealNameAuthProcess();
            shiming.setRealName(shimingName);
            shiming.setIdCard(shimingNumber);
            shiming.post(mHandler);

        }
    };

    /**
     * 注册成功之后
     */
    private void registerSuccess(UserRegister registerSuccess) {

        // Success needs status "1" plus a non-empty name and password. Then the credentials are
        // saved, the login type becomes "putong" and reLogin runs. For other statuses, a result
        // text of literally "null" shows "账号已被注册", any other non-empty text is shown as is, and an
        // empty one shows nothing.
        if (registerSuccess.getStatus().equals("1")) {
            if (!TextUtils.isEmpty(registerSuccess.getUserName()) && !TextUtils.isEmpty(registerSuccess.getPassword())) {//判断数据有没有错
                saveUserInfoToPre(registerSuccess.getUserName(), registerSuccess.getPassword(), "");
                ToastUtil.showToast(NewPayActivity.this, "注册成功");
                /* 游客注册用到的 */
                PreSharedManager.setString("ing_password", registerSuccess.getPassword(), this);
                PreSharedManager.setString("ing_account", registerSuccess.getUserName(), this);
                PreSharedManager.setString(LOGIN_CODE, "putong", this);
                reLogin();
                //游客注册完成之后登陆账号
            } else {//注册失败
                ToastUtil.showToast(NewPayActivity.this, "注册失败");
            }
        } else {//注册失败
            String registerResult = registerSuccess.getRegisterResult();

            if (!TextUtils.isEmpty(registerResult)) {
                if ("null".equals(registerResult)) {
                    //注册失败
                    ToastUtil.showToast(NewPayActivity.this, "账号已被注册");
                } else {
                    //注册失败
                    ToastUtil.showToast(NewPayActivity.this, registerSuccess.getRegisterResult());
                }
            }

        }
    }

    /**
     * 保存【登陆】数据
     */
    private void saveUserInfoToPre(String sysid, String syspwd, String phoneStr) {
        // The only caller passes "" for phoneStr, so the user id is cleared here.
        CurrentUser.getInstance().userInfo.setSysid(sysid);
        CurrentUser.getInstance().userInfo.setPassword(syspwd);
        CurrentUser.getInstance().userInfo.setUserId(phoneStr);

        PreSharedManager.setString("account", sysid, this);
        PreSharedManager.setString("password", syspwd, this);
    }

    /**
     * 重新登陆
     */
    private void reLogin() {
        /***清空缓存所有用户数据***/
        CurrentUser.getInstance().userInfo.setUserId("");
        CurrentUser.getInstance().userInfo.setNikeName("");
        CurrentUser.getInstance().userInfo.setFanli(0);
        CurrentUser.getInstance().userInfo.setPhoneNumber("");

        CurrentUser.getInstance().userInfo.setPassword("");
        CurrentUser.getInstance().userInfo.setAccount("");
        CurrentUser.getInstance().userInfo.setSysid("");
        CurrentUser.getInstance().userInfo.setSyspwd("");

        // This clears the "password" that saveUserInfoToPre just wrote, so only "ing_account" and
        // "ing_password" still hold the new credentials.
        PreSharedManager.setString("password", "", this);
        PreSharedManager.setString("ykpassword", "", this);

        ToastUtil.showToast(NewPayActivity.this, "请重新登录");
        // Triggers the SDK's relogin hook, then closes this screen with no transition animation.
        MCApiFactory.getMCApi().getRelogin().doClick();
        finish();
        this.overridePendingTransition(0, 0);
    }

}
