package com.weldatra.paysdk;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.entity.OrderInfo;

public class MCApiFactory {
    public static MCApiFactory getMCApi() {
        return null;
    }

    public static void setWXPayCallback(WXPayCallback callback) {
        
    }

    public void register(Activity activity) {
        
    }

    public void unregister(Activity activity) {
        
    }

    public void startFloating(Activity activity) {
        
    }

    public void stopFloating(Context context) {
        
    }

    public void logout(Activity activity) {
        
    }

    public void addActivity(Activity activity) {
        
    }

    public void removeActivity(Activity activity) {
        
    }

    public void setChannelInfo(String appVersion, String orderPlat, String groupId, String appName, String appId, String oId, String goId, Application application) {
        
    }

    public String getPromote_account() {
        return null;
    }

    public void outToLogin(DoRelogin relogin) {
        
    }

    public void startlogin(Activity activity, IGPUserObsv observer) {
        
    }

    public void pay(Activity activity, FragmentManager fragmentManager, OrderInfo orderInfo, payCallback callback) {
        
    }

    public DoRelogin getRelogin() {
        return null;
    }

    public payCallback getPayCallback() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public String getGamename() {
        return null;
    }

    public String getCpcallbackUri() {
        return null;
    }

    public String getExtension() {
        return null;
    }

    public String getExtension1() {
        return null;
    }

    public String getExtension2() {
        return null;
    }

    public String getExtension3() {
        return null;
    }

    public String getExtension4() {
        return null;
    }

    public float getKaquan() {
        return 0;
    }
}
