/*
 * Stand-in for the TeaAgent analytics SDK's configuration (built by TeaConfigBuilder).
 */
package com.ss.android.common.applog;

public class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    @Override
    public String toString() {
        return "TeaConfig{" + appName + ", " + channel + ", " + aid + "}";
    }
}
