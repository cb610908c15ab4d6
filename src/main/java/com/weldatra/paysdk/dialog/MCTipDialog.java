/*
 * Shows a waiting message in an unframed dialog fragment. The Builder writes the message and the
 * cancelable flag into a single instance, and show then adds that instance under the tag
 * "MCTipDialog". The message is copied into the view in onCreateView.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A waiting tip (layout dialog_mch_tip_custom): a progress bar and a message. */
public class MCTipDialog extends DialogFragment {
    private String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is looked up by name at run time; getIdentifier returns 0 when no style has
        // that name.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_tip_custom"), container, false);
        ((TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "msg_mm"))).setText(message);
        return view;
    }

    /** The message shown. */
    public String getMessage() {
        return message;
    }

    public static class Builder {
        /**
         * Each Builder wraps exactly one dialog instance, so a Builder is meant for a single show.
         */
        private final MCTipDialog dialog = new MCTipDialog();

        public Builder() {
        }

        public MCTipDialog.Builder setMessage(String message) {
            // Written straight into the dialog's field; it is not stored in fragment arguments.
            dialog.message = message;
            return this;
        }

        public MCTipDialog.Builder setCancelable(boolean cancelable) {
            // Uses DialogFragment's own flag, so back presses and outside touches follow this
            // value.
            dialog.setCancelable(cancelable);
            return this;
        }

        public MCTipDialog show(Context context, FragmentManager fm) {
            dialog.show(fm, "MCTipDialog");
            return dialog;
        }
    }
}
