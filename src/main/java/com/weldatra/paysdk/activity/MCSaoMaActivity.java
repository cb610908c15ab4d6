/*
 * Shows a scan-to-pay QR image loaded from the "maUrl" extra with Universal Image Loader, and the
 * price from "resultPrice" prefixed with ¥; the back control finishes the activity.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/** The scan-pay page: the order's QR image (extra "maUrl") and its price (extra "resultPrice"). */
public class MCSaoMaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_saoma"));
        String price = getIntent().getStringExtra("resultPrice");
        // Without a price the text view keeps what the layout gives it.
        if (price != null) {
            ((TextView) findViewById(MCHInflaterUtils.getControl(this, "mch_saoma_price"))).setText("¥" + price);
        }
        // The loader is a process-wide singleton that must be initialised before displayImage, so
        // the first caller that finds it uninitialised sets it up with the default configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // The image loads asynchronously and appears in the ImageView once it has been fetched.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("maUrl"),
                (ImageView) findViewById(MCHInflaterUtils.getControl(this, "mch_saoma")));
        findViewById(MCHInflaterUtils.getControl(this, "tx_mch_saoma_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
