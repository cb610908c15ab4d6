/*
 * Shows the signed-in user's personal center: a profile header plus a grid of feature tiles, each
 * of which posts a request or opens another screen. Each onResume runs initData, which either
 * re-logs-in through Relogin or posts a channel-info request and a user-center request. Every
 * reply comes back to mHandler keyed by Message.what. Message 37 stores the reply in info, and
 * messages 69, 70 and 1130 render info through handlerUserInfo and setVG. A guest-registration
 * chain runs youkeCallback, startYoukeRegist, message 150, then startUserRegist or the ID-card
 * dialog, then message 3, registerSuccess and reLogin. The chain shares state through the
 * accountIsRegisterProcess and registerSuccess fields, the CurrentUser singleton and
 * PreSharedManager preferences.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.bean.Relogin;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformGiftDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.AccountIsRegisterProcess;
import com.weldatra.paysdk.http.process.ActivityCenterRequest;
import com.weldatra.paysdk.http.process.ChannelInfoRequest;
import com.weldatra.paysdk.http.process.GiftsRequest;
import com.weldatra.paysdk.http.process.H5GamesPage;
import com.weldatra.paysdk.http.process.KefuCenterRequest;
import com.weldatra.paysdk.http.process.PaySwitchRequest;
import com.weldatra.paysdk.http.process.QuickRegisterRequest;
import com.weldatra.paysdk.http.process.RealNameAuthProcess;
import com.weldatra.paysdk.http.process.RechargeUrlRequest;
import com.weldatra.paysdk.http.process.UserCenterInfoRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCPersonalCenterActivity extends Activity {

	/**
	 * Preference key for the login kind: setYouKeVG and handlerUserInfo compare it with "youke",
	 * and saveUserInfoToPre writes "putong" after a registration.
	 */
	private static final String LOGIN_CODE = "logincode";
	private Context context;
	private PlatformGiftDialog dialog;
	/**
	 * Holds the nine grid tiles in the order initView adds them; filled once per activity
	 * instance.
	 */
	private ArrayList<RelativeLayout> items = new ArrayList<RelativeLayout>();
	/**
	 * Set by message 37 and read later by handlerUserInfo for messages 69, 70 and 1130, so those
	 * cases depend on message 37 having stored a non-null value first.
	 */
	private ChannelAndGameinfo info;
	private final int registerResult = 1;
	/**
	 * While false, setVG applies every per-tile switch from the server; when true it skips them
	 * and only reveals bigRl.
	 */
	private boolean isTest = false;
	private String iconUrl;

	/**
	 * 认证
	 */
	private Boolean renzheng = false;
	/**
	 * Chooses whether saveUserInfoToPre stores "savepwd" as "1" or "0".
	 */
	private boolean isSavePassword = true;
	private final int adduserptb = 12;


	/**
	 * Result code meaning "settings screen asks for logout", checked in onActivityResult; acSet is
	 * the request code passed when starting MCPersonalInfoActivity.
	 */
	private final int ext = 16;
	private final int acSet = 15;

	// 列表布局
	private ImageView userIcon;
	private TextView userName;
	private TextView userId;
	private TextView account;
	private TextView title;
	private TextView youKeTiShi;
	private ImageView userDengJi;
	private ImageView back;
	private RelativeLayout bigRl;
	private GridLayout gridLayout;
	private RelativeLayout gifs;
	private RelativeLayout message;
	private RelativeLayout huoDong;
	private RelativeLayout kaQuan;
	private RelativeLayout keFu;
	private RelativeLayout wbcz;
	private RelativeLayout lts;
	private RelativeLayout h5Game;
	private RelativeLayout zhsz;
	private Button logout;
	private ImageView item1;
	private ImageView item2;
	private ImageView item3;
	private ImageView item4;
	private ImageView item5;
	private ImageView item6;
	private ImageView item7;
	private ImageView item8;
	private ImageView item9;

	/**
	 * Gates whether saveUserInfoToPre also writes the login kind and the save-password flag.
	 */
	private boolean isRgSuccAutoLogin = true;
	/**
	 * The loading tip shown by quereUserInfo; mHandler dismisses it at the start of every message,
	 * so any reply, success or failure, closes it.
	 */
	private MCTipDialog infoTip;
	private MCTipDialog nickTip;
	/**
	 * Text label derived in handlerUserInfo from the numeric ID-card status; message 150 reads it
	 * to choose between the ID-card dialog and direct registration, and it stays null until a
	 * status has been parsed.
	 */
	private String status_idcard; //实名认证状态
	// 实名认证

	PlatformIdcardDialog idcardDialog;

	/**
	 * Kept after startYoukeRegist posts it, so message 150 and startUserRegist can read back the
	 * account, password, phone and code. startUserRegist dereferences it, so it must be set before
	 * any quick registration runs.
	 */
	AccountIsRegisterProcess accountIsRegisterProcess; //快速注册业务
	/**
	 * Last registration reply from message 3; tryClick and message 132 report it again without a
	 * new request.
	 */
	UserRegister registerSuccess;
	/**
	 * platformIdcard posts a real-name request whose reply arrives at mHandler. startUserRegister
	 * forwards its five arguments by position to startUserRegist's type, name, cardno, mobile and
	 * telCode. startPhoneRegister does nothing here.
	 */
	PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {
		@Override
		public void platformIdcard(String name, String cardnum) {
			RealNameAuthProcess mRealNameAuthProcess = new RealNameAuthProcess();
			mRealNameAuthProcess.setRealName(name);
			mRealNameAuthProcess.setIdCard(cardnum);
			mRealNameAuthProcess.post(mHandler);
		}

		@Override
		public void startUserRegister(String message, String name, String cardnum, String isIdCard, String invitecode) {
			startUserRegist(message, name, cardnum, isIdCard, invitecode);
		}

		@Override
		public void startPhoneRegister(String phoneNum, String vcode, String account, String name, String cardnum, String isIdCard, String invitecode) {

		}
	};
	/**
	 * Opens the agreement URL from PlatformConfig in HfiveWebActivity; NEW_TASK is added so the
	 * start does not depend on the context being an activity.
	 */
	View.OnClickListener mXieyiClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// 用户协议
			Intent intent = new Intent(context, HfiveWebActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("html", PlatformConfig.getInstance().getAgreementUrl());
			context.startActivity(intent);
		}
	};
	/**
	 * Back action of the ID-card dialog: closes it, and if a registration reply exists, reports it
	 * and runs reLogin, which ends this screen.
	 */
	View.OnClickListener tryClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (idcardDialog != null)
				idcardDialog.dismiss();
			if(registerSuccess != null){
				registerSuccess(registerSuccess);
				reLogin();
			}

		}
	};

	View.OnClickListener dismissClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (youkeRegisterDialog != null)
				youkeRegisterDialog.dismiss();
		}
	};
	PlatformYoukeRegisterDialog youkeRegisterDialog;
	/**
	 * Rejects an empty name or password with a toast. Otherwise the remaining arguments are bound
	 * by position to startYoukeRegist's phone, vcode, invite and message parameters.
	 */
	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
		@Override
		public void platformRegister(String name, String pwd, String message, String useridcard, String phone, String invitecode) {
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))
				ToastUtil.showToast(context, "用户名和密码不能为空");
			else
				startYoukeRegist(name, pwd, message, useridcard, phone, invitecode);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * request reply is processed on the main thread and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (infoTip != null) {
				infoTip.dismiss();
			}
			if (nickTip != null) {
				nickTip.dismiss();
			}
			switch (msg.what) {

				// A non-null info is kept and a pay-switch request is posted with price "2". A
				// null payload leaves nothing to show, so the screen closes after asking the user
				// to log in again.
				case 37: // 渠道和用户信息返回
					info = (ChannelAndGameinfo) msg.obj;
					if (info != null) {
						PaySwitchRequest mGameInfoRequest = new PaySwitchRequest();
						mGameInfoRequest.setPrice("2");
						mGameInfoRequest.post(mHandler);
					} else {
						Toast.makeText(getApplicationContext(),
								"请重新登录", 0).show();
						finish();
					}
					break;
				// Channel info failed: shows the server text and closes the page.
				case 38: // 渠道和用户信息获取失败
					String errorInfo = (String) msg.obj;
					Toast.makeText(getApplicationContext(), errorInfo, 0).show();
					finish();
					break;

				// Only checks msg.obj for null; the header is filled from the info stored by
				// message 37, not from this payload.
				case 69: // 用户中心信息返回

					if (msg.obj != null) {
						handlerUserInfo(info);
					}
					break;
				// msg.obj is a URL, opened in ZhushouWebActivity; messages 65, 103, 112 and 137
				// follow the same URL-to-screen pattern with other activities.
				case 81:
					String activityUrl10 = (String) msg.obj;
					Intent mActivityIntent = new Intent(MCPersonalCenterActivity.this, ZhushouWebActivity.class);
					mActivityIntent.putExtra("html", activityUrl10);
					startActivity(mActivityIntent);
					break;

				case 133:
					ToastUtil.showToast(context, (String) msg.obj);
					break;
				// Real-name success: closes the dialog and reports any stored registration reply.
				// Unlike message 3, it does not call reLogin, so the screen stays open.
				case 132: // 实名认证成功
					if (idcardDialog != null)
						idcardDialog.dismiss();
					if(registerSuccess != null){
						registerSuccess(registerSuccess);
					}
					ToastUtil.showToast(context, (String) msg.obj);
					break;
				// Builds the gift dialog from the string payload and keeps it in the dialog field.
				case 97: // 礼包
					dialog = new PlatformGiftDialog.Builder().show(context, (String) msg.obj, getFragmentManager());
					break;
				case 119:
					break;

				// Registration succeeded. The reply is stored, both registration dialogs are
				// closed and the credentials are copied to the ing_account and ing_password keys.
				// registerSuccess then saves them, and reLogin blanks the password preference and
				// finishes, so the ing_ copies outlive this screen.
				case 3: // 注册成功
					registerSuccess = (UserRegister) msg.obj;
					if (youkeRegisterDialog != null)
						youkeRegisterDialog.dismiss();
					if (idcardDialog != null)
						idcardDialog.dismiss();
					PreSharedManager.setString("ing_account", registerSuccess.getUserName(), context);
					PreSharedManager.setString("ing_password", registerSuccess.getPassword(), context);
					registerSuccess(registerSuccess);
					reLogin();
					break;
				// An empty error text falls back to a generic registration-failed message.
				case 4: // 注册失败
					String msgError = (String) msg.obj;
					if (TextUtils.isEmpty(msgError)) {
						msgError = "注册失败";
					}
					ToastUtil.showToast(context, msgError);
					break;

				case 65:
					String url = (String) msg.obj;
					Intent intent = new Intent(MCPersonalCenterActivity.this, NewPayActivity.class);
					intent.putExtra("html", url);
					startActivity(intent);
					break;

				case 103:
					String bindFaPiao = (String) msg.obj;
					Intent mGameBindIntent = new Intent(MCPersonalCenterActivity.this, HfiveWebActivity.class);
					mGameBindIntent.putExtra("html", bindFaPiao);
					startActivity(mGameBindIntent);
					break;
				case 112:
					String gotoH5GameUrl = (String) msg.obj;

					Intent gotoH5GameIntent = new Intent(MCPersonalCenterActivity.this, HfiveWebActivity.class);
					gotoH5GameIntent.putExtra("html", gotoH5GameUrl);
					startActivity(gotoH5GameIntent);
					break;

				case 137:
					String lingquKaJuan = (String) msg.obj;

					Intent mLingQuKaJuan = new Intent(context, HfiveWebActivity.class);
					mLingQuKaJuan.putExtra("html", lingquKaJuan);
					startActivity(mLingQuKaJuan);

					break;


				// Only the exact server text for "user does not exist" continues to registration;
				// any other text is shown and handling stops.
				case 150: // 账号检查结果
					String errorinfo = (String) msg.obj;
					if (errorinfo.equals("用户不存在")) {
						// With the real-name switch "1" and a status label of pending (-1) or
						// rejected (2), the ID-card dialog is shown first. Otherwise, including
						// when status_idcard is still null, registration starts directly. The card
						// number, mobile and tel code passed here are the empty strings
						// startYoukeRegist stored.
						String loginCode = PlatformConfig.getInstance().getRealNameSwitch();
						if(!TextUtils.isEmpty(loginCode) && loginCode.equals("1")){
							Log.i("ym",loginCode+"---"+status_idcard);
							if ("待认证".equals(status_idcard) || "审核拒绝".equals(status_idcard)) {
								showIdcardDialog(0, accountIsRegisterProcess.getAccount(), accountIsRegisterProcess.getPassword(), accountIsRegisterProcess.getCardNo(), accountIsRegisterProcess.getMobile(), accountIsRegisterProcess.getTelCode());
							} else {
								startUserRegist(accountIsRegisterProcess.getAccount(), accountIsRegisterProcess.getPassword(), accountIsRegisterProcess.getCardNo(), accountIsRegisterProcess.getMobile(), accountIsRegisterProcess.getTelCode());
							}
						}else{
							startUserRegist(accountIsRegisterProcess.getAccount(), accountIsRegisterProcess.getPassword(), accountIsRegisterProcess.getCardNo(), accountIsRegisterProcess.getMobile(), accountIsRegisterProcess.getTelCode());
						}
					} else {
						Toast.makeText(context, "" + errorinfo, Toast.LENGTH_SHORT).show();
						return;
					}
					break;

				// Messages 70 and 1130 set renzheng before refilling the page, so setVG removes
				// the recharge tile from the grid whatever the coin flag says.
				case 70:

					renzheng = true;
					handlerUserInfo(info);
					break;
				case 1130:

					renzheng = true;
					handlerUserInfo(info);
					break;
				case 149:
					Toast.makeText(context, (String) msg.obj, 0).show();
					break;

				default:
					break;
			}
		}
	};


	/**
	 * requestWindowFeature must run before setContentView or Android throws. context is assigned
	 * before the first MCHInflaterUtils lookup, and initView must finish before onResume touches
	 * logout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;

		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_account_info_old"));

		initImageLoader();
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Restores the logout button's normal background, which logout() and onPause swap out. Reloads
	 * the page each time the activity returns to the front, for example after the settings screen
	 * closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector"));
		initData();

	}

	/**
	 * Shows the alternate logout background while the page is not in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector_two"));

	}

	/**
	 * Configures the shared ImageLoader singleton. Empty URIs show qw_kongbai, and images are
	 * cached in memory and on disk under MD5 file names. LIFO order loads the newest request
	 * first, and worker priority is NORM_PRIORITY (5) minus 2, which is 3.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MCHInflaterUtils.getDrawable(context, "qw_kongbai"))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * An empty user id means no session, so Relogin runs first and only its success branch posts
	 * the user-center request. That branch does not post the channel request, so info keeps
	 * whatever it already held.
	 */
	private void initData() {

		if (TextUtils.isEmpty(CurrentUser.getInstance().getUserId())) {
			new Relogin(this).start(new Relogin.Listener() {
						@Override
						public void reLoginResult(boolean success) {
							if (success) {
								quereUserInfo();
							} else {
								Toast.makeText(MCPersonalCenterActivity.this, "获取个人信息失败,请登录", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
			);
		} else {
			ChannelInfoRequest channelRequest = new ChannelInfoRequest();
			channelRequest.post(mHandler);
			quereUserInfo();
		}
	}

	//请求用户信息接口
	private void quereUserInfo() {
		// The tip is stored in infoTip so that the next mHandler message closes it; type "0" and
		// an empty code are fixed request parameters.
		infoTip = new MCTipDialog.Builder().setMessage("数据加载中...").setCancelable(true).show(MCPersonalCenterActivity.this, getFragmentManager());
		UserCenterInfoRequest mUserCenterInfoRequest = new UserCenterInfoRequest();
		mUserCenterInfoRequest.setType("0");
		mUserCenterInfoRequest.setCode("");
		mUserCenterInfoRequest.post(mHandler);
	}

	/**
	 * Views are resolved by resource name through MCHInflaterUtils. The tip text starts hidden.
	 * The tiles go into items in grid order, then listeners are built before they are attached,
	 * because each listener field is null until initListener runs.
	 */
	private void initView() {
		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_close"));
		title = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_title"));
		userIcon = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_icon"));
		userDengJi = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_dj"));
		userName = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_nickname"));
		account = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_account"));
		userId = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_id"));
		youKeTiShi = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_youke_tishi"));
		youKeTiShi.setVisibility(View.GONE);
		bigRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_account_big_rl"));
		gridLayout = (GridLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_account_info_grid"));
		gifs = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_gifs"));
		message = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_message"));
		huoDong = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_huodong"));
		kaQuan = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan"));
		keFu = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kfzx"));
		wbcz = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz"));
		lts = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_lts"));
		h5Game = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_h5game"));
		zhsz = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_zhsz"));
		logout = (Button) findViewById(MCHInflaterUtils.getControl(context, "btn_perifo_ext"));


		item1 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item1"));
		item2 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item2"));
		item3 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item3"));
		item4 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item4"));
		item5 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item5"));
		item6 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item6"));
		item7 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item7"));
		item8 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item8"));
		item9 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item9"));


		items.add(gifs);
		items.add(message);
		items.add(huoDong);
		items.add(kaQuan);
		items.add(keFu);
		items.add(wbcz);
		items.add(lts);
		items.add(h5Game);
		items.add(zhsz);
		initListener();
		setListener();
	}

	//设置游客
	private void setYouKeVG() {
		// For a guest login, shows the level-0 badge, hides the message, activity, coupon,
		// recharge, chat and H5 tiles and detaches them from the grid. Only gifts, service and
		// settings remain.
		String loginCode = PreSharedManager.getString(LOGIN_CODE, context);
		if (!TextUtils.isEmpty(loginCode) && loginCode.equals("youke")) {
			userDengJi.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_dengji0"));
			message.setVisibility(View.GONE);
			huoDong.setVisibility(View.GONE);
			kaQuan.setVisibility(View.GONE);
			wbcz.setVisibility(View.GONE);
			lts.setVisibility(View.GONE);
			h5Game.setVisibility(View.GONE);
			gridLayout.removeView(message);
			gridLayout.removeView(huoDong);
			gridLayout.removeView(kaQuan);
			gridLayout.removeView(wbcz);
			gridLayout.removeView(lts);
			gridLayout.removeView(h5Game);
			youKeTiShi.setVisibility(View.GONE);
			youKeTiShi.setOnClickListener(youKeRegister);
		}
	}

	/**
	 * Tile and button listeners; all are null until initListener assigns them, and setListener
	 * attaches them afterward.
	 */
	private View.OnClickListener backOnClick;
	private View.OnClickListener logoutOnclick;
	private View.OnClickListener gifsOnClick;
	private View.OnClickListener messageOnClick;
	private View.OnClickListener kaQuanOnClick;
	private View.OnClickListener huoDongOnClick;
	private View.OnClickListener keFuOnClick;
	private View.OnClickListener wbczOnClick;
	private View.OnClickListener ltsOnClick;
	private View.OnClickListener h5GameOnClick;
	private View.OnClickListener zhszOnClick;
	private View.OnClickListener userIconOnClick;
	private View.OnClickListener youKeRegister;

	private void initListener() {
		backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		// Tapping the avatar does nothing.
		userIconOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		// Opens the guest-registration dialog, wiring its back button, its submit callback and its
		// agreement link; the instance is kept so later steps can dismiss it.
		youKeRegister = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
						.setBackdClick(dismissClick)
						.setQuickRegisterCallback(youkeCallback)
						.setMmXieyiClick(mXieyiClick)//用户协议
						.show(context, getFragmentManager());
			}
		};
		// Each of these tiles posts a request with mHandler as the reply target; the resulting URL
		// or gift payload is handled by the matching message case.
		gifsOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 请求礼包方法
				GiftsRequest mGiftsRequest = new GiftsRequest();
				mGiftsRequest.post(mHandler);

			}
		};
		messageOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCMessageCenterActivity.class);
				startActivity(intent);
			}
		};
		huoDongOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCenterRequest mActivityCenterRequest = new ActivityCenterRequest();
				mActivityCenterRequest.post(mHandler);
			}
		};
		kaQuanOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCKaQuanCenterActivity.class);
				startActivity(intent);
			}
		};
		keFuOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KefuCenterRequest mKefuCenterRequest = new KefuCenterRequest();
				mKefuCenterRequest.post(mHandler);
			}
		};
		wbczOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeUrlRequest bindFaPiaoProcess = new RechargeUrlRequest();
				bindFaPiaoProcess.post(mHandler);
			}
		};
		// Only shows a toast; no request is made.
		ltsOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击了聊天室", Toast.LENGTH_SHORT).show();
			}
		};
		// The H5 game URL is built locally by H5GamesPage, so this tile opens the web view without
		// a network round trip.
		h5GameOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//h5游戏地址
				String gotoH5GameUrl = new H5GamesPage().getUrl();
				Intent i = new Intent(MCPersonalCenterActivity.this, HfiveWebActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("html", gotoH5GameUrl);
				startActivity(i);
			}
		};
		// Started for a result: on return, result code 16 with isLogout true ends the session, and
		// result code 1001 just closes this page.
		zhszOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MCPersonalInfoActivity.class);
				startActivityForResult(intent, acSet);
			}
		};
		logoutOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		};
	}
	/**
	 * The confirm dialog is held in a field so the confirm and cancel listeners can close it. The
	 * logout button shows its alternate background while the dialog is open.
	 */
	Dialog confirmDialog;
	private void logout() {
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector_two"));
		confirmDialog = DialogUtil.mch_alert_renzheng(this, "提示", "确定要退出登录吗？", getApplicationContext(), "确定", "取消", subextlis, cancelOnclick);
		confirmDialog.show();
	}
	/**
	 * Cancel closes the dialog and restores the normal logout background.
	 */
	View.OnClickListener cancelOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			confirmDialog.cancel();
			logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector"));
		}
	};
	/**
	 * Confirm clears the eight session fields on CurrentUser and blanks the password and
	 * ykpassword preferences. It then asks the SDK to show the login screen and finishes with no
	 * exit animation, the same sequence reLogin runs.
	 */
	View.OnClickListener subextlis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			confirmDialog.cancel();
			// 退出登录
			CurrentUser.getInstance().userInfo.setUserId("");
			CurrentUser.getInstance().userInfo.setNikeName("");
			CurrentUser.getInstance().userInfo.setFanli(0);
			CurrentUser.getInstance().userInfo.setPhoneNumber("");
			CurrentUser.getInstance().userInfo.setPassword("");
			CurrentUser.getInstance().userInfo.setAccount("");
			CurrentUser.getInstance().userInfo.setSysid("");
			CurrentUser.getInstance().userInfo.setSyspwd("");

			PreSharedManager.setString("password",
					"", MCPersonalCenterActivity.this);
			PreSharedManager.setString(
					"ykpassword", "",
					MCPersonalCenterActivity.this);
			// 弹出登录界面
			MCApiFactory.getMCApi().getRelogin().doClick();
			// 销毁当前Activity
			finish();
			overridePendingTransition(0, 0);

		}
	};
	/**
	 * Attaches each listener built by initListener to its view.
	 */
	private void setListener() {
		back.setOnClickListener(backOnClick);
		userIcon.setOnClickListener(userIconOnClick);
		gifs.setOnClickListener(gifsOnClick);
		message.setOnClickListener(messageOnClick);
		huoDong.setOnClickListener(huoDongOnClick);
		kaQuan.setOnClickListener(kaQuanOnClick);
		keFu.setOnClickListener(keFuOnClick);
		wbcz.setOnClickListener(wbczOnClick);
		lts.setOnClickListener(ltsOnClick);
		h5Game.setOnClickListener(h5GameOnClick);
		zhsz.setOnClickListener(zhszOnClick);
		logout.setOnClickListener(logoutOnclick);
	}

	//动态设置VG
	private void setVG(ChannelAndGameinfo info) {
		// Each tile is shown when its flag is "1"; otherwise it is set GONE and detached from the
		// grid. For example, gift "0" hides and removes gifs, while gift "1" passes null, which
		// matches no child, so nothing is removed.
		if (!isTest) {
			gifs.setVisibility(info.getGift().equals("1") ? View.VISIBLE
					: View.GONE);
			// A tile detached on an earlier refill is not re-added when its flag later becomes
			// "1"; it only has its visibility set.
			gridLayout.removeView(info.getGift().equals("1") ? null
					: gifs);
			message.setVisibility(info.getMessage().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getMessage().equals("1") ? null
					: message);
			huoDong.setVisibility(info.getActivity().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getActivity().equals("1") ? null
					: huoDong);
			kaQuan.setVisibility(info.getCoupon().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout
					.removeView(info.getCoupon().equals("1") ? null : kaQuan);
			keFu.setVisibility(info.getService().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout
					.removeView(info.getService().equals("1") ? null : keFu);
			wbcz.setVisibility(info.getCoin().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout
					.removeView(info.getCoin().equals("1") ? null : wbcz);

			// After real-name messages 70 or 1130, the recharge tile is always detached, even when
			// its coin flag is "1".
			if(renzheng){
				gridLayout
						.removeView(wbcz);
			}

			lts.setVisibility(info.getChatroom().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getChatroom().equals("1") ? null
					: lts);
			h5Game.setVisibility(info.getH5game().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getH5game().equals("1") ? null
					: h5Game);
			zhsz.setVisibility(info.getSetting().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getSetting().equals("1") ? null
					: zhsz);
		}

		// The outer panel is revealed only after the tiles are settled, so the grid does not
		// appear half-filled.
		if (bigRl != null){
			bigRl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Copies the nickname, platform money and phone into CurrentUser, then renders the header,
	 * badges and tiles from info. Callers must pass a non-null info.
	 */
	protected void handlerUserInfo(ChannelAndGameinfo info) {
		CurrentUser.getInstance().userInfo.setNikeName(info.getNikeName());
		CurrentUser.getInstance().userInfo.setPlatformMoney(info.getPlatformMoney());
		CurrentUser.getInstance().userInfo.setPhoneNumber(info.getPhoneNumber());


		//身份认证
		String status = info.getIdcards_dstatus();
		if(status != null){
			// Integer.parseInt throws NumberFormatException on non-numeric text, and values
			// outside -1..2 leave status_idcard unchanged. For example, "2" maps to the rejected
			// label, which later sends message 150 to the ID-card dialog.
			int statusnum = Integer.parseInt(status);//-1待认证，0待审核，1审核通过，2审核拒绝
			switch (statusnum){
				case -1:
					status_idcard = "待认证";
					break;
				case 0:
					status_idcard = "待审核";
					break;
				case 1:
					status_idcard = "审核通过";
					break;
				case 2:
					status_idcard = "审核拒绝";
					break;
			}
		}
		CurrentUser.getInstance().userInfo.setIdcards_dstatus(info.getIdcards_dstatus());//实名认证

		//服务器没有返回account为游客
		if(TextUtils.isEmpty(info.getAccount())){
			// An empty account with the guest login kind leaves the account text untouched. Every
			// branch keeps the guest tip hidden.
			String loginCode = PreSharedManager.getString(LOGIN_CODE, context);
			if (loginCode.equals("youke")) {
				youKeTiShi.setVisibility(View.GONE);
				youKeTiShi.setOnClickListener(youKeRegister);
			} else {
				youKeTiShi.setVisibility(View.GONE);
				account.setText(info.getAccount());
			}
		}else{
			youKeTiShi.setVisibility(View.GONE);
			account.setText(info.getAccount());
		}

		String name = info.getNikeName();
		// Display name falls back from nickname to phone number to the sysid already held in
		// CurrentUser; with an empty nickname and phone, the sysid is shown.
		if(TextUtils.isEmpty(name)){
			if(!TextUtils.isEmpty(info.getPhoneNumber())){
				name = info.getPhoneNumber();
			}else{
				name = CurrentUser.getInstance().userInfo.getSysid();
			}
		}
		userName.setText(name);
		// The id is written first and then overwritten when sysid is non-empty, so sysid wins when
		// both exist.
		if (!TextUtils.isEmpty(info.getId())) {
			userId.setText(info.getId());
		}
		iconUrl = info.getIcon();
		ImageLoader.getInstance().displayImage(info.getIcon(), userIcon);
		// A value of "1" swaps the coupon and message icons for their red-dot versions; anything
		// else, including empty, restores the plain icons.
		if(!TextUtils.isEmpty(info.getNewKaQuan()) && info.getNewKaQuan().equals("1")) {
			item4.setImageResource(MCHInflaterUtils.getDrawable(context, "qw_kaquan_red_point"));
		} else{
			item4.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_kaquan"));
		}
		if(!TextUtils.isEmpty(info.getNewMsg()) && info.getNewMsg().equals("1")){
			item2.setImageResource(MCHInflaterUtils.getDrawable(context, "qw_message_red_point"));
		} else{
			item2.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_message"));
		}

		if (!TextUtils.isEmpty(info.getDengJiIconUrl())) {
			ImageLoader.getInstance().displayImage(info.getDengJiIconUrl(), userDengJi);
		}

		String sysid = info.getSysid();
		if(!TextUtils.isEmpty(sysid)){
			userId.setText(sysid);
		}
		// Tile visibility is applied last, after the header is filled.
		setVG(info);

	}

	//注册成功
	private void registerSuccess(UserRegister registerSuccess) {
		// Status "1" with both a user name and password saves them and reloads the page. Status
		// "1" with either missing reports failure. Any other status shows the server text; the
		// literal string "null" becomes the already-registered message, and empty text shows
		// nothing.
		if (registerSuccess.getStatus().equals("1")) {
			if (!TextUtils.isEmpty(registerSuccess.getUserName())
					&& !TextUtils
					.isEmpty(registerSuccess
							.getPassword())) {
				saveUserInfoToPre(
						registerSuccess.getUserName(),
						registerSuccess.getPassword(),
						"");
				ToastUtil.showToast(context, "注册成功");
				initData();
			} else {
				ToastUtil.showToast(context, "注册失败");
			}
		} else {
			String msgError = registerSuccess
					.getRegisterResult();
			if (!TextUtils.isEmpty(msgError)) {
				// Compares against the four-character text "null", not a null reference.
				if ("null".equals(msgError)) {
					ToastUtil.showToast(context,
							"账号已被注册");
				} else {
					ToastUtil.showToast(context,
							registerSuccess
									.getRegisterResult());
				}
			}
		}
	}

	/**
	 * requestCode is not checked; only the result code selects the action.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The logout path matches subextlis but also blanks ago_password and skips the
		// no-animation transition.
		if (resultCode == ext) {
			if (data != null) {
				boolean isLogout = data.getBooleanExtra("isLogout", false);
				if (isLogout) {
					// 退出登录
					CurrentUser.getInstance().userInfo.setUserId("");
					CurrentUser.getInstance().userInfo.setNikeName("");
					CurrentUser.getInstance().userInfo.setFanli(0);
					CurrentUser.getInstance().userInfo.setPhoneNumber("");
					CurrentUser.getInstance().userInfo.setPassword("");
					CurrentUser.getInstance().userInfo.setAccount("");
					CurrentUser.getInstance().userInfo.setSysid("");
					CurrentUser.getInstance().userInfo.setSyspwd("");

					PreSharedManager.setString("password",
							"", context);
					PreSharedManager.setString(
							"ykpassword", "",
							context);

					PreSharedManager.setString("ago_password","",context);
					// 弹出登录界面
					MCApiFactory.getMCApi().getRelogin().doClick();
					// 销毁当前Activity
					finish();
				}
			}
		} else if (resultCode == 1001) {
			// Result 1001 closes this page without touching the session.
			finish();
			overridePendingTransition(0, 0);
		}
		// The superclass call runs after this activity has handled the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存用户信息到Preference
	 *
	 * @param userId
	 * @param password
	 * @param registerResult
	 */
	private void saveUserInfoToPre(String userId, String password,
	                               String registerResult) {
		// The user-name argument is stored as sysid and under the account preference. The third
		// argument becomes the user id; registerSuccess passes "", so the id is emptied. The next
		// initData then takes the Relogin branch.
		CurrentUser.getInstance().userInfo.setSysid(userId);
		CurrentUser.getInstance().userInfo.setPassword(password);
		CurrentUser.getInstance().userInfo.setUserId(registerResult);
		PreSharedManager.setString("account", userId, context);
		PreSharedManager.setString("password", password,
				context);
		// Writes "putong" as the login kind and the save-password flag only when auto-login after
		// registration is enabled.
		if (isRgSuccAutoLogin) {
			PreSharedManager.setString(LOGIN_CODE,
					"putong", context);
			if (isSavePassword) {
				PreSharedManager.setString("savepwd", "1",
						context);
			} else {
				PreSharedManager.setString("savepwd", "0",
						context);
			}

		}
	}

	/**
	 * <p>校验账号和密码格式</p>
	 *
	 * @param account
	 * @param password
	 * @return
	 */
	public Boolean checkQuickRegister(final String account,String password) {
		// Checks run in order: empty account, empty password, account format, password format.
		// Only the first failure is toasted, and false is returned for every failure.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast(context, "用户名不能为空");
		} else {
			if (!TextUtils.isEmpty(password)) {
				// Both values must be 6 to 15 ASCII letters or digits. For example, "abc12" (5
				// characters) fails as an account format error, while "abc123" passes.
				Pattern p = Pattern
						.compile("^[a-zA-Z0-9]{6,15}$");
				Matcher m = p.matcher(password);
				Matcher m_account = p.matcher(account);
				Boolean isPwclicense = m.matches();
				if (!m_account.matches()) {
					ToastUtil.showToast(context, "账号格式不正确");
				} else {
					if (isPwclicense) {
						return true;
					} else {
						ToastUtil.showToast(context, "密码格式不正确");
					}
				}
			} else {
				ToastUtil.showToast(context, "密码不能为空");
			}
		}
		return false;
	}

	/**
	 * Variant without a back action or prefilled fields.
	 */
	private void showIdcardDialog() {
		idcardDialog = new PlatformIdcardDialog.Builder()
				.setShowBack(false)
				.setIdcardCallback(idcardCallback).show(context, getFragmentManager());
	}

	//游客注册
	private void startYoukeRegist(String accountText, String passwordText, String phone, String vcode, String invite, String message) {
		// The existence check is posted only when the format check passes, and the reply comes
		// back as message 150. Type "1" is fixed. The card number, mobile and tel code are stored
		// empty so message 150 can read them back.
		if (checkQuickRegister(accountText, passwordText)) {

			accountIsRegisterProcess = new AccountIsRegisterProcess();
			accountIsRegisterProcess.setType("1");
			accountIsRegisterProcess.setAccount(accountText);
			accountIsRegisterProcess.setPassword(passwordText);
			accountIsRegisterProcess.setPhone(phone);
			accountIsRegisterProcess.setCode(vcode);
			accountIsRegisterProcess.setCardNo("");
			accountIsRegisterProcess.setMobile("");
			accountIsRegisterProcess.setTelCode("");

			accountIsRegisterProcess.post(mHandler);
		}
		// The system password is blanked whether or not the check passed.
		CurrentUser.getInstance().userInfo.setSyspwd("");
	}

	/**
	 * Closes the guest dialog first so only one registration dialog is open. The arguments fill
	 * the dialog by position: name becomes the account, cardno the password, phone the message,
	 * vcode the res field and message the inviter.
	 */
	private void showIdcardDialog(int type, String name, String cardno, String phone, String vcode, String message){
		if(youkeRegisterDialog != null){
			youkeRegisterDialog.dismiss();
		}
		idcardDialog = new PlatformIdcardDialog.Builder()
				.setShowBack(false)
				.setBackdClick(tryClick)
				.setIdcardCallback(idcardCallback)
				.setIsPhone(type)
				.setAccount(name)
				.setPassword(cardno)
				.setMessage(phone)
				.setRes(vcode)
				.setInviter(message)
				.show(context, ((Activity)context).getFragmentManager());
	}

	//开始快速注册
	private void startUserRegist(String type, String name, String cardno, String mobile, String telCode) {
		//请求注册接口
		QuickRegisterRequest mQuickRegisterRequest = new QuickRegisterRequest(context);
		// type is sent as the account and name as the password. Phone and extra are read from
		// accountIsRegisterProcess, so startYoukeRegist must have created it first. The reply
		// arrives as message 3 on success or 4 on failure.
		mQuickRegisterRequest.setAccount(type);
		mQuickRegisterRequest.setPassword(name);
		mQuickRegisterRequest.setPhone(accountIsRegisterProcess.getPhone());
		mQuickRegisterRequest.setExtra(accountIsRegisterProcess.getCode());
		mQuickRegisterRequest.setCardNo(cardno);
		mQuickRegisterRequest.setMobile(mobile);
		mQuickRegisterRequest.setTelCode(telCode);
		mQuickRegisterRequest.post(mHandler);
	}


	/**
	 * Ends the session: clears the eight CurrentUser fields and blanks the password and ykpassword
	 * preferences. The account and ing_ keys are left intact. It then shows the SDK login screen
	 * and finishes without animation.
	 */
	private void reLogin() {
		CurrentUser.getInstance().userInfo.setUserId("");
		CurrentUser.getInstance().userInfo.setNikeName("");
		CurrentUser.getInstance().userInfo.setFanli(0);
		CurrentUser.getInstance().userInfo.setPhoneNumber("");
		CurrentUser.getInstance().userInfo.setPassword("");
		CurrentUser.getInstance().userInfo.setAccount("");
		CurrentUser.getInstance().userInfo.setSysid("");
		CurrentUser.getInstance().userInfo.setSyspwd("");

		PreSharedManager.setString("password",
				"", context);
		PreSharedManager.setString(
				"ykpassword", "",
				context);
		// 弹出登录界面
		MCApiFactory.getMCApi().getRelogin().doClick();
		// 销毁当前Activity
		finish();
		overridePendingTransition(0, 0);
	}
}
