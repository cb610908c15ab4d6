/*
 * Hosts an Egret native engine for the game and links it with the GM SDK. onCreate builds the
 * first engine through initEgret, which loads the start address and covers it with the launch
 * image, then registers the GM listener and calls GM.init. When the SDK hands over a game address,
 * the launch image is removed, a progress dialog starts and reload swaps in a fresh engine for
 * that address. The engine field, mGameUrl, the dialog and the timer are shared state: every new
 * engine gets the same JS interfaces from setExternalInterfaces, doGetToken reads the accessToken
 * from mGameUrl, and doCancelLoading stops the timer and closes the dialog. Lifecycle calls go to
 * GM and to whichever engine was built last, and two back presses within two seconds log out and
 * end the process.
 */
package com.selmelix.qiangwan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmutils.SDKLog;
import com.gm88.thirdskeleton.SDKUser;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.gamerole.GameInfo;
import com.velsanor.qw.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 游戏activity
 */
public class OverSeaGameActivity extends BaseActivity {
    /**
     * The engine built last, by initEgret or reload. Pause, resume, destroy and
     * callExternalInterface all act on this field, so they reach the newest instance.
     */
    private EgretNativeAndroid nativeAndroid;
    private static final String TAG = "_OverSeaGameActivity";
    private CustomProgressDialog dialog;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint instead of exiting.
     */
    private long mExitTime;
    /**
     * Address from SDK case 200 with the logo parameter added. It stays null until then, and the
     * dialog's restart callback and doGetToken both check for that.
     */
    private String mGameUrl;
    /**
     * Replaced on every startTimeTask and set to null by stopTimeTask, because a cancelled Timer
     * cannot be scheduled again.
     */
    private Timer timer = new Timer();
    /**
     * Simulated progress shown in the dialog, from 0 up to 99, one step per timer tick.
     */
    private int currentProgress = 0;
    private ImageView launchScreenImageView = null;

