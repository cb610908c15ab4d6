package com.gm88.gmcore;

import android.content.Context;
import java.util.List;

public class SDKConfigManager {
    public static SDKConfigManager getInstance(Context context) {
        return null;
    }

    public String getAppId() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    public String getServerListUrl() {
        return null;
    }

    public String getApiUrl() {
        return null;
    }

    public String getValue(String section, String key) {
        return null;
    }

    public List<String> readMiliModels() {
        return null;
    }
}
