package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.PlatformConfig;

/** Asks whether the shared order (PlatformConfig.getSharedOrderNumber()) is paid: answers 65 when it is, else 66. */
public class SharePayVerifyProcess {
    public static void post(Handler handler) {
        PayVerifyProcess.verify(PlatformConfig.getInstance().getSharedOrderNumber(), handler, 65, 66);
    }
}
