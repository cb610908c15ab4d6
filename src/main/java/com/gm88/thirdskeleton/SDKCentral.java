/*
 * Implements ISDKCentral as a lazily created singleton on top of MCApiFactory's API and TeaAgent.
 * The activity set by init or setActivity is read through the static getActivity by the lifecycle
 * hooks, the config getters and SDKInit. The listener set by setListener is the only path back to
 * the game, used through makeCallBack. Most lifecycle hooks only log. Resume registers and starts
 * floating, pause stops and unregisters, and destroy logs out. Payments go to SDKPay after SDKUtil
 * builds a pay bean from either a map or a JSON string.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.gamerole.GameInfo;
import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCentral implements ISDKCentral {

    private final static String TAG = SDKCentral.class.toString();

    /**
     * Created by the first getInstance call and never reset.
     */
    private static SDKCentral mInstance;

    private Activity mActivity;
    private GmListener mListener;

    private SDKCentral() {
    }

    public static SDKCentral getInstance() {
        if (null == mInstance) {
            mInstance = new SDKCentral();
        }
        return mInstance;
    }

    /**
     * Static so that SDKInit and callbacks can reach the activity without holding the instance; it
     * is null until init or setActivity supplies one.
     */
    public static Activity getActivity() {
        return getInstance().mActivity;
    }

    @Override
    public void setListener(GmListener listener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (listener == null) {
            SDKLog.d(TAG, "回调不能为空，请设置listener");
            return;
        }
        mListener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        if (activity == null) {
            SDKLog.d(TAG, "[setActivity]  activity is null");
            return;
        }
        this.mActivity = activity;
    }

    //----------------------------------
    // 初始化接口相关代码

    @Override
    public void initApplication(Application application) {
        SDKLog.d(TAG, "init Application ... ");
        SDKInit.initApplication(application);
    }

    protected GmListener getListener() {
        return mListener;
    }


    @Override
    public void attachBaseContext(Context baseContext) {
        SDKInit.attachBaseContext(baseContext);
    }

    @Override
    public void init(Activity activity) {
        // Without a listener, init stops here: the activity stays unset, SDKInit does not run and
        // no INIT_SUCCESS is sent.
        if (!hasSetListener()) return;

        SDKLog.d(TAG, "init ... ");
        this.mActivity = activity;
        SDKInit.init();
    }

    @Override
    public void initGM(Context context) {

    }


    @Override
    public void setShareBitmap(Bitmap map) {

    }

    /**
     * 检测是否设置了回调
     * */
    private boolean hasSetListener() {
        if (mListener == null) {
            SDKLog.w(TAG, "did not set the listener. init failed");
            return false;
        }
        return true;
    }

    // =======================
    // 支付相关

    @Override
    public void pay(Map<String, String> params) {
        SDKLog.d(TAG, "pay with map params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }

    @Override
    public void pay(String params) {
        SDKLog.d(TAG, "pay with json params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }

    // ============================
    // 调用接口的生命周期, 由游戏调用, 主要用于一些SDK的activity相关调用
    @Override
    public void onStart() {
        SDKLog.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG, "onResume");

        TeaAgent.onResume(getActivity());
        // Register and start-floating run only while SDKUser reports isQwLogin, whereas onPause
        // stops and unregisters with no such check.
        if(SDKUser.getInstance().isQwLogin()) {
            MCApiFactory.getMCApi().register(getActivity());//注册会收到事件
            MCApiFactory.getMCApi().startFloating(getActivity());//开启悬浮球
        }
    }

    @Override
    public void onRestart() {
        SDKLog.d(TAG, "onRestart");
    }


    @Override
    public void onAttachedToWindow() {
        SDKLog.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG, "onPause");
        MCApiFactory.getMCApi().stopFloating(getActivity());
        MCApiFactory.getMCApi().unregister(getActivity()); //注销后将不再会收到事件

        TeaAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        SDKLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        SDKLog.d(TAG, "onDestroy");
        MCApiFactory.getMCApi().logout(getActivity());

    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG, "onActivityResult");
    }

    @Override
    public void onBackPressed() {
        SDKLog.d(TAG, "onBackPressed");
        // Back always leads to the quit dialog. quitDialog needs mActivity set, because it posts
        // to that activity's UI thread.
        quitDialog();
    }

    public void quitDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GM builds the dialog from its own stored context, not from mActivity.
                GM.showQuitDialg();
            }
        });
    }

    @Override
    public void quit() {
        // Reports exit to the game as code 500 without showing any dialog.
        makeCallBack(500, "game_exit");
    }

    @Override
    public String getAppId() {
        return SDKConfigManager.getInstance(getActivity()).getAppId();
    }

    @Override
    public String getAppKey() {
        return SDKConfigManager.getInstance(getActivity()).getAppKey();
    }

    @Override
    public String getChannelId() {
        return SDKConfigManager.getInstance(getActivity()).getChannelId();
    }

    @Override
    public String getUserId() {
        // Returns an empty string, not null, when not logged in or when user info is missing;
        // otherwise the account name serves as the user ID.
        if (!SDKUser.getInstance().isLogin()) {
            SDKLog.w(TAG, "user is not on login success status");
            return "";
        }
        SDKUserInfo user = SDKUser.getInstance().getUserInfo();
        if (user == null) {
            SDKLog.w(TAG, "userInfo is null");
            return "";
        }
        return user.getAccount();
    }
    @Override
    public void submitRoleInfo(String params) {
        // The JSON form reports through the Map form: each member becomes a map entry.
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns non-string members into text, so {"roleLevel":12} yields the
                // entry roleLevel -> "12".
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "submitRoleInfo: params are not JSON: " + params);
            // When parsing fails, nothing is reported.
            return;
        }
        submitRoleInfo(map);
    }

    @Override
    public void submitRoleInfo(Map<String, String> params) {
        String dataType = params.get("dataType");
        String level = params.get("roleLevel");
        String roleName = params.get("roleName");
        String zoneName = params.get("zoneName");
        Log.d(TAG, "dataType -->" + dataType + "/t  game_level-->" + level + "/t role_name-->" + roleName);

        // Only dataType "2" posts to GameInfo, with a fixed first argument "3" plus the zone name,
        // role name and level. "1" and "3" do nothing, and any other value matches no case.
        switch (dataType) {

            case "1":
                break;
            case "2":
                GameInfo.getInstance().post("3", "", zoneName, roleName, level, "");
                break;
            case "3":
                break;
        }
    }


    // ==============================
    // 自定义区

    protected static void makeCallBack(int result, Object msg) {
        // Messages are dropped with a warning until a listener is set; for example, a
        // makeCallBack(300, ...) sent before setListener never reaches the game.
        if (getInstance().getListener() == null) {
            SDKLog.w(TAG, "game did not set the listener...");
            return;
        }
        Message message = new Message();
        message.what = result;
        message.obj = msg;
        getInstance().getListener().onCallBack(message);
    }


}
