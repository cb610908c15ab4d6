/*
 * Shows account and password fields in a non-cancelable dialog, with the account field prefilled
 * from the Builder. On login it passes the dialog itself, the trimmed account and the password as
 * typed to the callback. The back link first dismisses the dialog and then runs the optional back
 * listener.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldatra.paysdk.utils.ToastUtil;

/** The account + password login dialog (layout dialog_mch_platform_login); its back returns to the chooser. */
public class PlatformLoginDialog extends DialogFragment {

    /** The user asked to log in; the dialog stays open until the caller dismisses it. */
    public interface LoginCallback {
        void login(PlatformLoginDialog dialog, String account, String password);
    }

    /**
     * The account field is prefilled with this value; the default "" leaves it blank.
     */
    private String account = "";
    private LoginCallback loginCallback;
    private View.OnClickListener backClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login"), container, false);
        final EditText accountText = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_login_account"));
        final EditText passwordText = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_login_password"));
        // Written each time the view is created.
        accountText.setText(account);
        view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = accountText.getText().toString().trim();
                // Only the account is trimmed; spaces around the password stay part of it.
                String password = passwordText.getText().toString();
                // If either field is empty, a toast is shown and the callback is not reached.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(getActivity(), "账号和密码不能为空");
                    return;
                }
                // setLoginCallback must have been called; without it this click throws
                // NullPointerException.
                loginCallback.login(PlatformLoginDialog.this, name, password);
            }
        });
        view.findViewById(DialogUtil.getIdByName(con, "id", "qw_login_tochoose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and only then does the optional back listener run
                // with the same view.
                dismissAllowingStateLoss();
                if (backClick != null) {
                    backClick.onClick(v);
                }
            }
        });
        return view;
    }

    public static class Builder {
        private final PlatformLoginDialog dialog = new PlatformLoginDialog();

        public Builder setAccount(String account) {
            dialog.account = account;
            return this;
        }

        public Builder setLoginCallback(LoginCallback callback) {
            dialog.loginCallback = callback;
            return this;
        }

        public Builder setBackClick(View.OnClickListener listener) {
            dialog.backClick = listener;
            return this;
        }

        /**
         * Settings made on the Builder after show still change the same instance, since it is not
         * copied.
         */
        public PlatformLoginDialog show(Context context, FragmentManager fm) {
            dialog.show(fm, "PlatformLoginDialog");
            return dialog;
        }
    }
}
