/*
 * Collects a real name and an id number in a non-cancelable dialog, and on submit routes them
 * according to which Builder fields were set. The Builder writes every setting straight into the
 * dialog's fields before show, and the click handlers read those fields at the moment of the
 * press. The dialog never dismisses itself; closing it is left to the callback or the back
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

import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The real-name dialog (layout dialog_mch_platform_idcard): name and id number. Built without
 * register data it hands them to platformIdcard; built with an account (a register waiting for
 * the real name) it hands the register data with them to startUserRegister (type 0) or
 * startPhoneRegister (type 1). "试玩" (and the back button, when shown) calls the back click.
 */
public class PlatformIdcardDialog extends DialogFragment {
    private PlatformIdcardCallBack callback;
    private View.OnClickListener backClick;
    /**
     * The back button is visible by default; setShowBack(false) hides it with GONE.
     */
    private boolean showBack = true;
    /**
     * A value of 1 selects the phone register; 0 (the default) and any other value select the user
     * register.
     */
    private int type;
    /**
     * Every field defaults to "", and an empty account means a plain real-name submit with no
     * register.
     */
    private String account = "", password = "", message = "", res = "", inviter = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
        // Back presses and outside touches cannot close it; only the buttons' listeners act.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_idcard"), container, false);
        final EditText name = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_idcard_name"));
        final EditText number = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_idcard_num"));
        view.findViewById(DialogUtil.getIdByName(con, "id", "qw_idcard_tijiao")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty.
                String realName = name.getText().toString().trim();
                String idcard = number.getText().toString().trim();
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idcard)) {
                    ToastUtil.showToast(getActivity(), "姓名和身份证号码不能为空");
                } else if (TextUtils.isEmpty(account) || callback == null) {
                    if (callback != null) {
                        callback.platformIdcard(realName, idcard);
                    }
                } else if (type == 1) {
                    // The phone register takes message and res first, then the account, the real
                    // name, the id number, a fixed "1" and the inviter.
                    callback.startPhoneRegister(message, res, account, realName, idcard, "1", inviter);
                } else {
                    // Here the id number comes before the real name, the reverse of the order used
                    // for startPhoneRegister.
                    callback.startUserRegister(account, password, idcard, realName, inviter);
                }
            }
        });
        View back = view.findViewById(DialogUtil.getIdByName(con, "id", "qw_idcard_back"));
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        // The same backClick serves both the back button and "试玩"; if it is unset, both clicks do
        // nothing.
        back.setOnClickListener(backClick);
        view.findViewById(DialogUtil.getIdByName(con, "id", "qw_idcard_shiwan")).setOnClickListener(backClick);
        return view;
    }

    public static class Builder {
        private final PlatformIdcardDialog dialog = new PlatformIdcardDialog();

        public Builder() {
        }

        public PlatformIdcardDialog.Builder setBackdClick(View.OnClickListener listener) {
            dialog.backClick = listener;
            return this;
        }

        public PlatformIdcardDialog.Builder setIdcardCallback(PlatformIdcardCallBack callback) {
            dialog.callback = callback;
            return this;
        }

        public PlatformIdcardDialog.Builder setShowBack(boolean showBack) {
            dialog.showBack = showBack;
            return this;
        }

        /**
         * Stores the register type, which is read only at submit time; 1 routes the submit to
         * startPhoneRegister.
         */
        public PlatformIdcardDialog.Builder setIsPhone(int type) {
            dialog.type = type;
            return this;
        }

        /**
         * A non-empty account together with a callback turns the submit into a register call.
         */
        public PlatformIdcardDialog.Builder setAccount(String account) {
            dialog.account = account;
            return this;
        }

        public PlatformIdcardDialog.Builder setPassword(String password) {
            dialog.password = password;
            return this;
        }

        public PlatformIdcardDialog.Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public PlatformIdcardDialog.Builder setRes(String res) {
            dialog.res = res;
            return this;
        }

        public PlatformIdcardDialog.Builder setInviter(String inviter) {
            dialog.inviter = inviter;
            return this;
        }

        /**
         * The fields are not put into arguments, so they exist only on this instance.
         */
        public PlatformIdcardDialog show(Context context, FragmentManager fm) {
            dialog.show(fm, "PlatformIdcardDialog");
            return dialog;
        }
    }
}
