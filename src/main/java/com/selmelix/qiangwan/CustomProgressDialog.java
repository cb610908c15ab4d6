package com.selmelix.qiangwan;

import android.app.Dialog;
import android.content.Context;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, DoRestart callback) {
        super(context);
    }

    public void setContent(int progress) {
        
    }
}
