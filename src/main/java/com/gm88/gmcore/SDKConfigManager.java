package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's settings, read once from the asset gmconfig.ini: "[section]" lines, then "key=value"
 * lines; lines starting with ';' or '#' are comments. The game's values are under [gameinfo]; the
 * optional [models] section lists class names (one "name=class" line each).
 */
public class SDKConfigManager {
    private static final String TAG = "SDKConfigManager";
    private static final String ASSET = "gmconfig.ini";
    private static final String GAME = "gameinfo";

    private static SDKConfigManager mInstance;

    private final Map<String, Map<String, String>> mSections = new HashMap<>();

    private SDKConfigManager(Context context) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
            Map<String, String> section = null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new LinkedHashMap<>();
                    mSections.put(line.substring(1, line.length() - 1).trim(), section);
                } else if (section != null && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            in.close();
        } catch (Exception e) {
            SDKLog.e(TAG, "cannot read " + ASSET, e);
        }
    }

    /** The settings, read from the asset on the first call. */
    public static synchronized SDKConfigManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKConfigManager(context);
        }
        return mInstance;
    }

    public String getAppId() {
        return getValue(GAME, "appId");
    }

    public String getAppKey() {
        return getValue(GAME, "appKey");
    }

    public String getChannelId() {
        return getValue(GAME, "channelId");
    }

    public String getServerListUrl() {
        return getValue(GAME, "serverListUrl");
    }

    public String getApiUrl() {
        return getValue(GAME, "apiUrl");
    }

    /** The value of a key, "" when it is not set. */
    public String getValue(String section, String key) {
        Map<String, String> values = mSections.get(section);
        String value = values == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    /** The class names of the [models] section, null when there is none. */
    public List<String> readMiliModels() {
        Map<String, String> models = mSections.get("models");
        return models == null ? null : new ArrayList<>(models.values());
    }
}
