/*
 * Shows a frameless dialog asking the user to confirm a platform-coin payment, with a title, the
 * coin balance, the amount to pay and the rebate. Builder writes these texts and the callback
 * straight into a new dialog and adds it with a fragment transaction. onCreateView reads them
 * once, when the view is built, so every setter must run before show. Close and cancel only
 * dismiss the dialog; confirm dismisses it and then calls the callback.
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

import com.weldatra.paysdk.callback.SelectPTBTypeCallback;

/**
 * The platform-coin pay dialog: the coin balance, the price and the rebate; confirm hands on to
 * SelectPTBTypeCallback.selectPTBPayType, cancel or close just dismisses.
 */
public class SelectPTBTypeDialog extends DialogFragment {
    private static final String TAG = "SelectPTBTypeDialog";

    /**
     * Each text starts as "", so one left unset shows empty, or shows only its label on the price
     * and rebate lines.
     */
    private String title = "", ptb = "", payPtb = "", fanli = "";
    private SelectPTBTypeCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created; the theme is looked up by name
        // through DialogUtil.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_select_ptb_type"), container, false);
        text(view, "tx_mch_select_ptb_title", title);
        text(view, "qw_wbzf_wbye", ptb);
        // The price and rebate values get a fixed label in front, so payPtb "6" shows as 支付金额:6.
        text(view, "qw_wbzf_price", "支付金额:" + payPtb);
        text(view, "tv_qw_wbfanli", "返利:" + fanli);
        // The close icon and the cancel button share this one listener; dismissAllowingStateLoss
        // does not throw when the activity state is already saved.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        };
        view.findViewById(DialogUtil.getIdByName(con, "id", "tx_mch_select_ptb_title_close")).setOnClickListener(dismiss);
        view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mch_dialog_ptbpay_quxiao")).setOnClickListener(dismiss);
        view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mch_dialog_ptbpay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the callback's second
                // argument is always false.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.selectPTBPayType(v, false);
                }
            }
        });
        return view;
    }

    private void text(View view, String id, String text) {
        ((TextView) view.findViewById(DialogUtil.getIdByName(getActivity(), "id", id))).setText(text);
    }

    public static class Builder {
        private final SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();

        public Builder() {
        }

        public SelectPTBTypeDialog.Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public SelectPTBTypeDialog.Builder setPTB(String ptb) {
            dialog.ptb = ptb;
            return this;
        }

        public SelectPTBTypeDialog.Builder setPayPTB(String payPtb) {
            dialog.payPtb = payPtb;
            return this;
        }

        public SelectPTBTypeDialog.Builder setFanli(String fanli) {
            dialog.fanli = fanli;
            return this;
        }

        public SelectPTBTypeDialog.Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback callback) {
            dialog.callback = callback;
            return this;
        }

        public SelectPTBTypeDialog show(Context context, FragmentManager fm) {
            // commitAllowingStateLoss only schedules the add, so the returned dialog has no view
            // yet when show returns.
            fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            return dialog;
        }
    }
}
