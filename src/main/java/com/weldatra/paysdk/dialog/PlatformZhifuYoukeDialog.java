/*
 * Shows a guest a tip with two choices in a non-cancelable dialog. "Go on" hands the click
 * straight to its listener and leaves the dialog open, while "register" dismisses the dialog
 * before calling its listener. show sets the tip text and adds the fragment with
 * commitAllowingStateLoss, so it can be shown even after the activity has saved its state.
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

/**
 * The notice a guest sees before paying: the tip text, "go on" (the caller decides what it
 * allows) and "register" (the dialog closes, then the caller's register listener runs).
 */
public class PlatformZhifuYoukeDialog extends DialogFragment {
    /**
     * The fragment tag used when adding; a second show adds another instance under the same tag.
     */
    private static final String TAG = "PlatformZhifuYoukeDialog";

    /**
     * Set by show, then copied into the text view in onCreateView.
     */
    private String tip = "";
    private View.OnClickListener goClick;
    private View.OnClickListener registerClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkelogin_hint"), container, false);
        ((TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_tv"))).setText(tip);
        // The dialog stays open after this click; with no goClick set, the button does nothing.
        view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_login")).setOnClickListener(goClick);
        view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, so the dialog goes away whatever registerClick does.
                dismissAllowingStateLoss();
                if (registerClick != null) {
                    registerClick.onClick(v);
                }
            }
        });
        return view;
    }

    public static class Builder {
        private final PlatformZhifuYoukeDialog dialog = new PlatformZhifuYoukeDialog();

        public Builder() {
        }

        public PlatformZhifuYoukeDialog.Builder setMmGoClick(View.OnClickListener listener) {
            dialog.goClick = listener;
            return this;
        }

        public PlatformZhifuYoukeDialog.Builder setMmRegisterClick(View.OnClickListener listener) {
            dialog.registerClick = listener;
            return this;
        }

        public PlatformZhifuYoukeDialog show(Context context, String tip, FragmentManager fm) {
            dialog.tip = tip;
            // Adds the fragment through a transaction instead of DialogFragment.show; the commit
            // runs later, so the view and tip appear once the transaction executes.
            fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            return dialog;
        }
    }
}
