package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;

public class PlatformIdcardDialog extends DialogFragment {

    public static class Builder {
        public Builder() {
        }
        public PlatformIdcardDialog.Builder setBackdClick(View.OnClickListener listener) {
            return null;
        }
        public PlatformIdcardDialog.Builder setIdcardCallback(PlatformIdcardCallBack callback) {
            return null;
        }
        public PlatformIdcardDialog.Builder setShowBack(boolean showBack) {
            return null;
        }
        public PlatformIdcardDialog.Builder setIsPhone(int type) {
            return null;
        }
        public PlatformIdcardDialog.Builder setAccount(String account) {
            return null;
        }
        public PlatformIdcardDialog.Builder setPassword(String password) {
            return null;
        }
        public PlatformIdcardDialog.Builder setMessage(String message) {
            return null;
        }
        public PlatformIdcardDialog.Builder setRes(String res) {
            return null;
        }
        public PlatformIdcardDialog.Builder setInviter(String inviter) {
            return null;
        }
        public PlatformIdcardDialog show(Context context, FragmentManager fm) {
            return null;
        }
    }
}
