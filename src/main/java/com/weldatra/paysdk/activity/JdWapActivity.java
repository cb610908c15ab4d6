package com.weldatra.paysdk.activity;

import android.net.Uri;
import android.os.Bundle;

/**
 * The JD WAP pay page: as WFTWebActivity, and the order's form fields (the other extras) go to
 * the page in its query.
 */
public class JdWapActivity extends WFTWebActivity {
    @Override
    protected String address() {
        Uri.Builder address = Uri.parse(super.address()).buildUpon();
        Bundle extras = getIntent().getExtras();
        for (String key : extras.keySet()) {
            if (!key.equals("html")) {
                address.appendQueryParameter(key, String.valueOf(extras.get(key)));
            }
        }
        return address.build().toString();
    }
}
