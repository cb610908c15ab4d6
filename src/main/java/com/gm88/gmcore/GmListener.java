/*
 * Declares the callback through which the SDK passes results to the game as an android.os.Message;
 * it is installed with ISDKCentral.setListener.
 */
package com.gm88.gmcore;

import android.os.Message;

public interface GmListener {
    void onCallBack(Message msg);
}
