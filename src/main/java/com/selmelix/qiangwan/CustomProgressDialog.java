package com.selmelix.qiangwan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The game's loading dialog (layout progress_dialog): a progress bar, its percent text, and a
 * restart button that hands the restart to the game.
 */
public class CustomProgressDialog extends Dialog {
    private final ProgressBar mBar;
    private final TextView mPercent;

    public CustomProgressDialog(Context context, final DoRestart callback) {
        super(context, res(context, "style", "MCCustomDialog"));
        setContentView(res(context, "layout", "progress_dialog"));
        setCancelable(false);
        mBar = (ProgressBar) findViewById(res(context, "id", "progress_bar"));
        mPercent = (TextView) findViewById(res(context, "id", "loadingTv"));
        findViewById(res(context, "id", "progress_dialog_restart")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.doRes();
            }
        });
    }

    /** Shows progress (0..100) on the bar and as "n%". */
    public void setContent(int progress) {
        mBar.setProgress(progress);
        mPercent.setText(progress + "%");
    }

    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
