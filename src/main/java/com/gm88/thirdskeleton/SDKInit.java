/*
 * Static setup helpers called by SDKCentral. initApplication configures MCApiFactory's channel
 * info, Tracking, TeaAgent and an activity lifecycle hook. init runs once SDKCentral holds an
 * activity: it picks a splash dialog from the gameinfo/appSplash config value, registers a relogin
 * callback on the UI thread and reports INIT_SUCCESS. The lifecycle hook keeps MCApiFactory's API
 * informed of which activities exist.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.callback.ReloginCallback;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import java.lang.reflect.Method;
import java.util.List;

public class SDKInit {
	private static final String TAG = SDKInit.class.toString();

	protected static void init() {

		SDKLog.d(TAG, "start_init_LioN");

		final Activity activity = SDKCentral.getActivity();
		// With no activity, none of the splash, the relogin hook or INIT_SUCCESS follows.
		if (activity == null) {
			SDKLog.e(TAG, "init failed, context is null !!!");
			return;
		}

		// A value of "2" shows the two-step splash, "1" the single one, and anything else shows
		// none.
		if(SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("2")){
			SDKTwoSplashDialog dialog = new SDKTwoSplashDialog(activity);
			dialog.start();
		} else if(SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("1")){
			SDKOneSplashDialog dialog = new SDKOneSplashDialog(activity);
			dialog.start();
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DoRelogin reLogin = new DoRelogin();
				// A relogin request becomes a local logout: the login flag is cleared, the
				// floating window is stopped and code 300 is sent to the game.
				reLogin.callCP(new ReloginCallback() {
					@Override
					public void relogin() {
						SDKUser.getInstance().setmQwIsLogin(false);
						MCApiFactory.getMCApi().stopFloating(activity);
						SDKCentral.makeCallBack(300, "LOGOUT_SUCCESS");
					}
				});
				MCApiFactory.getMCApi().outToLogin(reLogin);
				SDKLog.d(TAG, "初始化完成");
			}
		});
		// If init is called off the UI thread, the posted relogin setup may run after this
		// callback; on the UI thread, runOnUiThread runs it at once, before this line.
		SDKCentral.makeCallBack(100, "INIT_SUCCESS");

	}

	/**
	 * 初始化Application，应用启动后首先执行这里
	 * */
	protected static void initApplication(Application application) {
		String appVersion = "1.0.0";
		String orderPlat = "YOUR_ORDER_PLAT_KEY";
		String groupId = "1002";
		String appName = "这就是修真";
		String appId = "YOUR_APP_ID";
		String oId = "QW0971";
		String goId = "0";
		MCApiFactory.getMCApi().setChannelInfo(appVersion, orderPlat, groupId, appName, appId, oId, goId, application);


		// Tracking uses the promote account read from the channel info that was just set, so
		// setChannelInfo must come first.
		Tracking.initWithKeyAndChannelId(application,"YOUR_TRACKING_APP_KEY", MCApiFactory.getMCApi().getPromote_account());
		TeaAgent.init(TeaConfigBuilder.create(application)
				.setAppName(appName)
				.setChannel("dianzhi")
				.setAid(166539)
				.createTeaConfig());
		// The hook adds each created activity to the API's list and removes it again when the
		// activity is destroyed.
		application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
	}
	private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			MCApiFactory.getMCApi().addActivity(activity);//添加界面
		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			MCApiFactory.getMCApi().removeActivity(activity);//移出界面
		}
	}

	private static void initMiliModels(Context context) {
		List<String> classes = SDKConfigManager.getInstance(context).readMiliModels();
		if (classes == null) {
			return;
		}

		// Each listed class must declare a static init(Context). A class that fails to load or run
		// is logged, and the remaining classes still run.
		for (String className : classes) {
			try {
				Class<?> cls = Class.forName(className);
				Method method = cls.getDeclaredMethod("init", Context.class);
				method.invoke(cls, context);
			} catch (Exception e) {
				SDKLog.e(TAG, "init modle error， model name:" + className, e);
			}
		}
	}

	protected static void attachBaseContext(Context context) {

	}

	protected static void initApp(Context context) {
	}


}
