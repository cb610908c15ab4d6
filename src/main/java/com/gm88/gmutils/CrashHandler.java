package com.gm88.gmutils;

import android.content.Context;

/**
 * Logs an uncaught crash with the game's app id and the tags of the current player (user, session,
 * role, zone), then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler mInstance;

    private Thread.UncaughtExceptionHandler mPrevious;
    private String mAppId;
    private String mTags = "";

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    /** Installs this handler (once) in front of the current default handler; appKey and flag are not used. */
    public void init(Context context, String appId, String appKey, boolean flag) {
        mAppId = appId;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /** The crash tags; the first argument is not used. */
    public void set(String a, String userId, String sessionId, String roleId, String zoneId) {
        mTags = "user=" + userId + " session=" + sessionId + " role=" + roleId + " zone=" + zoneId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SDKLog.e(TAG, "crash in " + thread.getName() + ", app " + mAppId + ", " + mTags, ex);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
