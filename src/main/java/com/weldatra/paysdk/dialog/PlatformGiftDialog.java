package com.weldatra.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;

public class PlatformGiftDialog {

    public static class Builder {
        public Builder() {
        }
        public PlatformGiftDialog show(Context context, String giftData, FragmentManager fm) {
            return null;
        }
    }
}
