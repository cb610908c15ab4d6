package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {
    /** The id of a resource of type className ("layout", "id", "style" ...) by its name. */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    public static Dialog mch_alert_renzheng(Activity activity, String title, String message, Context context, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return null;
    }
}
