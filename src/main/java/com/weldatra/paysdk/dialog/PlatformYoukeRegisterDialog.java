package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;

public class PlatformYoukeRegisterDialog extends DialogFragment {

    public static class Builder {
        public Builder() {
        }
        public PlatformYoukeRegisterDialog.Builder setBackdClick(View.OnClickListener listener) {
            return null;
        }
        public PlatformYoukeRegisterDialog.Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback) {
            return null;
        }
        public PlatformYoukeRegisterDialog.Builder setMmXieyiClick(View.OnClickListener listener) {
            return null;
        }
        public PlatformYoukeRegisterDialog show(Context context, FragmentManager fm) {
            return null;
        }
    }
}
