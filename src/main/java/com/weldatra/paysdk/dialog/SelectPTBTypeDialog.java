package com.weldatra.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import com.weldatra.paysdk.callback.SelectPTBTypeCallback;

public class SelectPTBTypeDialog {

    public static class Builder {
        public Builder() {
        }
        public SelectPTBTypeDialog.Builder setTitle(String title) {
            return null;
        }
        public SelectPTBTypeDialog.Builder setPTB(String ptb) {
            return null;
        }
        public SelectPTBTypeDialog.Builder setPayPTB(String payPtb) {
            return null;
        }
        public SelectPTBTypeDialog.Builder setFanli(String fanli) {
            return null;
        }
        public SelectPTBTypeDialog.Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback callback) {
            return null;
        }
        public SelectPTBTypeDialog show(Context context, FragmentManager fm) {
            return null;
        }
    }
}
