/*
 * Runs the channel login and then two server checks before it treats a user as logged in. login()
 * and loginbyUi() start the channel login from the UI thread. On success they store the channel
 * token and account number in mUserInfo and call loginVerify(), which exchanges them at
 * user.login_by_union for a server token and uid. getUrl() then fetches game.info, and only its
 * success sets mIsLogin and reports 200 with the download link. mQwIsLogin follows the channel
 * login and mIsLogin the whole chain. A failed server step clears both and reports 201; a failed
 * channel login clears only mQwIsLogin and reports 201, or 202 for a cancel.
 */
package com.gm88.thirdskeleton;

import android.os.Handler;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.MCApiFactory;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKUser implements ISDKUser {
    private static final String TAG = SDKUser.class.toString();
    /**
     * volatile so the double-checked locking in getInstance() hands other threads a fully built
     * instance.
     */
    private static volatile SDKUser mInstance = null;

    /**
     * Filled in two stages. The channel access token and account number (via setBiliUid) come
     * after startlogin succeeds, then the server token and uid after login_by_union. SDKPay reads
     * the server token from here.
     */
    private SDKUserInfo mUserInfo = null;
    /**
     * True only after getUrl's game.info reply has status "true"; SDKPay.pay checks it through
     * isLogin().
     */
    private boolean mIsLogin = false;

    /**
     * Set true as soon as startlogin succeeds, before any server check, so it can be true while
     * mIsLogin is still false.
     */
    private boolean mQwIsLogin = false;
    private SDKUser() {
    }

    public static SDKUser getInstance() {
        if(mInstance == null) {
            synchronized (SDKUser.class) {
                if(mInstance == null) {
                    mInstance = new SDKUser();
                }
            }
        }
        return mInstance;
    }
    /**
     * The outer runnable runs on the UI thread, so the no-argument Handler created inside it is
     * bound to the main looper. The delayed startlogin call therefore also runs on the UI thread,
     * 3000 ms later.
     */
    @Override
    public void login() {
        SDKLog.d(TAG, "start login...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLog.e(TAG,
                        String.valueOf(
                                "isSDKCentral.getActivity() == null" + (SDKCentral.getActivity() == null)));
                //登录、注册接口合并为startlogin接口，同一个接口也可实现快速登陆的功能。
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MCApiFactory.getMCApi().startlogin(SDKCentral.getActivity(), new IGPUserObsv() {
                            @Override
                            public void onFinish(GPUserResult gpUserResult) {
                                SDKLog.e(TAG,"gpUserResult.getmErrCode -->  " +gpUserResult.getmErrCode());
                                // An error code of 1 is success. On any other code mQwIsLogin is
                                // cleared and the game gets 202 for a cancel, else 201.
                                if (gpUserResult.getmErrCode() != 1) {
                                    mQwIsLogin = false;
                                    SDKCentral.makeCallBack(gpUserResult.getmErrCode() == GPUserResult.CANCELLED ? 202 : 201,
                                            "channel login code " + gpUserResult.getmErrCode());
                                } else {
                                    // The floating window and register calls happen right after
                                    // the channel login succeeds, before the server has verified
                                    // the user.
                                    MCApiFactory.getMCApi().startFloating(SDKCentral.getActivity());
                                    MCApiFactory.getMCApi().register(SDKCentral.getActivity());
                                    // An existing mUserInfo is reused, so the server token and uid
                                    // from an earlier login stay in it until loginVerify's reply
                                    // overwrites them.
                                    if (mUserInfo == null)
                                        mUserInfo = new SDKUserInfo();
                                    mUserInfo.setAccessToken(gpUserResult.getToken());
                                    mUserInfo.setBiliUid(gpUserResult.getAccountNo());
                                    mQwIsLogin = true;
                                    loginVerify();
                                }
                            }
                        });
                    }
                }, 3000);

            }
        });

    }

    /**
     * Same flow as login(), with a 1000 ms delay instead of 3000. A change to the result handling
     * has to be made in both copies.
     */
    public void loginbyUi() {
        SDKLog.d(TAG, "start login...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLog.e(TAG,
                        String.valueOf(
                                "isSDKCentral.getActivity() == null" + (SDKCentral.getActivity() == null)));
                //登录、注册接口合并为startlogin接口，同一个接口也可实现快速登陆的功能。
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MCApiFactory.getMCApi().startlogin(SDKCentral.getActivity(), new IGPUserObsv() {
                            @Override
                            public void onFinish(GPUserResult gpUserResult) {
                                SDKLog.e(TAG,"gpUserResult.getmErrCode -->  " +gpUserResult.getmErrCode());
                                if (gpUserResult.getmErrCode() != 1) {
                                    mQwIsLogin = false;
                                    SDKCentral.makeCallBack(gpUserResult.getmErrCode() == GPUserResult.CANCELLED ? 202 : 201,
                                            "channel login code " + gpUserResult.getmErrCode());
                                } else {
                                    MCApiFactory.getMCApi().startFloating(SDKCentral.getActivity());
                                    MCApiFactory.getMCApi().register(SDKCentral.getActivity());
                                    if (mUserInfo == null)
                                        mUserInfo = new SDKUserInfo();
                                    mUserInfo.setAccessToken(gpUserResult.getToken());
                                    mUserInfo.setBiliUid(gpUserResult.getAccountNo());
                                    mQwIsLogin = true;
                                    loginVerify();
                                }
                            }
                        });
                    }
                }, 1000);

            }
        });

    }
    /**
     * This and the other UI hooks below post an empty Runnable, so they leave mIsLogin, mQwIsLogin
     * and mUserInfo as they are.
     */
    @Override
    public void logout() {
        SDKLog.d(TAG, "logout...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void loginSwitch() {
        SDKLog.d(TAG, "loginSwitch...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public boolean isLogin() {
        return mIsLogin;
    }

    /**
     * Reports the channel flag alone, which is already true while server verification is still in
     * progress.
     */
    public boolean isQwLogin() {
        return mQwIsLogin;
    }

    /**
     * Changes only the channel flag; mIsLogin and mUserInfo are untouched.
     */
    public void setmQwIsLogin(boolean mQwIsLogin) {
        this.mQwIsLogin = mQwIsLogin;
    }
    @Override
    public void showUserCenter() {
        SDKLog.d(TAG, "showUserCenter... ");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void bindVisitor() {

    }

    @Override
    public SDKUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void showAd(String rawData, String callbackUrl) {

    }

    @Override
    public void showShare(String rawData, String callbackUrl) {

    }

    @Override
    public void creatRole() {
        SDKLog.d(TAG, "creatRole...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void overBeginnerGuide() {
        SDKLog.d(TAG, "overBeginnerGruid...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Replaces the whole object; loginVerify later reads the channel uid and token from whatever
     * was set here.
     */
    @Override
    public void setUserInfo(SDKUserInfo userInfo) {
        mUserInfo = userInfo;
    }
    /**
     * Drops the stored user and mIsLogin but leaves mQwIsLogin as it is.
     */
    private void clearUserInfo() {
        mUserInfo = null;
        mIsLogin = false;
    }

    @Override
    public void registRealName() {
        SDKLog.d(TAG, "registRealName...");
    }

    @Override
    public void antiAddiction() {
        SDKLog.d(TAG, "antiAddiction...");
    }

    @Override
    public void showToolBar() {
        SDKLog.d(TAG, "showToolBar...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void hideToolBar() {
        SDKLog.d(TAG, "hideToolBar...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 登陆身份验证
     */
    @Override
    public void loginVerify() {

        // Expects mUserInfo to hold the channel uid and access token already, as the startlogin
        // success branch sets them just before calling this.
        final String apiUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();

        Map<String, String> map = new HashMap<>();
        map.put("action", "user.login_by_union");
        map.put("union_code", "wowan");
        map.put("union_uid", mUserInfo.getBiliUid());
        map.put("union_token", mUserInfo.getAccessToken());    //  渠道方授权token（渠道方游戏登陆token）
        map.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        UCommUtil.testMapInfo(map);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(apiUrl, map));
        // Unlike the order request in SDKPay, this request is sent with GET.
        new HttpInvoker().getAsync(apiUrl, map, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String response) {
                try {
                    SDKLog.d(TAG, "loginVerifyresult："+response);
                    JSONObject jsonObject = new JSONObject(response);
                    // status must equal the string "true". A missing status key throws into the
                    // catch, which also reports 201.
                    if (jsonObject.getString("status").equals("true")) {
                        // Success here does not yet set mIsLogin; the REGISTER action is logged on
                        // every successful verification.
                        SDKLog.d(TAG, "login verify success");

                        //上报广点通系列 逻辑
                        GDTAction.logAction("REGISTER");

                        if (mUserInfo == null) {
                            mUserInfo = new SDKUserInfo();
                        }
                        mUserInfo.setToken(jsonObject.getString("token"));
                        mUserInfo.setUid(jsonObject.getString("uid"));
                        // The token just returned is passed straight to the game.info request,
                        // which decides between the final 200 and 201.
                        getUrl(jsonObject.getString("token"));
                    } else {
                        mIsLogin = false;
                        mQwIsLogin = false;
                        SDKLog.e(TAG, "login verify failed...");
                        SDKCentral.makeCallBack(201, "登陆验证失败");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "login verify error...", e);
                    mIsLogin = false;
                    mQwIsLogin = false;
                    SDKCentral.makeCallBack(201, "登陆验证异常");
                }
            }
        });
    }

    /**
     * 获取下载链接
     */
    private void getUrl(final String token) {

        // The status of this game.info reply alone decides whether login completes. On success the
        // 200 callback's message is the down_url field. Both flags are set true before down_url is
        // read, so a missing down_url throws into the catch, which clears them again and reports
        // 201.
        final String apiUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();

        Map<String, String> map = new HashMap<>();
        map.put("action", "game.info");
        map.put("token", token);
        map.put("id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        map.put("sdkversion", "2.0.0");
        new HttpInvoker().getAsync(apiUrl, map, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String response) {
                try {
                    SDKLog.d(TAG, "getUrlresult："+response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {
                        SDKLog.d(TAG, "login verify success");
                        mIsLogin = true;
                        mQwIsLogin = true;
                        //登陆成功通知外部
                        SDKCentral.makeCallBack(200,
                                jsonObject.getString("down_url"));
                    } else {
                        mIsLogin = false;
                        mQwIsLogin = false;
                        SDKLog.e(TAG, "login verify failed...");
                        SDKCentral.makeCallBack(201, "登陆验证失败");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "login verify error...", e);
                    mIsLogin = false;
                    mQwIsLogin = false;
                    SDKCentral.makeCallBack(201, "登陆验证异常");
                }
            }
        });
    }

}
