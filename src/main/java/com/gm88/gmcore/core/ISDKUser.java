/*
 * Declares the channel's user operations that SDKUtil.getSDKUser returns. They cover login, logout
 * and account switching, the user centre, role and guide events, real-name and anti-addiction
 * steps, the toolbar, ads and sharing, and the SDKUserInfo it keeps.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKUserInfo;

public interface ISDKUser {
    void login();

    void logout();

    void loginSwitch();

    boolean isLogin();

    void showUserCenter();

    void bindVisitor();

    SDKUserInfo getUserInfo();

    void setUserInfo(SDKUserInfo userInfo);

    void showAd(String rawData, String callbackUrl);

    void showShare(String rawData, String callbackUrl);

    void creatRole();

    void overBeginnerGuide();

    void registRealName();

    void antiAddiction();

    void showToolBar();

    void hideToolBar();

    void loginVerify();
}
