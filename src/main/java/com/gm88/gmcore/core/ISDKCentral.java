/*
 * Declares the channel's central object that SDKUtil.getSDKCentral returns. Its calls cover setup
 * from the application, base context and activity; the result listener; payment from a map or a
 * JSON string; the activity lifecycle and back-key events the game forwards; quitting; the app id,
 * key, channel and user id; and reporting the player's role in either form.
 */
package com.gm88.gmcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import com.gm88.gmcore.GmListener;
import java.util.Map;

public interface ISDKCentral {
    void setListener(GmListener listener);

    void setActivity(Activity activity);

    void initApplication(Application application);

    void attachBaseContext(Context baseContext);

    void init(Activity activity);

    void initGM(Context context);

    void setShareBitmap(Bitmap bitmap);

    void pay(Map<String,String> params);

    void pay(String params);

    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void quit();

    String getAppId();

    String getAppKey();

    String getChannelId();

    String getUserId();

    void submitRoleInfo(String params);

    void submitRoleInfo(Map<String,String> params);
}
