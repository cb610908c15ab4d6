package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;

public class MCTipDialog extends DialogFragment {

    public static class Builder {
        public Builder() {
        }
        public MCTipDialog.Builder setMessage(String message) {
            return null;
        }
        public MCTipDialog.Builder setCancelable(boolean cancelable) {
            return null;
        }
        public MCTipDialog show(Context context, FragmentManager fm) {
            return null;
        }
    }
}
