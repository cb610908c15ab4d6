/*
 * Static facade that the game calls for every SDK operation. Each method forwards to the central
 * or user object obtained from SDKUtil, and many first log a named statistics event through
 * GmStatistics. The shared mContext is set by initApplication and replaced by init. The quit
 * dialog, the server list and the device ID return early with an error log while mContext is still
 * null. setListener wraps the game's listener so each callback reaches the game first and then has
 * its login result counted as an event. Call it before init, because the SDKCentral shown here
 * skips init when no listener is set. Role info is also copied into CrashHandler before it is
 * forwarded.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.gm88.gmutils.CrashHandler;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GM {
    private static final String TAG = "com.gm88.gmcore.GM";

    /**
     * Set by the first init call and never cleared, so every later init call only swaps the
     * activity on the central object.
     */
    private static boolean mFlagHasInit = false;

    /**
     * Holds the Application from initApplication or the latest Activity from init; statistics
     * events, the quit dialog, the server list and the device ID all read it.
     */
    private static Context mContext = null;


    /**
     * The game's own listener; the wrapper below, the quit dialog and the server list callback
     * call it directly.
     */
    private static GmListener mGameListener;
    private static GmListener mMiliListener;

    public static void setListener(GmListener listener) {
        mGameListener = listener;

        // The wrapper forwards first and then maps login results to events: 200 becomes
        // SDK_LOGIN_SUCC, 201 SDK_LOGIN_FAIL and 202 SDK_LOGIN_CANCEL. Any other code is passed
        // through with no event.
        mMiliListener = new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                mGameListener.onCallBack(msg);

                switch (msg.what) {
                    case 200:
                        GmStatistics.onEvent(mContext, "SDK_LOGIN_SUCC");
                        break;
                    case 201:
                        GmStatistics.onEvent(mContext, "SDK_LOGIN_FAIL");
                        break;
                    case 202:
                        GmStatistics.onEvent(mContext, "SDK_LOGIN_CANCEL");
                        break;
                    default:
                        break;
                }

            }
        };
        // Only the wrapper is registered with the central object, so every central callback goes
        // through the event mapping above.
        SDKUtil.getSDKCentral().setListener(mMiliListener);
    }

    // =================================
    // 主要使用的方法


    public static void initApplication(Application application) {
        mContext = application;

        // CrashHandler gets the app ID and key from the config read through the Application,
        // before the central object is initialised.
        CrashHandler.getInstance().init(application, SDKConfigManager.getInstance(application).getAppId(), SDKConfigManager.getInstance(application).getAppKey(), true);

        SDKUtil.getSDKCentral().initApplication(application);
    }

    public static void initGM(Context context) {
        SDKUtil.getSDKCentral().initGM(context);
    }

    public static void attachBaseContext(Context context) {
        SDKUtil.getSDKCentral().attachBaseContext(context);
    }

    public static void mSetShareBitmap(Bitmap bitmap) {
        // A null bitmap is logged and dropped without reaching the central object.
        if (bitmap == null) {
            SDKLog.e(TAG, "share bitmap is null !!!");
            return;
        }
        SDKUtil.getSDKCentral().setShareBitmap(bitmap);
    }

    public static void init(Activity activity) {
        mContext = activity;
        // On the first call this logs SDK_INIT and runs full initialisation; on any later call,
        // such as from a second activity, it only updates the central object's activity.
        if (!mFlagHasInit) {
            mFlagHasInit = true;
            GmStatistics.onEvent(mContext, "SDK_INIT");
            SDKUtil.getSDKCentral().init(activity);
        } else {
            SDKUtil.getSDKCentral().setActivity(activity);
        }
    }


    public static void showAd(String type, String tag) {
        GmStatistics.onEvent(mContext, "SDK_START_ADSHOW");
        SDKUtil.getSDKUser().showAd(type, tag);
    }

    public static void showShare(String url, String thumbPath) {
        GmStatistics.onEvent(mContext, "SDK_START_SHARE");

        SDKUtil.getSDKUser().showShare(url, thumbPath);
    }

    public static void bindVisitor() {
        GmStatistics.onEvent(mContext, "SDK_START_BIND_VISITOR");

        SDKUtil.getSDKUser().bindVisitor();
    }

    public static void login() {
        GmStatistics.onEvent(mContext, "SDK_START_LOGIN");


        SDKUtil.getSDKUser().login();
    }

    public static void logout() {
        SDKUtil.getSDKUser().logout();
    }

    public static void loginSwitch() {
        SDKUtil.getSDKUser().loginSwitch();
    }


    public static void pay(Map<String, String> params) {
        SDKUtil.getSDKCentral().pay(params);
    }

    public static void pay(String params) {
        SDKUtil.getSDKCentral().pay(params);
    }

    public static void showToolBar() {
        SDKUtil.getSDKUser().showToolBar();
    }

    public static void hideToolBar() {
        SDKUtil.getSDKUser().hideToolBar();
    }

    public static void showUserCenter() {
        SDKUtil.getSDKUser().showUserCenter();
    }

    public static void registRealName() {
        SDKUtil.getSDKUser().registRealName();
    }

    public static void antiAddiction() {
        SDKUtil.getSDKUser().antiAddiction();
    }

    public static boolean isLogin() {
        return SDKUtil.getSDKUser().isLogin();
    }

    public static void creatRole(String roleId, String rolename, String rolelevel, String zoneid) {
        SDKUtil.getSDKUser().creatRole();
    }

    public static void overBeginnerGuide() {
        SDKUtil.getSDKUser().overBeginnerGuide();
    }
    // =================================
    // 生命周期

    public static void onStart() {
        SDKUtil.getSDKCentral().onStart();
    }

    public static void onResume() {
        SDKUtil.getSDKCentral().onResume();
    }

    public static void onRestart() {
        SDKUtil.getSDKCentral().onRestart();
    }


    public static void onAttachedToWindow() {
        SDKUtil.getSDKCentral().onAttachedToWindow();
    }

    public static void onPause() {
        SDKUtil.getSDKCentral().onPause();
    }

    public static void onStop() {
        SDKUtil.getSDKCentral().onStop();
    }

    public static void onDestroy() {
        SDKUtil.getSDKCentral().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        SDKUtil.getSDKCentral().onNewIntent(intent);
    }

    public static void onActivityResult(int i, int j, Intent intent) {
        SDKUtil.getSDKCentral().onActivityResult(i, j, intent);
    }

    // ==========================
    // 公共方法

    public static void onBackPressed() {
        SDKUtil.getSDKCentral().onBackPressed();
    }


    public static void quit() {
        SDKUtil.getSDKCentral().quit();
    }

    public static void showQuitDialg() {
        if (mContext == null) {
            SDKLog.e(TAG, "showQuitDialg context is null...");
            return;
        }
        // Confirming sends message 500 straight to the game's listener, bypassing the wrapper;
        // cancelling only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("是否确认退出游戏？").setTitle("提示")
                .setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = new Message();
                        msg.what = 500;
                        mGameListener.onCallBack(msg);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }


    public static String getServerList() {
        if (mContext == null) {
            SDKLog.e(TAG, "getServerList context is null...");
            return "";
        }

        // The config URL is a template in which each literal versionname is replaced by the app's
        // version name and each appid by the app ID. For example, a template ending
        // ?v=versionname&id=appid, with version 1.2 and ID 42, becomes ?v=1.2&id=42.
        String version = UCommUtil.getVersionName(mContext);
        String url = SDKConfigManager.getInstance(mContext).getServerListUrl();
        url = url.replace("versionname", version);
        url = url.replace("appid", GM.getAppId());

        // The raw response body reaches the game as message 150, with the string in obj.
        HttpInvoker.OnResponsetListener listener = new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String res) {
                Message msg = new Message();
                msg.what = 150;
                msg.obj = res;
                mGameListener.onCallBack(msg);
            }
        };

        new HttpInvoker().getAsync(url, null, listener);

        // The list arrives only through that callback; the return value is always an empty string.
        return "";
    }

    public static String getAppId() {
        return SDKUtil.getSDKCentral().getAppId();
    }

    public static String getUserId() {
        return SDKUtil.getSDKCentral().getUserId();
    }


    public static String getSesssionId() {
        // Returns an empty string rather than null when the user object has no user info.
        SDKUserInfo user = SDKUtil.getSDKUser().getUserInfo();
        if (user != null) {
            return user.getSeesionId();
        }
        return "";
    }


    public static String getDeviceID() {
        if (mContext == null) {
            SDKLog.w(TAG, "getDeviceId context is null ...");
            return "";
        }
        return DeviceInfo.getDeviceId(mContext);
    }

    public static String getSDCardPath() {
        return DeviceInfo.getSdPath();
    }

    public static void submitRoleInfo(Map<String, String> params) {
        GmStatistics.onEvent(mContext, "SDK_START_GAME");

        // The role and zone IDs tag crash reports along with the current user and session; a map
        // without those keys passes nulls.
        CrashHandler.getInstance().set(null, getUserId(), getSesssionId(), params.get("roleId"), params.get("zoneId"));

        SDKUtil.getSDKCentral().submitRoleInfo(params);
    }

    public static void submitRoleInfo(String params) {
        GmStatistics.onEvent(mContext, "SDK_START_GAME");
        // If params is not JSON or lacks roleId or zoneId, the exception is only printed, and the
        // central object still receives the original string.
        try {
            JSONObject obj = new JSONObject(params);
            CrashHandler.getInstance().set(null, getUserId(), getSesssionId(), obj.getString("roleId"), obj.getString("zoneId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SDKUtil.getSDKCentral().submitRoleInfo(params);
    }

}
