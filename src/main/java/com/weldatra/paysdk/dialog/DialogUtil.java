package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogUtil {
    /** The id of a resource of type className ("layout", "id", "style" ...) by its name. */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    /**
     * The real-name alert (layout dialog_mch_alert_renzheng): title, message and two buttons whose
     * listeners close it themselves. Not shown yet.
     */
    public static Dialog mch_alert_renzheng(Activity activity, String title, String message, Context context, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        Dialog dialog = new Dialog(activity, getIdByName(context, "style", "MCCustomDialog"));
        dialog.setContentView(getIdByName(context, "layout", "dialog_mch_alert_renzheng"));
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(getIdByName(context, "id", "dialog_title"))).setText(title);
        ((TextView) dialog.findViewById(getIdByName(context, "id", "dialog_message"))).setText(message);
        Button ok = (Button) dialog.findViewById(getIdByName(context, "id", "ok"));
        ok.setText(positiveText);
        ok.setOnClickListener(positiveListener);
        Button cancel = (Button) dialog.findViewById(getIdByName(context, "id", "cancel"));
        cancel.setText(negativeText);
        cancel.setOnClickListener(negativeListener);
        return dialog;
    }
}
