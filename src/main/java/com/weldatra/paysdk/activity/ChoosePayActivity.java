/*
 * Runs the checkout screen for an in-game purchase: the player picks a payment channel or the
 * platform balance, may apply a coupon, and the order is placed and its outcome reported through
 * the pay callback obtained from MCApiFactory. Control starts in onCreate with a pay-switch
 * request. Its reply on cpHandler (message 69) inflates the layout, fills the coupon and price
 * fields and shows only the channels the server enables. The order, verification, registration and
 * identity requests all report to the single cpHandler, whose message codes dismiss tip dialogs,
 * open the web or scan-code activities and start order verification. State such as mcTradeNo,
 * resultPrice, isUseKaQuan and the tip dialogs is written by the request methods and read back in
 * the handler and in onActivityResult.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.adapter.KaQuanAdapter;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.Relogin;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.callback.SelectPTBTypeCallback;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.dialog.SelectPTBTypeDialog;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.entity.UserPTBInfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.entity.WFTOrderInfoEntity;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.process.AppPayProcess;
import com.weldatra.paysdk.http.process.JdPayProcess;
import com.weldatra.paysdk.http.process.PTBPayProcess;
import com.weldatra.paysdk.http.process.PaySwitchRequest;
import com.weldatra.paysdk.http.process.PayVerifyProcess;
import com.weldatra.paysdk.http.process.QuickRegisterRequest;
import com.weldatra.paysdk.http.process.RealNameAuthProcess;
import com.weldatra.paysdk.http.process.RealNamePageRequest;
import com.weldatra.paysdk.http.process.ScanPayProcess;
import com.weldatra.paysdk.http.process.UnionPayProcess;
import com.weldatra.paysdk.http.process.WXPayProcess;
import com.weldatra.paysdk.http.process.ZFBWapPayProcess;
import com.weldatra.paysdk.http.process.ZFBWapWebPayProcess;
import com.weldatra.paysdk.http.request.JdOrderRequest;
import com.weldatra.paysdk.http.request.ZFBWapVerifyRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MCMoneyUtils;
import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 支付选择和支付服务,支持游客注册,支持玩币支付
 * 
 */

@SuppressLint("NewApi")
public class ChoosePayActivity extends Activity {

	/**
	 * Filled only by handler message 86 and attached to the intent for the web activity opened on
	 * message 84, so that message must arrive first for the bundle to carry anything.
	 */
	Bundle mBundle; // 可能为null，适合做透传数据使用。
	
	/**
	 * Request codes matched in onActivityResult. FORORDERNUM belongs to the web page opened on
	 * message 34, ZFBFORORDERNUM to the page opened on messages 71 and 87, and YLFORORDERNUM to
	 * the pages opened on messages 84 and 129.
	 */
	protected static final int FORORDERNUM = 111;
	protected static final int ZFBFORORDERNUM = 222;
	protected static final int YLFORORDERNUM = 333;
	
	private static final String LOGIN_CODE = "logincode";
	private static final String TAG = "ChoosePayActivity";
	/**
	 * When true, every order request attaches kaQuanId, and the balance check in
	 * selectPtbTypeCallback subtracts cute from the amount due. It is set and cleared together
	 * with upTo, cute and resultPrice in message 69 and in the coupon popup.
	 */
	private boolean isUseKaQuan;
	/**
	 * Order number that haveTradeNo requires before verificationOrderInfo will post. It comes from
	 * the Alipay order result, from the "num" extra of a returning web page, or from
	 * PlatformConfig's order number.
	 */
	private String mcTradeNo = "";
	/**
	 * Decides the branch of message 87: "2" opens the scan-code activity and any other value opens
	 * the web payment page. paySelect sets it before each of the three order kinds that can end in
	 * message 87.
	 */
	private String isWeb = "1";
	/**
	 * Set to 1 or 2 by the two scan-code order methods. Message 87 reads it only to choose the
	 * tracking label.
	 */
	private int paytype = 0;

	RadioButton radioWX;
	RadioButton radioWXAPP;
	RadioButton radioZFB;
	RadioButton radioPTB;
	RadioButton radioZFBWAP;
	RadioButton radioYL;
	RadioButton radioJD;
	RadioButton radioZFBSM;
	RadioButton radioZFBWebSM;
	RadioButton radioWXSM;
	Button buttonPay;
	Button btnPtbPay;
	Button buttonCancle;
	MCTipDialog ptbTipDialog;
	MCTipDialog zfbTipDialog;
	MCTipDialog zfbWTipDialog;
	MCTipDialog ptbInfoDialog;
	MCTipDialog wxTipDialog;
	PlatformYoukeRegisterDialog youkeRegisterDialog;
	PlatformZhifuYoukeDialog zhifuYoukeDialog;
	private Dialog renzhengDialog;
	PlatformIdcardDialog idcardDialog;
	
	UserRegister registerSuccess;
	
	private String userPtbMoney = "";
	private String fanli = "";
	private String upTo = "";
	private String cute = "";
	private TextView jiaGe,yuanJia;
	private TextView kaQuanContent;
	private RelativeLayout yuanJiaRl,kaQuanRl;
	private ImageView choosekaQuan;
	/**
	 * Field initializers run when the activity is constructed, so this starts as the raw price.
	 * Later it holds the discounted price as a two-decimal string, or "0" when a coupon covers
	 * everything. It drives display, tracking and the balance dialog, but no order request sends
	 * it.
	 */
	private String resultPrice = MCApiFactory.getMCApi().getPrice();
	private String kaQuanId = "";
	private List<PaySwitchInfo.Data> kaQuanList;
	/**
	 * Becomes true only on message 1130, and showRenZheng shows nothing while it is false.
	 */
	private Boolean rz = false;

	private ProgressDialog progressDialog;
	private Context context;
	private LinearLayout kaQuanlayout;
	private PopupWindow mPopup;
	private boolean mShowing;
	private ListView kaQuanListView;
	/**
	 * Parsed from the pay-switch reply. Values below 3 hide the coupon row and empty the coupon
	 * list.
	 */
	private int userRank = -1;
	/**
	 * Set to "1" here and in ptb_pay, but the request methods pass their own literal "1" to
	 * setCode rather than reading this field.
	 */
	String payCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//调用支付加载框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		progressDialog.setCancelable(false);
		progressDialog.show();

