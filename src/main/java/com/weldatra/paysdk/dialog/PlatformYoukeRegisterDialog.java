/*
 * Collects an account and a password in a non-cancelable dialog and hands them to the register
 * callback on every press of the register button, with four empty strings for the remaining
 * parameters. The account is trimmed and the password is kept as typed. The dialog neither closes
 * nor disables the button, so each press produces another call. Back and agreement clicks go
 * straight to the listeners set on the Builder.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;

/**
 * The register dialog (layout dialog_mch_platform_youkeregister): account and password to
 * platformRegister, the agreement link and a back button. The caller checks the values.
 */
public class PlatformYoukeRegisterDialog extends DialogFragment {
    /**
     * When this is null, the register button does nothing.
     */
    private PlatformYoukeRegisterCallBack registerCallback;
    private View.OnClickListener backClick;
    private View.OnClickListener xieyiClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
        final EditText account = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
        final EditText password = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
        view.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_zc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerCallback != null) {
                    // The password is passed untrimmed, and the last four arguments are always "".
                    registerCallback.platformRegister(account.getText().toString().trim(), password.getText().toString(),
                            "", "", "", "");
                }
            }
        });
        // The dialog does not dismiss itself on back; with a null listener, this button does
        // nothing.
        view.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_back")).setOnClickListener(backClick);
        // The agreement link; its listener decides what happens on a click.
        view.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv_yk")).setOnClickListener(xieyiClick);
        return view;
    }

    public static class Builder {
        private final PlatformYoukeRegisterDialog dialog = new PlatformYoukeRegisterDialog();

        public Builder() {
        }

        public PlatformYoukeRegisterDialog.Builder setBackdClick(View.OnClickListener listener) {
            dialog.backClick = listener;
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback) {
            dialog.registerCallback = callback;
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setMmXieyiClick(View.OnClickListener listener) {
            dialog.xieyiClick = listener;
            return this;
        }

        /**
         * All settings live on the dialog instance and are read when its view is created.
         */
        public PlatformYoukeRegisterDialog show(Context context, FragmentManager fm) {
            dialog.show(fm, "PlatformYoukeRegisterDialog");
            return dialog;
        }
    }
}
