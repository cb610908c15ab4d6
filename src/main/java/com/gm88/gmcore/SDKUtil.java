package com.gm88.gmcore;

import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmcore.core.ISDKUser;
import java.util.Map;

public class SDKUtil {
    public static ISDKCentral getSDKCentral() {
        return null;
    }

    public static ISDKUser getSDKUser() {
        return null;
    }

    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String,String> params) {
        return null;
    }

    public static SDKPayInfoBean buildSDKPayInfoBean(String params) {
        return null;
    }
}