		//切换
		PaySwitchRequest req = new PaySwitchRequest();
		req.setPrice(MCApiFactory.getMCApi().getPrice());
		// Sends the original price; the reply arrives as message 69 on success or 70 on failure.
		req.post(cpHandler);
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		
		// Runs from message 69 right after setContentView. Because onActivityResult posts a new
		// pay-switch request, this can run again and rebind every field to a freshly inflated
		// layout. Views are found by resource name at runtime, so a renamed layout id yields null
		// here.
		RadioGroup radio_group = (RadioGroup) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rg_pay_type"));
		yuanJia = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_yuanjia"));
		yuanJiaRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context,"qw_pay_yuanjia_rl"));
		
		//游客隐藏卡券部分
		kaQuanRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context,"qw_pay_kaquan_rl"));
		// Guest logins, stored under LOGIN_CODE as "youke", never see the coupon row. Message 69
		// applies the same rule again after deciding coupon visibility by rank.
		if (PreSharedManager.getString(LOGIN_CODE, context).equals("youke")) {
			kaQuanRl.setVisibility(View.GONE);
		}
		
		choosekaQuan = (ImageView) findViewById(MCHInflaterUtils.getControl(this,"qw_pay_kaquanlist"));
		choosekaQuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty list only shows a toast. Otherwise the popup is rebuilt on each tap so
				// it reflects the current kaQuanList.
				if (kaQuanList == null || kaQuanList.size() == 0) {
					Toast.makeText(context, "亲，无可用卡券", Toast.LENGTH_SHORT).show();
				} else {
					initPopup();
					mPopup.showAsDropDown(kaQuanlayout, 0, 2);
				}
				
			}
		});
		
		kaQuanContent = (TextView) findViewById(MCHInflaterUtils.getControl(context,"qw_pay_kaquan_content"));
		kaQuanlayout = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_kaquanll"));
		
		radioWX = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay"));
		radioWXAPP = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay_app"));
		radioZFB = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfb_pay"));
		radioPTB = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_ptb_pay"));
		// The platform-balance button shows the balance string cached in CurrentUser as its label;
		// the string is shown as is.
		if (radioPTB != null) {
			String content = CurrentUser.getInstance().getPlatformMoney();
			radioPTB.setText("(余额:"+ content +")");
		}
		radioZFBWAP = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay"));
		radioYL = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_yinlian_pay"));
		radioJD = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_jdwap_pay"));
		radioZFBSM = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_saoma"));
		radioZFBWebSM = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_websaoma"));
		radioWXSM = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay_saoma"));
		
		// Attached before the pay buttons are found. That works because the listener only fires on
		// a later check change, by which point both buttons are assigned.
		radio_group.setOnCheckedChangeListener(payTypeChangeListener);
		buttonPay = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "btn_mc_pay"));
		buttonPay.setVisibility(View.VISIBLE);
		buttonPay.setEnabled(true);
		buttonPay.setOnClickListener(payClickListener);
		
		btnPtbPay = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "btn_mc_ptb_pay"));
		// Hidden at start. payTypeChangeListener swaps which of the two pay buttons is visible, so
		// only one is shown at a time.
		btnPtbPay.setVisibility(View.GONE);
		btnPtbPay.setOnClickListener(ptbpayClickListener);
		
		//设置QQ号和QQ服务时间
		TextView qwQQNum = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_qq_num"));
		// The QQ number and service time text are replaced only when the config string is
		// non-empty; otherwise the layout's default text stays.
		if(!PlatformConfig.getInstance().getQQ().isEmpty()){
			qwQQNum.setText(""+PlatformConfig.getInstance().getQQ());
		}
		TextView qwServiceTime = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_item_qw"));
		if(!PlatformConfig.getInstance().getServiceTime().isEmpty()){
			qwServiceTime.setText(""+PlatformConfig.getInstance().getServiceTime());
		}
		
		//设置价格和商品名称
		TextView tv_pay_productname = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView4"));
		jiaGe = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView5"));
		tv_pay_productname.setText(MCApiFactory.getMCApi().getContent());
		// Shows the undiscounted price. Message 69 overwrites it when a coupon applies.
		jiaGe.setText("¥"+ MCApiFactory.getMCApi().getPrice());
		
		//设置返回按钮
		ImageView back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(),"id","iv_mch_pay_back"));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 0 is what this class reports on every cancel path: the back arrow, the
				// hardware back key and a failed Alipay SDK result.
				MCApiFactory.getMCApi().getPayCallback().callback(0);
				finish();
			}
		});
		
		
	}
	
	private View.OnClickListener payClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// showNetMsg returns false when there is no network, and the click is then dropped.
			if (!NetUtil.showNetMsg(ChoosePayActivity.this)) {
				return;
			}
			String content = CurrentUser.getInstance().getUserId();
			// An empty user id means the session is gone. Relogin runs first, and only a
			// successful re-login continues to paySelect; a failure finishes the screen.
			if (!TextUtils.isEmpty(content)) {
				paySelect();
			} else {
				new Relogin(ChoosePayActivity.this).start(new Relogin.Listener() {
					
					@Override
					public void reLoginResult(boolean result) {
						MCLog.e(TAG, "reLogin res = " + result);
						if (result) {
							// Disabled before paying so a second tap cannot place a duplicate
							// order. The error handlers for messages 66 and 23 re-enable the
							// buttons.
							buttonPay.setEnabled(false);
							paySelect();
						} else {
							Toast.makeText(ChoosePayActivity.this, "支付失败,请登录", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});
			}
		}
	};
	
	private View.OnClickListener ptbpayClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// paySelect routes to the balance dialog when the platform-balance radio is checked.
			// The button stays disabled until the balance check fails or error message 23 arrives.
			paySelect();
			btnPtbPay.setEnabled(false);
		}
	};
	
	private void paySelect() {
		// 进行玩币支付 -> 选择支付方式-> 进行支付 -> 提交服务器验证-> 返回支付结果
		MCApiFactory.getMCApi().getPayCallback().callback(2);
		payCode = "1";
		// The radios are tested in a fixed order and the first checked one wins. The two app-based
		// channels first check that the Alipay or WeChat app is installed and only toast when it
		// is missing.
		if (radioZFB.isChecked()) {
			if (PaykeyUtil.isAvilible(this,"com.eg.android.AlipayGphone")) {
				zfbPayProcess();
			} else {
				ToastUtil.showToast(this, "您还未安装支付宝");
			}
		} else if (radioWX.isChecked()) {
			if (PaykeyUtil.isAvilible(this,"com.tencent.mm")) {
				wftPayProcess();
			} else {
				ToastUtil.showToast(this, "您还未安装微信，无法使用微信支付");
			}
		} else if (radioWXAPP.isChecked()) {
			if (PaykeyUtil.isAvilible(this,"com.tencent.mm")) {
				wxPayProcess();
			} else {
				ToastUtil.showToast(this, "您还未安装微信，无法使用微信支付");
			}
		} else if (radioZFBWAP.isChecked()){
			zfbWapPayProcess();
		} else if (radioYL.isChecked()){
			ylPayProcess();
		} else if (radioPTB.isChecked()){
			// No request is made for the balance path. The dialog is built from the rebate and
			// balance cached in CurrentUser, and parseFloat throws if the cached balance string is
			// not numeric.
			UserPTBInfo info = new UserPTBInfo();
			info.setFanli(CurrentUser.getInstance().userInfo.getFanli());
			info.setPtbMoney(Float.parseFloat(CurrentUser.getInstance().getPlatformMoney()));
			handlerPtbInfo(info);
		}else if (radioJD.isChecked()){
			jdPayProcess();
		}else if (radioZFBSM.isChecked()){
			// The scan-code and web scan-code choices share the order flow that ends in message
			// 87, so isWeb must be set here to steer that message to the right activity.
			isWeb = "2";
			zfbSmPayProcess();
		}else if (radioZFBWebSM.isChecked()){
			isWeb = "1";
			zfbWap2PayProcess();
		}else if (radioWXSM.isChecked()){
			isWeb = "2";
			wxSmPayProcess();
		} else {
			ToastUtil.showToast(this, "请选择支付方式");
		}
	}
	
	private void handlerPtbInfo(UserPTBInfo info) {
		// Both values are rounded to two decimals for display and for the later balance check; for
		// example 5.5f becomes "5.50" and 0.125f rounds to "0.13".
		userPtbMoney = String.format("%.2f", info.getPtbMoney());
		fanli = String.format("%.2f", info.getFanli());
		new SelectPTBTypeDialog.Builder()
				.setTitle("玩贝支付")
				.setPTB("玩贝余额:"+ userPtbMoney)
				.setPayPTB(""+ resultPrice)
				.setFanli(""+ fanli)
				.setmmSelectPTBTypeCallback(selectPtbTypeCallback)
				.show((ChoosePayActivity.this),
						getFragmentManager());
	}
	
	private SelectPTBTypeCallback selectPtbTypeCallback = new SelectPTBTypeCallback() {
		@Override
		public void selectPTBPayType(View view, boolean isGameType) {
				MCLog.e(TAG, "fun#selectPtbTypeCallback" + "  isGameType = " + isGameType);
				// The amount due starts from getKaquan() and, when a coupon is applied, has cute
				// subtracted.
				float ka = MCApiFactory.getMCApi().getKaquan();
					float banlance;
					if (isUseKaQuan) {
						banlance = ka - Float.parseFloat(cute);
					} else {
						banlance = ka;
					}
					// Payment proceeds when the rebate plus the balance covers the amount due.
					// Example: getKaquan() 10 with cute "3" gives 7; fanli "2.00" and balance
					// "5.00" give 2 + 5 − 7 = 0, which passes. A balance of "4.99" fails, shows
					// the toast and re-enables the button.
					if ((MCMoneyUtils.priceToFloat(fanli)+MCMoneyUtils.priceToFloat(userPtbMoney) - banlance) >= 0) {
						Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "wanbeipay", "CNY", Float.parseFloat(resultPrice));
						ptb_pay("1");
					} else {
						Toast.makeText(ChoosePayActivity.this, "平台币不足，请使用其它支付方式！", Toast.LENGTH_SHORT).show();
						btnPtbPay.setEnabled(true);
					}

		}
	};
	
	private RadioGroup.OnCheckedChangeListener payTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        	// At a zero price only the platform balance is allowed. Forcing the PTB radio
        	// re-enters this listener with the PTB id, which passes this test and falls into the
        	// branch that shows btnPtbPay.
        	if (Float.parseFloat(resultPrice) == 0f  && !(checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_ptb_pay"))) {
    			Toast.makeText(context, "0元仅支持玩贝充值！", Toast.LENGTH_SHORT).show();
        		radioPTB.setChecked(true);
    			return;
    		}
            // Only the visibility of the two pay buttons changes here. The app-based WeChat radio
            // matches no branch, so the buttons keep the state left by the previous selection.
            if(checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfb_pay")){
                buttonPay.setVisibility(View.VISIBLE);
                btnPtbPay.setVisibility(View.GONE);
            }else if(checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_ptb_pay")){
                buttonPay.setVisibility(View.GONE);
                btnPtbPay.setVisibility(View.VISIBLE);
            }else if(checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay")
           		 || checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay")
           		|| checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_yinlian_pay")
            	  || checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_jdwap_pay")
            	   || checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_saoma")
            	   || checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay_saoma")
            	   || checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_websaoma")){
           	 
           	buttonPay.setVisibility(View.VISIBLE);
           	btnPtbPay.setVisibility(View.GONE);
           }
        }
    };
    
	/*********************************************************************************
	 ** 微信支付
	 *********************************************************************************/
	WXPayCallback wxPayCallback = new WXPayCallback() {
		
		@Override
		public void wxPaySuccess() {
			MCLog.e(TAG, "fun#onResp" + " verificationOrderInfo");
			// WeChat reports success through this callback, registered in wftPayProcess and
			// wxPayProcess, and the order is then confirmed with the server.
			verificationOrderInfo();
		}
	};

	/*********************************************************************************
	 ** 验证订单
	 *********************************************************************************/
	public void verificationOrderInfo() {
		// Nothing is sent while mcTradeNo is empty; haveTradeNo logs and shows an empty toast. The
		// PayVerifyProcess reply comes back on cpHandler.
		if (haveTradeNo()) {
			String mcOrderNumber = mcTradeNo;
			PayVerifyProcess.post(cpHandler);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only reports the cancel; super.onKeyDown still runs, so the usual back handling closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 取消支付
			MCApiFactory.getMCApi().getPayCallback().callback(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	public Handler cpHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Pay-switch reply: inflates the layout, applies coupon and rank rules, then shows
			// only the enabled channels and the guest tip. A null payload only shows an error
			// toast, leaving no layout beyond the progress dialog.
			case 69:
				progressDialog.cancel();
				if (msg.obj != null) {
					int qw_pay_choose = DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_choose_pay");
					setContentView(qw_pay_choose);
					initView();
					payCode = "1";
					PaySwitchInfo switchInfo = (PaySwitchInfo) msg.obj;
					kaQuanList = switchInfo.getCoupon_list();
					// parseInt throws if user_rank is missing or not numeric, which would stop the
					// layout setup halfway.
					userRank = Integer.parseInt(switchInfo.getUser_rank());
					
					if (userRank < 3) {
						kaQuanRl.setVisibility(View.GONE);
						kaQuanList = new ArrayList<PaySwitchInfo.Data>();
					} else {
						kaQuanRl.setVisibility(View.VISIBLE);
						kaQuanList = switchInfo.getCoupon_list();
					}
					
					
					if (kaQuanList != null && kaQuanList.size() != 0) {
						// The first coupon from the reply is pre-selected; the popup lets the
						// player switch later.
						PaySwitchInfo.Data kaQuanData = (PaySwitchInfo.Data) switchInfo.getCoupon_list().get(0);
						kaQuanContent.setText("已减去" + kaQuanData.getCute() + "(满" + kaQuanData.getUpto() + "减" + kaQuanData.getCute() +")");
						kaQuanId = kaQuanData.getCoupon_id();
						//显示原价
						yuanJiaRl.setVisibility(View.VISIBLE);
						yuanJia.setText(MCApiFactory.getMCApi().getPrice());
						// Example: price "10.00" and cute "3" give 7.0, formatted "7.00". With
						// cute "12" the result is −2, formatted "-2.00", which the next check
						// turns into "0.00".
						float huilv = Float.parseFloat(MCApiFactory.getMCApi().getPrice()) - Float.parseFloat(kaQuanData.getCute());
						String mHuiLv = new DecimalFormat("0.00").format(huilv);//保留两位小数
						isUseKaQuan = true;
						upTo = kaQuanData.getUpto();
						cute = kaQuanData.getCute();
						mHuiLv = Float.parseFloat(mHuiLv) > 0 ? mHuiLv : "0.00";
						resultPrice = mHuiLv;
						jiaGe.setText("¥" + mHuiLv);
						// A fully covered price is stored as "0" rather than "0.00". The listener
						// then forces the platform-balance radio, since that is the only option
						// payTypeChangeListener accepts at zero.
						if (mHuiLv.equals("0.00")) {
							resultPrice = "0";
						}
						if (Float.parseFloat(resultPrice) == 0f) {
							radioPTB.setChecked(true);
						}
						
					} else {
						kaQuanContent.setText("无可用卡券");
						yuanJiaRl.setVisibility(View.GONE);
						isUseKaQuan = false;
						upTo = "";
						cute = "";
						resultPrice = MCApiFactory.getMCApi().getPrice();
						
					}
					
					//判断是否是游客
					if (PreSharedManager.getString(LOGIN_CODE, context).equals("youke")) {
						//是游客则隐藏卡券
						kaQuanRl.setVisibility(View.GONE);
					}
					
					// return_msg must have at least 11 characters or substring throws.
					initPaySwitch(switchInfo.getReturn_msg());
					showPayTip();
				} else {
					ToastUtil.showToast(ChoosePayActivity.this,"请求错误");
				}
				break;
			// Pay-switch failure: the error is shown and the screen closes.
			case 70:
				String error = (String) msg.obj;
				progressDialog.cancel();
				ToastUtil.showToast(ChoosePayActivity.this, error);
				finish();
				break;
			// Marks that real-name verification is required. Guests get the guest tip; others get
			// the verification dialog from showRenZheng.
			case 1130:
				progressDialog.cancel();
				rz = true;
				if (PreSharedManager.getString(LOGIN_CODE, context).equals("youke")) {
					showPayTip();
				} else {
					showRenZheng();
				}
				break;
			// Messages 16, 65 and 121 all end in handlerVerificationResult, which reports success
			// and closes the screen. 65 and 121 also disable the pay button first.
			case 16:
				handlerVerificationResult();
				break;
			case 65:
				buttonPay.setEnabled(false);
				handlerVerificationResult();
				break;
			// Order failure on the shared wxTipDialog path: the tip is dismissed and the pay
			// button re-enabled so the player can retry.
			case 66: {
				if (wxTipDialog != null) wxTipDialog.dismiss();
				String errorMsg = (String) msg.obj;
				buttonPay.setEnabled(true);
				if (!TextUtils.isEmpty(errorMsg)) {
					Toast.makeText(ChoosePayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
				}
				break;
			case 121:
				buttonPay.setEnabled(false);
				handlerVerificationResult();
				break;
			case 17:
				Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			// Identity verification passed: registration is finished with the result stored by
			// message 3.
			case 132:
				if (idcardDialog != null)
					idcardDialog.dismiss();
				if (registerSuccess != null)
					registerSuccess(registerSuccess);
				String data = (String) msg.obj;
				ToastUtil.showToast(ChoosePayActivity.this, data);
				break;
			case 133:
				String error2 = (String) msg.obj;
				ToastUtil.showToast(ChoosePayActivity.this, error2);
				break;
			// Registration reply. When the real-name switch is "1", the identity dialog comes
			// first and completion waits for message 132 or tryClick; otherwise the result is
			// processed at once.
			case 3:
				registerSuccess = (UserRegister) msg.obj;
				if (youkeRegisterDialog != null)
					youkeRegisterDialog.dismiss();
				String isRealName = PlatformConfig.getInstance().getRealNameSwitch();
				if (!TextUtils.isEmpty(isRealName)
					&& isRealName.equals("1")) {
					showIdcardDialog();
				} else {
					registerSuccess(registerSuccess);
				}
				break;
			// An empty error text falls back to a generic failure message.
			case 4:
				String registerError = (String) msg.obj;
				if (TextUtils.isEmpty(registerError))
					registerError = "注册失败";
				ToastUtil.showToast(ChoosePayActivity.this, registerError);
				break;
			// renzhengDialog is set here because RealNamePageRequest is posted only from inside
			// that dialog. The returned page opens in ShiMingActivity, and this screen closes.
			case 103:
				//实名认证
				renzhengDialog.cancel();
				String mchsmrzurl = (String) msg.obj;
				Intent smrz = new Intent(context, ShiMingActivity.class);
				smrz.putExtra("html", mchsmrzurl);
				startActivity(smrz);
				finish();
				break;
			case 86:
				mBundle = msg.getData();
				break;
				/////////////////////////////////////////////////////////////////////////
			case 22:
				PTBPayResult ptbPayResult = (PTBPayResult) msg.obj;
				handlerPTBPayResult(ptbPayResult);
				break;
			// Balance-payment failure: the tip closes and the balance button is re-enabled for
			// retry.
			case 23:
				String errorMessage = (String) msg.obj;
				if (ptbTipDialog != null)
					ptbTipDialog.dismiss();
				btnPtbPay.setEnabled(true);
				Toast.makeText(ChoosePayActivity.this, errorMessage,
						Toast.LENGTH_SHORT).show();
				break;
			// Balance info reply: the loading tip closes and the same dialog as the cached path is
			// shown.
			case 24:
				if (ptbInfoDialog != null)
					ptbInfoDialog.dismiss();
				UserPTBInfo ptbInfo = (UserPTBInfo) msg.obj;
				handlerPtbInfo(ptbInfo);
				break;
			case 25:
				String message = "获取平台币,网络异常";
				if (ptbInfoDialog != null)
					ptbInfoDialog.dismiss();
				Toast.makeText(ChoosePayActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
				///////////////////////////////////////////////////////////////////
			case 87: {
				// 支付宝WAP下单成功
				if (wxTipDialog != null) wxTipDialog.dismiss();
				// Order placed for one of the three isWeb flows. The tip dialog is the shared
				// wxTipDialog because those order methods store their tip there.
				buttonPay.setEnabled(false);
				// With isWeb "2" the returned string is a code URL for MCSaoMaActivity, and
				// paytype picks the tracking label. Otherwise it is HTML for ZFBWapActivity.
				if (isWeb == "2") {
					if (paytype == 1) {
						Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "zfbpay", "CNY", Float.parseFloat(resultPrice));
					} else if (paytype == 2) {
						Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "weixinpay", "CNY", Float.parseFloat(resultPrice));
					}
					String maUrl = (String) msg.obj;
					Intent intent = new Intent(ChoosePayActivity.this, MCSaoMaActivity.class);
					intent.putExtra("maUrl", maUrl);
					intent.putExtra("resultPrice", resultPrice);
					startActivity(intent);
					finish();
				} else {
					Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "zfbpay", "CNY", Float.parseFloat(resultPrice));
					Intent intent = new Intent(ChoosePayActivity.this, ZFBWapActivity.class);
					intent.putExtra("html", (String) msg.obj);
					startActivityForResult(intent, ZFBFORORDERNUM);
					finish();
				}
				}
				break;
			case 88: {
				//支付宝WAP下单失败
				if (wxTipDialog != null) wxTipDialog.dismiss();
				Toast.makeText(ChoosePayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			// Web Alipay order reply. Unlike message 87, the screen stays open, so
			// onActivityResult receives the ZFBFORORDERNUM result.
			case 71:
				//支付宝WAP下单成功
				if (zfbWTipDialog != null) zfbWTipDialog.dismiss();
				Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "zfbpay", "CNY", Float.parseFloat(resultPrice));
				Intent intent = new Intent(ChoosePayActivity.this, ZFBWapActivity.class);
				intent.putExtra("html", (String) msg.obj);
				startActivityForResult(intent, ZFBFORORDERNUM);
				break;
			// Web Alipay order failure; only the zfbWTipDialog set by the two web Alipay order
			// methods is closed.
			case 72:
				//支付宝WAP下单失败
				if (zfbWTipDialog != null) zfbWTipDialog.dismiss();
				Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 34: {
				//微信下单成功
				if (wxTipDialog != null) wxTipDialog.dismiss();
				// The tracking label depends on whether the config routes this web flow to Alipay.
				// The web page is opened for a result so onActivityResult can verify the order.
				String payName = PlatformConfig.getInstance().isWftAlipay() ? "zfbpay" : "weixinpay";
				Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), payName, "CNY", Float.parseFloat(resultPrice));
				Intent wftintent = new Intent(ChoosePayActivity.this, WFTWebActivity.class);
				wftintent.putExtra("html", (String) msg.obj);
				startActivityForResult(wftintent, FORORDERNUM);
				}
				break;
			// Order failure: shows the server's text as is, even if empty.
			case 35: {
				//微信下单失败
				String errMsg = (String) msg.obj;
				if (wxTipDialog != null) wxTipDialog.dismiss();
				Toast.makeText(ChoosePayActivity.this, errMsg, Toast.LENGTH_SHORT).show();
			}
				break;
			// Messages 18 and 19 are only logged.
			case 18:
				MCLog.e(TAG, "PASSTHROUGH_SUCCESS");
				break;
			case 19:
				MCLog.e(TAG, "PASSTHROUGH_FAIL");
				break;
			// The HTML returned by the order request made in jdPayProcess is shown in
			// JdWapActivity together with the bundle stored by message 86.
			case 84: {
				//京东下单成功
				if (wxTipDialog != null) wxTipDialog.dismiss();
				Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "jdpay", "CNY", Float.parseFloat(resultPrice));
				Intent jdintent = new Intent(ChoosePayActivity.this, JdWapActivity.class);
				jdintent.putExtra("html", (String) msg.obj);
				jdintent.putExtras(mBundle);
				startActivityForResult(jdintent, YLFORORDERNUM);
				finish();
			}
				break;
			// The returned page opens in WFTWebActivity under YLFORORDERNUM, so any result code
			// leads to verification with the config's order number.
			case 129: {
				//银联下单成功，跳转至银联h5页面
				if (wxTipDialog != null) wxTipDialog.dismiss();
				Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "yinlianpay", "CNY", Float.parseFloat(resultPrice));
				Intent wftintent = new Intent(ChoosePayActivity.this, WFTWebActivity.class);
				wftintent.putExtra("html", (String) msg.obj);
				startActivityForResult(wftintent, YLFORORDERNUM);
				}
				break;
			// Signed order info arrived; handlerZfbPayResult hands it to the Alipay SDK on a
			// worker thread.
			case 7:
				//支付宝下单成功
				if (zfbTipDialog != null) zfbTipDialog.dismiss();
				Tracking.setPaymentStart(PlatformConfig.getInstance().getOrderNumber(), "zfbpay", "CNY", Float.parseFloat(resultPrice));
				ZFBVerificationResult zfbResult = (ZFBVerificationResult) msg.obj;
				handlerZfbPayResult(zfbResult);
				break;
			// Order failure for the zfbTipDialog path; nothing is re-enabled.
			case 8:
				//支付宝下单失败
				if (zfbTipDialog != null) zfbTipDialog.dismiss();
				Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			// Raw Alipay SDK result posted by the worker thread in handlerZfbPayResult.
			case 9:
				PayResult payResult = new PayResult((String) msg.obj);
				handlerZfbSDKResult(payResult);
				break;
			default:
				break;
			}
		}

		// Shown only to accounts with no account name and only while the "paytip" preference is
		// not "no". mpayType is stored for mmNeedGoClick, which depends on it being set here
		// first.
		private void showPayTip() {
			if (TextUtils.isEmpty(CurrentUser.getInstance().getAccount())) {
				if (!PreSharedManager.getString("paytip", ChoosePayActivity.this).equals("no")) {
					String payTip;
					mpayType = PlatformConfig.getInstance().getPayType();
					if (mpayType.equals("1")) {
						payTip = "根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，游客账号不允许提供充值，建议您升级为正式账号再进行充值，保护您的账号安全。";
					} else {
						payTip = "您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。";
					}
					zhifuYoukeDialog = new PlatformZhifuYoukeDialog.Builder().setMmGoClick(mmNeedGoClick)
				                .setMmRegisterClick(youkeRegister)
				                .show(ChoosePayActivity.this,payTip,
				                        getFragmentManager());
				}
			}
		}
		
		// Each character of return_msg is a flag, and "1" shows the matching radio. Index 0 is
		// unused; 1 Alipay app, 2 ZFBWAP, 3 WX, 4 YL, 5 PTB, 6 WXAPP, 7 JD, 8 ZFBSM, 9 ZFBWebSM,
		// and 10 onward the WX scan radio. Example: "01000100000" shows only the Alipay app and
		// the balance.
		private void initPaySwitch (String switchInfo) {
			String payData = switchInfo.substring(0, 11);
			radioZFB.setVisibility("1".equals(payData.substring(1, 2)) ? View.VISIBLE : View.GONE);
			radioWX.setVisibility("1".equals(payData.substring(3, 4)) ? View.VISIBLE : View.GONE);
			radioYL.setVisibility("1".equals(payData.substring(4, 5)) ? View.VISIBLE : View.GONE);
			radioZFBWAP.setVisibility("1".equals(payData.substring(2, 3)) ? View.VISIBLE : View.GONE);
			radioPTB.setVisibility("1".equals(payData.substring(5, 6)) ? View.VISIBLE : View.GONE);
			radioWXAPP.setVisibility("1".equals(payData.substring(6, 7)) ? View.VISIBLE : View.GONE);
			radioJD.setVisibility("1".equals(payData.substring(7, 8)) ? View.VISIBLE : View.GONE);
			radioZFBSM.setVisibility("1".equals(payData.substring(8, 9)) ? View.VISIBLE : View.GONE);
			radioZFBWebSM.setVisibility("1".equals(payData.substring(9, 10)) ? View.VISIBLE : View.GONE);
			radioWXSM.setVisibility("1".equals(payData.substring(10)) ? View.VISIBLE : View.GONE);
		}
	};
	
	//==================================支付方式比较多，处理接口请移步Process下=====================================//
    /*********************************************************************************
     ** 处理支付宝支付信息
     *********************************************************************************/
    protected void handlerZfbPayResult(final ZFBVerificationResult result) {
        // An order without order info is rejected before mcTradeNo is touched, so a later
        // verification cannot use a stale number.
        if (result == null || TextUtils.isEmpty(result.getOrderInfo())) {
            Toast.makeText(ChoosePayActivity.this, "支付宝订单异常", Toast.LENGTH_SHORT).show();
            return;
        }
        mcTradeNo = result.getOrderNumber();
        //支付宝支付
        final String payInfo = result.getOrderInfo() + "&sign=\"" + result.getSign() + "\"&sign_type=\"RSA\"";
        MCLog.e(TAG, "payInfo = " + payInfo);
          // PayTask.pay blocks until the Alipay UI returns, so it runs on its own thread. The
          // result goes back to the main thread as message 9.
          Runnable payRunnable = new Runnable() {
              @Override
              public void run() {
                  //构造PayTask 对象
                  PayTask alipay = new PayTask(ChoosePayActivity.this);
                  //调用支付宝支付接口，获取支付结果
                  String res = alipay.pay(payInfo, true);
                  
                  Message msg = new Message();
                  msg.what = 9;
                  msg.obj = res;
                  cpHandler.sendMessage(msg);
              }
          };
          Thread payThread = new Thread(payRunnable);
          payThread.start();
   }
    
    /*********************************************************************************
     ** 处理支付宝支付回调信息
     *********************************************************************************/
    protected void handlerZfbSDKResult(PayResult result) {
        // A missing status is treated as "-1", a failure. Only 9000 and 8000 go on to server
        // verification; every other status reports cancel and closes.
        String resultStatus = "-1";// -1 支付失败
        if (!TextUtils.isEmpty(result.getResultStatus()))
            resultStatus = result.getResultStatus();
        // resultStatus 为“9000”或“8000”时查询订单
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
            // 支付结果
            MCLog.e(TAG, "fun#handlerZfbSDKResult " + "支付结果 --resultStatus ="
                    + resultStatus);
            verificationOrderInfo();
            buttonPay.setEnabled(false);
        } else {
            // 其它resultStatus 代表支付失败
            MCLog.e(TAG, "fun#handlerZfbSDKResult " + "支付失败 --resultStatus = "
                    + resultStatus + " Result = " + result.getResult());
            // 取消支付
            MCApiFactory.getMCApi().getPayCallback().callback(0);
            Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

	/**
	 * An empty trade number stops verification and shows an empty toast.
	 */
	private boolean haveTradeNo() {
		if (TextUtils.isEmpty(mcTradeNo)) {
			MCLog.e(TAG, "mcTradeNo is null");
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/*********************************************************************************
     ** 处理服务器验证结果
     *********************************************************************************/
    protected void handlerVerificationResult() {
        // 支付成功
        MCApiFactory.getMCApi().getPayCallback().callback(1);
		// Reaching here means the server confirmed the order: code 1 is reported to the game and
		// the screen closes.
		finish();
    }
    
    /*********************************************************************************
     ** 玩币支付
     *********************************************************************************/
    public final void ptb_pay(String payCode) {
    	// The parameter only updates the payCode field. The request carries the original price
    	// plus the coupon id when one is in use; the reply comes back as message 22 or 23.
    	this.payCode = payCode;
    	PTBPayProcess req = new PTBPayProcess();

	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend(MCApiFactory.getMCApi().getExtension());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setCode("1");
	    req.post(cpHandler);
	    ptbTipDialog = new MCTipDialog.Builder().setMessage("正在交易..").show(
	            this, getFragmentManager());
    }
    
    /**
     * Any non-null result counts as success: the result page opens with the original price and
     * product name, code 1 is reported, and this screen closes.
     */
    protected void handlerPTBPayResult(PTBPayResult ptbPayResult) {
    	if (ptbTipDialog != null)
			ptbTipDialog.dismiss();
    	if (ptbPayResult != null) {
    		Bundle bundle = new Bundle();
       	 	bundle.putString("price", MCApiFactory.getMCApi().getPrice());
       	 	bundle.putString("productname", MCApiFactory.getMCApi().getContent());
    		Intent intent = new Intent(this,PTBPayResultActivity.class);
    		intent.putExtras(bundle);
    		startActivity(intent);
			// 支付成功
			MCApiFactory.getMCApi().getPayCallback().callback(1);
			finish();
    	} else {
    		Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
    	}
    }
    
    /*********************************************************************************
     ** 支付宝支付
     *********************************************************************************/
    private void zfbPayProcess() {
    	// Builds the app-based Alipay order from the API's product fields. Its tip goes into
    	// wxTipDialog, so messages that dismiss that field close it.
    	AppPayProcess req = new AppPayProcess();
	     /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    // This flag is the only difference from the request built in wftPayProcess, which uses the
	    // same request class.
	    req.setAlipay( "1");
	    req.setCode("1");
	    req.post(cpHandler);
	    wxTipDialog = new MCTipDialog.Builder().setMessage("获取订单中..").show(
	            this, getFragmentManager());
	    
    }
    
    /**
     * With pay type "1" the player may not pay as a guest, so this closes the screen. Otherwise
     * the verification dialog is tried, which appears only after message 1130 has set rz.
     */
    View.OnClickListener mmNeedGoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(zhifuYoukeDialog != null){
            	if (mpayType.equals("1")) {
                    zhifuYoukeDialog.dismiss();
                    ChoosePayActivity.this.finish();
				} else {
					 //实名认证
	                zhifuYoukeDialog.dismiss();
	                showRenZheng();
				}
				
            }
        }
    };
    
	/**
	 * Read by mmNeedGoClick, so it must be set by showPayTip before that listener can fire.
	 */
	private String mpayType;
    View.OnClickListener youkeRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //游客注册
            showYkRegister();
        }
    };
    
	private void zfbWapPayProcess() {
		// Web Alipay order whose reply comes as message 71 or 72, both of which close
		// zfbWTipDialog.
		ZFBWapPayProcess req = new ZFBWapPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setCode("1");
	    req.post(cpHandler);
	    zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..").show(
	            this, getFragmentManager());
	}
	
	private void zfbWap2PayProcess() {
		// Shares its fields with zfbWapPayProcess but uses a different request class. paySelect
		// sets isWeb to "1" first, so a reply on message 87 opens the web page.
		ZFBWapWebPayProcess req = new ZFBWapWebPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setCode("1");
	    req.post(cpHandler);
	    zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..").show(
	            this, getFragmentManager());
	}
	
	//微公众支付
	private void wftPayProcess() {
		//设置微信回调
        MCApiFactory.setWXPayCallback(wxPayCallback);
		// The WeChat callback is registered before the order is placed so a success reported later
		// reaches verificationOrderInfo.
		AppPayProcess req = new AppPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setCode("1");
	    req.post(cpHandler);
	    wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..").show(
	            this, getFragmentManager());
	}
	
	private void wxPayProcess() {
		//设置微信回调
        MCApiFactory.setWXPayCallback(wxPayCallback);
        // App-based WeChat order. It sets up the same callback as wftPayProcess and stores its tip
        // in wxTipDialog.
        WXPayProcess req = new WXPayProcess();
	     /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setCode("1");
	    req.post(cpHandler);
	    wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..").show(
	            this, getFragmentManager());
	}
	
	private void jdPayProcess() {
		// Unlike the other channels, this request is not posted by itself. Its body is sent as the
		// raw entity to the configured order URL through JdOrderRequest, and the reply comes back
		// to cpHandler.
		JdPayProcess req = new JdPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setCode("1");
	    // 提交京东下单请求
	    RequestParams params = new RequestParams();
	    try {
	        // StringEntity can throw for an unsupported encoding. The parameters are then dropped
	        // and only a log is written.
	        params.setBodyEntity(new StringEntity(req.getBody()));
	    } catch (UnsupportedEncodingException e) {
	        params = null;
	        MCLog.e("JDWapOrderInfoProcess", "fun#post UnsupportedEncodingException:" + e);
	    }
	    // When no request is sent, the tip dialog below still opens and nothing on this path
	    // dismisses it.
	    if (cpHandler != null && params != null) {
	        new JdOrderRequest(cpHandler).post(PlatformConfig.getInstance().getJdOrderUrl(), params);
	    } else {
	        MCLog.e("JDWapOrderInfoProcess", "fun#post handler is null or url is null");
	    }
	    wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..").show(
	            this, getFragmentManager());
	}
	
	private void zfbSmPayProcess() {
		// paytype 1 makes message 87 track this as Alipay. The pay type string is what separates
		// this order from wxSmPayProcess.
		paytype = 1;
		ScanPayProcess req = new ScanPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setCode("1");
	    req.setPayType("020");
	    req.post(cpHandler);
	    wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..").show(
	            this, getFragmentManager());
	}
	
	private void wxSmPayProcess() {
		// paytype 2 makes message 87 track this as WeChat. Otherwise this order matches
		// zfbSmPayProcess.
		paytype = 2;
		ScanPayProcess req = new ScanPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setNotifyUrl(MCApiFactory.getMCApi().getCpcallbackUri());
	    req.setCode("1");
	    req.setPayType("010");
	    req.post(cpHandler);
	    wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..").show(
	            this, getFragmentManager());
	    
	}
	
	private void ylPayProcess() {
		// The union order reply comes back on cpHandler and shares wxTipDialog with the other
		// channels.
		UnionPayProcess req = new UnionPayProcess();
	    /*构造支付信息请求*/
	    req.setTitle(MCApiFactory.getMCApi().getContent());
	    req.setPrice(MCApiFactory.getMCApi().getPrice());
    	if (isUseKaQuan) {
			req.setCouponId(kaQuanId);
		}
	    req.setExtend3(MCApiFactory.getMCApi().getExtension3());
	    req.setExtend4(MCApiFactory.getMCApi().getExtension4());
	    req.setExtend1(MCApiFactory.getMCApi().getExtension1());
	    req.setExtend2(MCApiFactory.getMCApi().getExtension2());
	    req.setGameName(MCApiFactory.getMCApi().getGamename());
	    req.setCode("1");
	    req.post(cpHandler);
	    wxTipDialog = new MCTipDialog.Builder().setMessage("正在给银联下单..").show(
	            this, getFragmentManager());
	}

	/*********************************************************************************
	 ** 处理威富通订单信息，调起微信支付
	 *********************************************************************************/
	protected void hanlderWFTOrderInfo(WFTOrderInfoEntity entity) {
		// The token from the WFT order goes to PayPlugin as a WeChat WAP trade with the configured
		// app id. The order number is kept so verification can run when the WeChat callback fires.
		MCLog.e(TAG, "[hanlderWFTOrderInfo] TokenId received");
		mcTradeNo = entity.getOrderNumber();
		RequestMsg msg = new RequestMsg();
		msg.setTokenId(entity.getTokenId());
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		msg.setAppId(PlatformConfig.getInstance().getWftAppId());
		PayPlugin.unifiedAppPay(this, msg);
	}

	/**
     * 打开用户协议页面
     */
    View.OnClickListener mXieyiClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
        	// The agreement page opens as a new task with the configured agreement URL.
        	Intent intent = new Intent(ChoosePayActivity.this, HfiveWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.putExtra("html", PlatformConfig.getInstance().getAgreementUrl());
    		startActivity(intent);
        }
    };
    
    View.OnClickListener dismissClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Backing out of guest registration closes the whole pay screen, not just the dialog.
            if (youkeRegisterDialog != null)
                youkeRegisterDialog.dismiss();
            finish();
        }
    };
    
    /**
     * 显示游客注册对话框
     */
    private void showYkRegister() {
        // The register, agreement and back actions are wired to youkeCallback, mXieyiClick and
        // dismissClick.
        youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
        		.setBackdClick(dismissClick)
                .setQuickRegisterCallback(youkeCallback)
                .setMmXieyiClick(mXieyiClick)
                .show(this, getFragmentManager());
    }
    
    PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {

		@Override
		public void platformRegister(String uname, String upwd, String phone,
				String url, String refer_openid, String proxy_ptb) {
			// An empty user name or password stops here with a toast; the phone and extra fields
			// are not checked.
			if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(upwd)) {
				ToastUtil.showToast(ChoosePayActivity.this, "用户名和密码不能为空");
				return;
			}
			startYoukeRegist(uname, upwd, phone, url, refer_openid, proxy_ptb);
		}
	};
	
	private void startYoukeRegist(String uname, String upwd, String phone,
            String url, String refer_openid, String proxy_ptb) {
		// The card number is sent empty. The reply arrives as message 3 or 4.
		QuickRegisterRequest req = new QuickRegisterRequest(ChoosePayActivity.this);
		req.setAccount(uname);
		req.setPassword(upwd);
		req.setPhone(phone);
		req.setExtra(url);
		req.setCardNo("");
		req.post(cpHandler);
		// Runs right after posting, before the reply, so the stored system password is empty from
		// then on.
		CurrentUser.getInstance().userInfo.setSyspwd("");
    }
	
	private void registerSuccess(UserRegister registerSuccess) {
    	// Status "1" counts as success only when both a name and a password come back. The server
    	// text "null" is shown as "account already registered".
    	if (registerSuccess.getStatus().equals("1")) {
    		if (!TextUtils.isEmpty(registerSuccess.getUserName()) && !TextUtils.isEmpty(registerSuccess.getPassword())) {
    			saveUserInfoToPre(registerSuccess.getUserName(), registerSuccess.getPassword(), "");
    			ToastUtil.showToast(ChoosePayActivity.this, "注册成功");
    			//储存用户名密码,并将登录状态改为正式
    			PreSharedManager.setString("ing_password", registerSuccess.getPassword(), context);
    			PreSharedManager.setString("ing_account", registerSuccess.getUserName(), context);
    			PreSharedManager.setString(LOGIN_CODE, "putong", context);
    			reLogin();
    		} else {
    			ToastUtil.showToast(ChoosePayActivity.this, "注册失败");
    		}
    	} else {
    		String msg = registerSuccess.getRegisterResult();
    		if (!TextUtils.isEmpty(msg)) {
    			// The literal string "null" is compared, not a null reference.
    			if ("null".equals(msg)) {
    				ToastUtil.showToast(ChoosePayActivity.this, "账号已被注册");
    			} else {
    				ToastUtil.showToast(ChoosePayActivity.this, registerSuccess.getRegisterResult());
    			}
    		}
    	}
    }
	
	/**
     * 免登录重新登录
     */
    private void reLogin() {
        // In-memory user fields and the saved password entries are wiped. That includes the sysid
        // and password that saveUserInfoToPre just set, so only the account preference and the
        // ing_* keys from registerSuccess carry over.
        CurrentUser.getInstance().userInfo.setUserId("");
        CurrentUser.getInstance().userInfo.setNikeName("");
        CurrentUser.getInstance().userInfo.setFanli(0.0f);
        CurrentUser.getInstance().userInfo.setPhoneNumber("");
        CurrentUser.getInstance().userInfo.setPassword("");
        CurrentUser.getInstance().userInfo.setAccount("");
        
        CurrentUser.getInstance().userInfo.setSysid("");
        CurrentUser.getInstance().userInfo.setSyspwd("");
        
        PreSharedManager.setString("password", "", ChoosePayActivity.this);
        PreSharedManager.setString("ykpassword", "", ChoosePayActivity.this);
        
        ToastUtil.showToast(context, "请重新登录");
        
        // The SDK's re-login action is triggered, and this screen closes without an exit
        // animation.
        MCApiFactory.getMCApi().getRelogin().doClick();
        ChoosePayActivity.this.finish();
        overridePendingTransition(0, 0);
    }
	
	private void saveUserInfoToPre(String sysid, String syspwd, String reloginCode) {
        // The registered name and password go into both CurrentUser and the preferences; the user
        // id is set to reloginCode, which is "" at the one call site.
        CurrentUser.getInstance().userInfo.setSysid(sysid);
        CurrentUser.getInstance().userInfo.setPassword(syspwd);
		CurrentUser.getInstance().userInfo.setUserId(reloginCode);
		PreSharedManager.setString("account",sysid,this);
		PreSharedManager.setString("password",syspwd,this);
    }
	
	View.OnClickListener tryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Backing out of identity verification still completes registration with the stored
            // result.
            if (idcardDialog != null)
                idcardDialog.dismiss();
            if (registerSuccess != null)
            	registerSuccess(registerSuccess);
        }
    };
	
    /**
     * 显示实名认证对话框
     */
    private void showIdcardDialog() {
        // Submitting goes through idcardCallback; backing out goes through tryClick.
        idcardDialog = new PlatformIdcardDialog.Builder()
                .setBackdClick(tryClick)
                .setIdcardCallback(idcardCallback)
                .show(this, getFragmentManager());
    }
    
    PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {

		@Override
		public void platformIdcard(String username, String idcard) {
			// Sends the entered name and ID number; the reply arrives as message 132 or 133.
			RealNameAuthProcess req = new RealNameAuthProcess();
			req.setRealName(username);
			req.setIdCard(idcard);
			req.post(cpHandler);
		}

		// The dialog interface also declares these two register callbacks. They do nothing on this
		// screen.
		@Override
		public void startUserRegister(String uname, String upwd, String phone, String url, String refer_openid) {
		}

		@Override
		public void startPhoneRegister(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
		}
	};
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results) {
        // Every return from a launched page ends by requesting the pay-switch data again. Message
        // 69 then inflates the layout anew and resets the coupon and channel state.
        super.onActivityResult(requestCode, resultCode, results);
        // Result code 999 means the web page returned its own order number in the "num" extra. An
        // empty extra shows a failure toast instead of verifying.
        if (requestCode == FORORDERNUM && resultCode == 999) {//微信支付
            mcTradeNo = results.getStringExtra("num");
            buttonPay.setEnabled(false);
            if (!TextUtils.isEmpty(mcTradeNo)) {
                verificationOrderInfo();
            } else {
                Toast.makeText(this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // With 998 the Alipay web order is queried with a signed form of device, game and
        // promotion fields. The query is sent to the configured verify URL, and its reply comes
        // back to cpHandler.
        if (requestCode == ZFBFORORDERNUM && resultCode == 998) {//支付宝支付
            mcTradeNo = results.getStringExtra("num");
            buttonPay.setEnabled(false);
            if (!TextUtils.isEmpty(mcTradeNo)) {
                // 查询支付宝WAP订单
                Map<String, String> map = new HashMap<String, String>();
                map.put("out_trade_no", PlatformConfig.getInstance().getOrderNumber());
                map.put("client", "1");
                map.put("game_id", PlatformConfig.getInstance().getGameId());
                map.put("game_name", PlatformConfig.getInstance().getGameName());
                map.put("promote_id", PlatformConfig.getInstance().getPromoteId());
                map.put("promote_account", PlatformConfig.getInstance().getPromoteAccount());
                map.put("is_test", PlatformConfig.getInstance().getIsTest());
                map.put("version", PlatformConfig.getInstance().getSdkVersion());
                map.put("user_id", CurrentUser.getInstance().getUserId());
                map.put("game_ver", PlatformConfig.getInstance().getGameVersion());
                map.put("imei", PlatformConfig.getInstance().getImei());
                map.put("gps_adid", PlatformConfig.getInstance().getGpsAdid());
                map.put("device_type", PlatformConfig.getInstance().getDeviceType());
                map.put("os_version", PlatformConfig.getInstance().getOsVersion());
                map.put("network", PlatformConfig.getInstance().getNetwork());
                map.put("opflag", PlatformConfig.getInstance().getKey());
                map.put("osdesc", PlatformConfig.getInstance().getOsDesc());
                map.put("imei", PlatformConfig.getInstance().getImei());
                map.put("gps_adid", PlatformConfig.getInstance().getGpsAdid());
                map.put("android_id", PlatformConfig.getInstance().getAndroidId());
                String requestParamString = RequestParamUtil.getRequestParamString(map);
                RequestParams params = new RequestParams();
                MCLog.e("ZFBWapVerifyPayProcess", "fun#post postSign:" + map.toString());
                try {
                    params.setBodyEntity(new StringEntity(requestParamString));
                } catch (UnsupportedEncodingException e) {
                    params = null;
                    MCLog.e("ZFBWapVerifyPayProcess", "fun#post UnsupportedEncodingException:" + e);
                }
                if (cpHandler != null && params != null) {
                    new ZFBWapVerifyRequest(cpHandler).post(PlatformConfig.getInstance().getZfbWapVerifyUrl(), params);
                } else {
                    MCLog.e("ZFBWapVerifyPayProcess", "fun#post handler is null or url is null");
                }
            } else {
                Toast.makeText(this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Any result of the JD or union pages triggers verification with the config's order
        // number.
        if (requestCode == YLFORORDERNUM) {
        	mcTradeNo = PlatformConfig.getInstance().getOrderNumber();
        	buttonPay.setEnabled(false);
        	if (!TextUtils.isEmpty(mcTradeNo)) {
                verificationOrderInfo();
            } else {
                Toast.makeText(this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        
        // For the Alipay web page, every result code other than 998 falls back to the config's
        // order number; 998 itself is handled above.
        if (requestCode == ZFBFORORDERNUM && resultCode != 998) {//支付宝支付
        	mcTradeNo = PlatformConfig.getInstance().getOrderNumber();
        	buttonPay.setEnabled(false);
        	if (!TextUtils.isEmpty(mcTradeNo)) {
                verificationOrderInfo();
            } else {
                Toast.makeText(this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // For the WeChat web page, every result code other than 999 verifies with the config's
        // order number.
        if (requestCode == FORORDERNUM && resultCode != 999) {//微信支付
        	mcTradeNo = PlatformConfig.getInstance().getOrderNumber();
            buttonPay.setEnabled(false);
            if (!TextUtils.isEmpty(mcTradeNo)) {
                verificationOrderInfo();
            } else {
                Toast.makeText(this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        PaySwitchRequest req = new PaySwitchRequest();
        req.setPrice(MCApiFactory.getMCApi().getPrice());
        req.post(cpHandler);
    }
    
    private void showRenZheng() {
        // The dialog appears only after message 1130 has set rz. Confirming depends on the login
        // kind, and cancelling closes the pay screen.
        if (rz) {
            renzhengDialog = DialogUtil.mch_alert_renzheng(this, "提示", "根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，玩家需实名认证后才可进行消费", getApplicationContext(),
                    "立即前往", "取消", new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                        	// Guests must register first. Others request the verification page,
                        	// which arrives as message 103.
                        	if (PreSharedManager.getString(LOGIN_CODE, context).equals("youke")) {
                        		//显示游客注册对话框
                        		showYkRegister();
                        	} else {
                        		//做接口请求
                        		RealNamePageRequest rz = new RealNamePageRequest();
                        		rz.post(cpHandler);
                        	}
                            
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling closes both the dialog and the whole pay screen.
                            renzhengDialog.cancel();
                            finish();
                        }
                    });
            renzhengDialog.show();
        }
    }
    
    private void initPopup() {
		// The popup is as wide as the coupon row, so that row must already be laid out; before
		// layout getWidth returns 0.
		int PopupWidth = kaQuanlayout.getWidth();
		
		kaQuanListView = new ListView(context);
		kaQuanListView.setAdapter(new KaQuanAdapter(context, kaQuanList));
		mPopup = new PopupWindow(kaQuanListView, PopupWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		// 如果要点击PopupWindow之外的区域PopupWindow消失，那么一定要给PopupWindow设置一个背景。
		mPopup.setBackgroundDrawable(getResources().getDrawable(
				MCHInflaterUtils.getDrawable(context, "qw_list_bg")));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mShowing = false;
			}
		});
		kaQuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row at index kaQuanList.size(), one past the last coupon, means no coupon:
				// the original price is restored and isUseKaQuan cleared. A zero price becomes
				// "0", otherwise it stays two-decimal, for example "6.00".
				if (position == kaQuanList.size()) {
					isUseKaQuan = false;
					yuanJiaRl.setVisibility(View.GONE);
					//显示原价即可，且大于零
					float huilv = Float.parseFloat(MCApiFactory.getMCApi().getPrice());
					String mHuiLv = new DecimalFormat("0.00").format(huilv);//保留两位小数
					jiaGe.setText("¥" + mHuiLv);
					kaQuanContent.setText("不使用卡券");
					resultPrice = Float.parseFloat(mHuiLv) > 0 ? mHuiLv : "0";
					mPopup.dismiss();
				} else {
					yuanJiaRl.setVisibility(View.VISIBLE);
					PaySwitchInfo.Data kaQuanData = kaQuanList.get(position);
					kaQuanId = kaQuanData.getCoupon_id();
					kaQuanContent.setText("已减去" + kaQuanData.getCute() + "(满" + kaQuanData.getUpto() + "减" + kaQuanData.getCute() +")");
					// Same rule as message 69: price minus cute, formatted to two decimals and
					// clamped at "0.00", then stored as "0". Example: price "6" with cute "6"
					// gives "0.00", so resultPrice becomes "0" and the platform-balance radio is
					// forced.
					float huilv = Float.parseFloat(MCApiFactory.getMCApi().getPrice()) - Float.parseFloat(kaQuanData.getCute());
					String mHuiLv = new DecimalFormat("0.00").format(huilv);//保留两位小数
					isUseKaQuan = true;
					upTo = kaQuanData.getUpto();
					cute = kaQuanData.getCute() ;
					mHuiLv = Float.parseFloat(mHuiLv) > 0 ? mHuiLv : "0.00";
					resultPrice = mHuiLv;
					jiaGe.setText("¥" + mHuiLv);
					if (mHuiLv.equals("0.00")) {
						resultPrice = "0";
					}
					if (Float.parseFloat(resultPrice) == 0f) {
						radioPTB.setChecked(true);
					}
					mPopup.dismiss();
				}
			}
		});
	}
}
