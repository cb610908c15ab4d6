package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    public static TeaConfigBuilder create(Context context) {
        return null;
    }

    public TeaConfigBuilder setAppName(String appName) {
        return null;
    }

    public TeaConfigBuilder setChannel(String channel) {
        return null;
    }

    public TeaConfigBuilder setAid(int aid) {
        return null;
    }

    public TeaConfig createTeaConfig() {
        return null;
    }
}