    /**
     * Root frame of the engine made by initEgret. The launch image is added to and removed from
     * this frame, and reload does not update the field.
     */
    private FrameLayout rootLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine and launch image are built before GM.init runs, so the image is already on
        // screen when the SDK starts.
        initEgret();
        init();
    }

    private void init() {
        // Dispatches on msg.what. Only case 200 moves its work onto the UI thread here; the other
        // cases run on whatever thread delivers the callback.
        GM.setListener(new GmListener() {

            @Override
            public void onCallBack(final Message msg) {
                switch (msg.what) {
                    // 100 only starts the SDK login.
                    case 100:
                        GM.login();
                        break;
                    // 收到游戏地址
                    case 200:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // msg.obj is taken as the address string. A logo parameter is
                                // joined with '&' unless the text already contains "logo", so
                                // "…?accessToken=abc" becomes "…?accessToken=abc&logo=…".
                                String url = (String) msg.obj;
                                if (!url.contains("logo")) {
                                    mGameUrl = url + "&logo=https://dl.portal.example/logo/game-logo.png";
                                } else {
                                    mGameUrl = url;
                                }
                                // The order matters: the launch image is removed, the progress
                                // dialog restarts from 0, and then the engine is rebuilt for the
                                // new address.
                                hideLoadingView();
                                showLoading();
                                reload(mGameUrl);
                            }
                        });
                        break;
                    // 300 runs initEgret again, which exits the current engine and puts up a new
                    // launch image, then starts login.
                    case 300:
                        initEgret();
                        GM.login();
                        break;
                    // 500 closes this activity.
                    case 500:
                        OverSeaGameActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // Called after the listener is set, so any message produced during init is delivered to
        // it.
        GM.init(this);
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        // Restart action for the dialog. It resets the bar to 0 and reloads mGameUrl. Before any
        // address has arrived, it only shows a toast.
        DoRestart callback = new DoRestart() {
            @Override
            public void doRes() {
                // 如果登陆成功后再点击重新进入游戏
                if (null != mGameUrl) {
                    // 重载游戏
                    stopTimeTask();
                    // 重新计算进度条时间
                    currentProgress = 0;
                    dialog.setContent(0);
                    startTimeTask();
                    reload(mGameUrl);
                } else {
                    Toast.makeText(OverSeaGameActivity.this, "请关闭游戏重新进入",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The dialog is created once and reused. Its callback reads mGameUrl when it runs, not
        // when the callback is made.
        if (null == dialog) {
            dialog = new CustomProgressDialog(this, callback);
        }
        dialog.show();
        // Stops any running timer first, so two timers never advance the same bar, then restarts
        // the count from 0.
        stopTimeTask();
        // 重新计算进度条时间
        currentProgress = 0;
        dialog.setContent(0);
        startTimeTask();
    }

    /**
     * Creates the first engine, loads the start address and covers it with the launch image. On a
     * device without OpenGL ES 2.0 it returns before any view is set, so rootLayout stays null. An
     * engine built before (a relogin) is exited first.
     */
    private void initEgret() {
        if (null != nativeAndroid) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试模式，发布时请使用false
         * 
         * Set debug mode, set false before release
         */
        nativeAndroid.config.showFPS = false;
        // All config values are set before the interfaces are registered and before initialize
        // runs in initGame.
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        setExternalInterfaces();

        // The start address has no scheme. initGame wraps initialize in runOnUiThread, which runs
        // at once when the caller is already on the UI thread.
        initGame( "www.portal.example" );
        setContentView(nativeAndroid.getRootFrameLayout());
        // Stored after setContentView; showLoadingView, which comes next, needs this field to be
        // non-null.
        rootLayout = nativeAndroid.getRootFrameLayout();
        showLoadingView();
    }

    /**
     * Exits the running engine, builds a new one for the given address and replaces the field, so
     * pause, resume and the JS callbacks act on the newest instance. The launch image is not added
     * again.
     */
    private void reload(String url) {
        SDKLog.d(TAG, url);
        // The old engine is exited before its replacement is created and the field is reassigned.
        nativeAndroid.exitGame();
        nativeAndroid = new EgretNativeAndroid(this);

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试模式，发布时请使用false
         *
         * Set debug mode, set false before release
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        setExternalInterfaces();

        initGame(url);
        // The new engine's root becomes the whole content view, replacing the previous engine's
        // frame.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    private void initGame(final String gameUrl) {
        SDKLog.e(TAG, "initGame--> " + gameUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed initialize only shows a toast; the engine and content view stay as they
                // are.
                if (!nativeAndroid.initialize(gameUrl)) {
                    Toast.makeText(OverSeaGameActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // GM is notified before super, and the engine is paused after it; onResume follows the
        // same order.
        GM.onPause();
        super.onPause();
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        GM.onResume();
        super.onResume();
        nativeAndroid.resume();
    }

    /**
     * 设置交互方法
     *
     * Set up method of interaction
     */
    private void setExternalInterfaces() {

        /**
         * 监听错误信息
         *
         * Monitoring error message
         */
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                // Expects JSON with an "error" key. If parsing fails, it logs and returns before
                // the raw message is logged.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    SDKLog.e(TAG, jsonObject.getString("error"));
                } catch (JSONException e) {
                    SDKLog.e(TAG, "onError message failed to analyze");
                    return;
                }
                SDKLog.e(TAG, "Native get onError message: " + message);
            }
        });

        /**
         * 监听游戏状态信息
         *
         * Monitor the game state information
         */
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jstrings) {
                try {
                    // The "state" value goes to handleStateEvent. The raw message is logged
                    // whether or not parsing succeeds.
                    JSONObject jsonObject = new JSONObject(jstrings);
                    String state = jsonObject.getString("state");
                    handleStateEvent(state);
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }

                Log.e(TAG, "Native get onState message: " + jstrings);
            }
        });

        /**
         * 监听充值信息
         *
         * Listening to recharge information
         */
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Maps the game's JSON onto GM.pay keys: price becomes productPrice, serverId and
                // serverName become zoneId and zoneName, and extra becomes gameReceipts.
                // productName fills both name and description, count and rate are fixed at "1",
                // and role grade, balance, VIP and party are sent empty. If any read key is
                // missing, a JSONException is thrown and GM.pay is never called.
                SDKLog.d(TAG, "doPay :  " + message);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                    Map<String, String> params = new HashMap<>();
                    params.put("productId",jsonObject.getString("productId")); // 商品id
                    params.put("productName",jsonObject.getString("productName")); // 商品名称
                    params.put("productPrice",jsonObject.getString("price")); // 商品价格
                    params.put("productCount","1");// 商品购买数量
                    params.put("productDesc",jsonObject.getString("productName"));// 具体描述
                    params.put("coinName","灵玉");// 单价货币描述
                    params.put("coinRate","1");// 货币兑换比例
                    params.put("roleId",jsonObject.getString("roleId"));// 角色id
                    params.put("roleName",jsonObject.getString("roleName"));// 角色名称
                    params.put("roleGrade","");// 角色等级
                    params.put("roleBalance","");// 角色游戏币余额
                    params.put("vipLevel","");// 角色vip等级
                    params.put("partyName","");// 所属帮派
                    params.put("zoneId",jsonObject.getString("serverId"));// 区服id
                    params.put("zoneName",jsonObject.getString("serverName"));// 区服name
                    params.put("gameReceipts",jsonObject.getString("extra"));// 自定义字段
                    GM.pay(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        /**
         *
         *  检测数据上传接口
         */
        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "spot :  " + message);
                JSONObject jsonObject = null;
                try {
                    // "extra" is itself a JSON string, parsed again for each of the four role
                    // fields. spotType "1", "3" and "4" post to GameInfo with first argument "3",
                    // "2" and "1" respectively. Any other type posts nothing, and a missing key
                    // skips the post.
                    jsonObject = new JSONObject(message);

                    String roleName = new JSONObject(jsonObject.getString("extra")).getString("roleName");
                    String roleServer = new JSONObject(jsonObject.getString("extra")).getString("roleServer");
                    String roleLevel = new JSONObject(jsonObject.getString("extra")).getString("roleLevel");
                    String roleId = new JSONObject(jsonObject.getString("extra")).getString("roleId");

                    switch (jsonObject.getString("spotType")) {
                        case "1":
                            GameInfo.getInstance().post("3", roleId, roleServer, roleName, roleLevel, "");
                            break;
                        case "3":
                            GameInfo.getInstance().post("2", roleId, roleServer, roleName, roleLevel, "");

                            break;
                        case "4":
                            GameInfo.getInstance().post("1", roleId, roleServer, roleName, roleLevel, "");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         *
         *  分享接口
         */
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "share: " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject.getString("shareID");
                    jsonObject.getString("shareName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        /**
         *
         * 登陆信息接口
         */
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The incoming message is ignored. The accessToken is taken from mGameUrl's query
                // and sent back through doGetTokenDone. For "…?accessToken=abc&logo=x" it replies
                // "abc". With no address or no token, there is no reply.
                if (!TextUtils.isEmpty(mGameUrl)) {
                    Map<String, String> params = UrlUtils.URLRequest(mGameUrl);
                    if (params != null && params.size() > 0) {
                        String token = params.get("accessToken");
                        if (!TextUtils.isEmpty(token)) {
                            nativeAndroid.callExternalInterface("doGetTokenDone", token);
                        }
                    }
                }
            }
        });


        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doCancelLoading ");

                //取消loading
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopTimeTask();
                        if (null != dialog) {
                            dialog.cancel();
                        }
                    }
                }, 0);
            }
        });

        /**
         *
         * 绑定接口
         */
        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        /**
         *
         * 查询绑定接口
         */
        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "查询绑定");
            }
        });

        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doLanguage ---> ");
            }
        });

        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doEventInfo ---> ");
            }
        });

        /**
         *
         * 广告接口
         */
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doAdShow ---> ");
            }
        });

        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openURL ---> " + message);
            }
        });

        /**
         *
         * 复制接口
         */
        nativeAndroid.setExternalInterface("setPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Puts the message on the system clipboard as plain text labelled "text".
                setPasteboard(message);
            }
        });

    }

    // 复制板接口
    public void setPasteboard(String message) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", message);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     *
     * keyCode==4 为返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows a hint and stamps the time. A second press within 2000 ms clears
        // the SDK login flag, logs out, finishes and kills the process. For example, a press at
        // t=10000 with mExitTime 0 gives a gap over 2000, so only the hint appears; a press at
        // 11500 gives a gap of 1500, so the app exits. Returning true consumes the key, so the
        // first press does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                SDKUser.getInstance().setmQwIsLogin(false);
                MCApiFactory.getMCApi().logout(OverSeaGameActivity.this);
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     *
     * State code
     */
    private void handleStateEvent(String state) {
        // Only "start" and "running" are logged; any other state is ignored.
        switch (state) {
            case "start":
                //Started
                Log.e(TAG, "stateEngineStarted");
                break;
            case "running":
                //Running
                Log.e(TAG, "stateEngineRunning");
                break;
        }
    }

    /**
     *
     * UI
     */
    private void showLoadingView() {

        // Full-screen launch image stretched with FIT_XY. It sits above the engine view because it
        // is added last to the same frame.
        launchScreenImageView = new ImageView(this);
        Drawable screen_drawable = getResources().getDrawable(R.drawable.xmj_velsanor_bg);
        launchScreenImageView.setImageDrawable(screen_drawable);
        launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Tapping the image retries the SDK login, at most once every 3 seconds because of
        // OnMultiClickListener.
        launchScreenImageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                GM.login();
            }
        });
        rootLayout.addView(launchScreenImageView, layoutParams);
    }

    private void hideLoadingView() {
        // This runs on the UI thread, and afterwards the field is null until showLoadingView makes
        // a new image; with no image shown it does nothing. Clearing the drawable's callback drops
        // its link to the removed view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == launchScreenImageView) {
                    return;
                }
                rootLayout.removeView(launchScreenImageView);

                Drawable drawable = launchScreenImageView.getDrawable();
                launchScreenImageView.setImageDrawable(null);
                drawable.setCallback(null);

                launchScreenImageView = null;
            }
        });
    }


    private void startTimeTask() {
        // Stopping first keeps a single timer alive. Timer runs its task on its own thread, so
        // each tick moves to the UI thread before touching currentProgress or the dialog. With a
        // 50 ms period, going from 0 to 99 takes 99 ticks, about 4.95 s. The next tick sees 99 and
        // stops the timer, and the bar stays at 99 until doCancelLoading closes the dialog.
        stopTimeTask();
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           public void run() {
                               runOnUiThread(new Runnable() {
                                   public void run() {
                                       if (currentProgress < 99) {
                                           currentProgress = currentProgress + 1;
                                           dialog.setContent(currentProgress);
                                       } else {
                                           stopTimeTask();
                                       }
                                   }
                               });
                           }
                       }
                , 0, 50);
    }

    private void stopTimeTask() {
        SDKLog.d(TAG, "stopTimeTask");
        // The null check lets stopTimeTask be called repeatedly, including after a tick has
        // already stopped the timer.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first, so no later tick touches the dialog, and then the current
        // engine is exited.
        stopTimeTask();
        nativeAndroid.exitGame();
        super.onDestroy();
    }

    /**
     * Passes a click on only if at least 3000 ms have passed since the last click that was passed
     * on. The first click always goes through, because lastClickTime starts at 0. Clicks at 5000,
     * 6000 and 8000 forward the first and the third. The dropped click at 6000 does not move the
     * stamp.
     */
    abstract class OnMultiClickListener implements View.OnClickListener {

        // 两次点击按钮之间的点击间隔不能少于(毫秒)
        private static final int MIN_CLICK_DELAY_TIME = 3000;

        private long lastClickTime;
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        /**
         * 点击
         */
        public abstract void onMultiClick(View v);
    }
}
