/*
 * Shows a login-choice dialog with register, quick-register, login and guest buttons, each of
 * which dismisses the dialog and hands the click to a caller-supplied listener. When its view is
 * created, the dialog fires two network requests whose replies come back through mhandler: a
 * switch string that is spread over PlatformConfig flags and decides whether the guest button is
 * visible, and a JSON key stored in PlatformConfig. The nested Builder collects the listeners and
 * an account/password bundle, builds the dialog around a Context, and shows it through a
 * reflective, state-loss-tolerant transaction.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.process.KeyRequest;
import com.weldatra.paysdk.http.process.PublicSwitchRequest;
import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformChooseDialog  extends DialogFragment {

	//登录和注册
	Button btnSavePwd;
	private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mLoginListener;
    private View.OnClickListener mRegisterClick;
    private View.OnClickListener mQuickRegisterClick;
    boolean isSavePwd;
	/**
	 * Last value read from the "key" field of a case-89 reply; it is also copied into
	 * PlatformConfig.
	 */
	String key;

	//记录游客登录
    private View.OnClickListener mYoukeLoginListener;
    /**
     * Guest-login button, assigned in onCreateView and shown or hidden by the current guest
     * switch, both at creation and when a case-73 reply arrives.
     */
    private ImageView choose;



    /**
     * Argument-bundle keys under which the Builder stores the account and password.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    private static final String TAG = "PlatformChooseDialog";

    /**
     * Used by showAllowingStateLoss to reach DialogFragment's own declared fields by reflection.
     */
    private static final Class<DialogFragment> clz = DialogFragment.class;

    /**
     * Used for resource lookups, the two requests, stopFloating and toasts; every view-building
     * path depends on it being non-null.
     */
    private Context con;

    /**
     * With this constructor con stays null, so onCreateView returns no view.
     */
    public PlatformChooseDialog() {
    }

    /**
     * The constructor the Builder uses; the given Context becomes con.
     */
    public PlatformChooseDialog(Context con) {
        this.con = con;
    }

    // Each of the first 12 characters of the switch string sets one config flag ("1" on, otherwise "0")
    private void initPublicSwitch(String switch_class) {
        // A non-empty string must have at least 12 characters, or the first substring throws
        // StringIndexOutOfBoundsException; an empty or null string leaves every flag unchanged.
        if (!TextUtils.isEmpty(switch_class)) {
            String string = switch_class.substring(0, 12);
           // Index 1 writes no config flag; any character other than "1" there only calls
           // stopFloating.
           if (!"1".equals(string.substring(1, 2))) {
               MCApiFactory.getMCApi().stopFloating(con);
            }
            if ("1".equals(string.substring(0, 1))) {
                PlatformConfig.getInstance().w("1");
            } else {
                PlatformConfig.getInstance().w("0");
            }
            if ("1".equals(string.substring(2, 3))) {
                PlatformConfig.getInstance().t("1");
            } else {
                PlatformConfig.getInstance().t("0");
            }
            if ("1".equals(string.substring(3, 4))) {
                PlatformConfig.getInstance().s("1");
            } else {
                PlatformConfig.getInstance().s("0");
            }
            if ("1".equals(string.substring(4, 5))) {
                PlatformConfig.getInstance().setGuestSwitch("1");
            } else {
                PlatformConfig.getInstance().setGuestSwitch("0");
            }
            if ("1".equals(string.substring(5, 6))) {
                PlatformConfig.getInstance().setGpsAdid("1");
            } else {
                PlatformConfig.getInstance().setGpsAdid("0");
            }
            if ("1".equals(string.substring(6, 7))) {
                PlatformConfig.getInstance().setPayType("1");
            } else {
                PlatformConfig.getInstance().setPayType("0");
            }
            if ("1".equals(string.substring(7, 8))) {
                PlatformConfig.getInstance().k("1");
            } else {
                PlatformConfig.getInstance().k("0");
            }
            if ("1".equals(string.substring(8, 9))) {
                PlatformConfig.getInstance().j("1");
            } else {
                PlatformConfig.getInstance().j("0");
            }
             if ("1".equals(string.substring(9, 10))) {
                PlatformConfig.getInstance().f("1");
            } else {
                PlatformConfig.getInstance().f("0");
            }
            if ("1".equals(string.substring(10, 11))) {
                PlatformConfig.getInstance().g("1");
            } else {
                PlatformConfig.getInstance().g("0");
            }
             // The string was cut to exactly 12 characters, so substring(11) is the single last
             // character, for example "1" from "101010101011".
             if ("1".equals(string.substring(11))) {
                PlatformConfig.getInstance().u("1");
            } else {
                PlatformConfig.getInstance().u("0");
            }

        }
    }
    @SuppressLint("HandlerLeak")
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Carries the raw switch string; after the flags are written, the guest button
                // follows the new guest switch, and any value other than "0" or "1" leaves its
                // visibility as it was.
                case 73:
                    String str = (String) message.obj;
                    initPublicSwitch(str);
                    if (PlatformConfig.getInstance().getGuestSwitch().equals("0")){
                        choose.setVisibility(View.GONE);
                    }else if (PlatformConfig.getInstance().getGuestSwitch().equals("1")){
                        choose.setVisibility(View.VISIBLE);
                    }
                    break;

                // Received but deliberately ignored.
                case 80:
                    break;

                // Carries a JSON text; a parse failure is only printed, leaving key and the stored
                // config key unchanged.
                case 89:
                    try {
                        JSONObject keyJson = new JSONObject((String) message.obj);
                        // optString yields an empty string when "key" is absent, and that empty
                        // value is still stored.
                        key = keyJson.optString("key");
                        PlatformConfig.getInstance().setKey(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                // Carries an error text shown as a short toast; the string concatenation turns a
                // null obj into the text "null".
                case 96:
                    String keyError = (String) message.obj;
                    Toast.makeText(con, ""+keyError, Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A dialog recreated through the default constructor has no Context, so no requests are
        // sent and no view is built.
        if (con == null) {
            return null;
        }
        // Both requests are sent on every view creation; their replies reach mhandler
        // asynchronously, after this method has returned.
        new PublicSwitchRequest(con).post(mhandler);//获取公共开关
        new KeyRequest().post(mhandler);
        // The layout and view ids are looked up by name through DialogUtil.getIdByName with con.
        View includedView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login_choose"), container, false);
        Button toReigistered = (Button) includedView.findViewById(DialogUtil.getIdByName(con, "id", "qw_toregister_choose"));
        toReigistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button dismisses before calling its listener; with no listener set the
                // click does nothing and the dialog stays open.
                if (mQuickRegisterClick != null) {
                    dismissAllowingStateLoss();
                    mQuickRegisterClick.onClick(view);
                }
            }
        });
        Button toQuickReigistered = (Button) includedView.findViewById(DialogUtil.getIdByName(con, "id", "qw_phone_register"));
        toQuickReigistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegisterClick != null) {
                    dismissAllowingStateLoss();
                    mRegisterClick.onClick(view);
                }
            }
        });
        ImageView toLogin = (ImageView) includedView.findViewById(DialogUtil.getIdByName(con, "id", "qw_tologin_choose"));
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLoginListener != null) {
                    dismissAllowingStateLoss();
                    mLoginListener.onClick(view);
                }
            }
        });

        choose = (ImageView) includedView.findViewById(DialogUtil.getIdByName(con, "id", "qw_toyouke_choose"));
        // The first visibility comes from whatever guest switch is already stored; a case-73 reply
        // may change it later.
        if (PlatformConfig.getInstance().getGuestSwitch().equals("0")){
            choose.setVisibility(View.GONE);
        }else if (PlatformConfig.getInstance().getGuestSwitch().equals("1")){
            choose.setVisibility(View.VISIBLE);
        }

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mYoukeLoginListener != null) {
                    dismissAllowingStateLoss();
                    mYoukeLoginListener.onClick(view);
                }
            }
        });

        // Turns off the built-in back-button cancel, so the key listener below alone decides what
        // back does.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back always dismisses and is consumed by returning true, even without a caller
                // listener; every other key returns false and keeps its normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }

                return false;
            }
        });
        return includedView;
    }


    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmToLoginCallback(View.OnClickListener mLoginCallback) {
        this.mLoginListener = mLoginCallback;
    }
    public void setmRegisterClick(View.OnClickListener mRegisterClick) {
        this.mRegisterClick = mRegisterClick;
    }
    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
        this.mQuickRegisterClick = mQuickRegisterClick;
    }

    //记录游客登录监听
    public void setmYoukeLoginListener(View.OnClickListener mYoukeLoginListener) {
       this.mYoukeLoginListener = mYoukeLoginListener;
    }


    /**
     * The style is resolved through con, so con must be set before the fragment is created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    //设置dialog的大小
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display local = windowManager.getDefaultDisplay();
        Point size = new Point();
        local.getSize(size);
        // Portrait takes 80% of the display width and landscape 50%; for 1080×1920 the width is
        // 864, and for 1920×1080 it is 960.
        float factor = (size.x < size.y) ? 0.8f : 0.5f;
        window.getAttributes().width = (int) (size.x * factor);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The window size and gravity are set before super.onStart() shows the dialog.
        super.onStart();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets the flags DialogFragment's own show() would set, so that later dismiss handling
            // treats this dialog as shown; if a field is not found, the error is only printed and
            // the transaction still runs.
            Field dismissed = clz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = clz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Commits even after the host's state has been saved, so the add may be lost if that state
        // is restored.
        ft.commitAllowingStateLoss();
    }

    public static class Builder {
        /**
         * Holds account and password under KEY_ACCOUNT and KEY_PASSWORD; it becomes the dialog's
         * arguments.
         */
        private Bundle mmBundle;

        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmLoginCallback;
        private View.OnClickListener mmRegisterClick;
        private View.OnClickListener mmQuickRegisterClick;
        private View.OnClickListener mmYoukeLoginClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setAccount(CharSequence account) {
            mmBundle.putCharSequence(KEY_ACCOUNT, account);
            return this;
        }

        public Builder setPassword(CharSequence password) {
            mmBundle.putCharSequence(KEY_PASSWORD, password);
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
            this.mmDialogKeyListener = dialogKeyListener;
            return this;
        }

        public Builder setToLoginCallback(View.OnClickListener callback) {
            this.mmLoginCallback = callback;
            return this;
        }

        public Builder setRegisterClick(View.OnClickListener registerClick) {
            this.mmRegisterClick = registerClick;
            return this;
        }

        //添加游客登录监听
        public Builder setMmYoukeLoginClick(View.OnClickListener mmYoukeLoginClick) {
            this.mmYoukeLoginClick = mmYoukeLoginClick;
            return this;
        }

        public Builder setQuickRegisterClick(View.OnClickListener quickRegisterClick) {
            this.mmQuickRegisterClick = quickRegisterClick;
            return this;
        }


        /**
         * Reachable only through show; it copies every stored listener, including nulls, into the
         * new dialog.
         */
        private PlatformChooseDialog create(Context con) {
            PlatformChooseDialog dialog = new PlatformChooseDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmToLoginCallback(mmLoginCallback);
            dialog.setmRegisterClick(mmRegisterClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setmYoukeLoginListener(mmYoukeLoginClick);
            return dialog;
        }

        /**
         * A null FragmentManager logs an error and returns null without creating a dialog, so
         * callers must check the result.
         */
        public PlatformChooseDialog show(Context activity, FragmentManager fm) {
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            // The given Context becomes the dialog's con, which the resource lookups and requests
            // depend on.
            PlatformChooseDialog dialog = create(activity);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            // TAG doubles as the fragment tag, so the dialog can later be found in the manager
            // under "PlatformChooseDialog".
            dialog.showAllowingStateLoss(fm, TAG);

            return dialog;
        }
    }
}
