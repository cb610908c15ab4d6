package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

public class PlatformZhifuYoukeDialog extends DialogFragment {

    public static class Builder {
        public Builder() {
        }
        public PlatformZhifuYoukeDialog.Builder setMmGoClick(View.OnClickListener listener) {
            return null;
        }
        public PlatformZhifuYoukeDialog.Builder setMmRegisterClick(View.OnClickListener listener) {
            return null;
        }
        public PlatformZhifuYoukeDialog show(Context context, String tip, FragmentManager fm) {
            return null;
        }
    }
}
