/*
 * Account settings screen with a back button and a logout button. Back just finishes, so the
 * caller gets the default canceled result. Logout finishes with the result code LOGOUT and the
 * extra "isLogout" set to true, which the caller reads in its activity-result callback.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * Account settings of the user centre. Its logout hands the centre result 16 with "isLogout"
 * true; the centre then signs the user out.
 */
public class MCPersonalInfoActivity extends Activity {
    /**
     * The result code the caller matches to recognise a logout.
     */
    private static final int LOGOUT = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_account_setting"));
        findViewById(MCHInflaterUtils.getControl(this, "qw_account_setting_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MCHInflaterUtils.getControl(this, "qw_account_setting_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult must come before finish so the result is delivered with it.
                setResult(LOGOUT, new Intent().putExtra("isLogout", true));
                finish();
            }
        });
    }
}
