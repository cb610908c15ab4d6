/*
 * Shows the product name and price of a finished platform-coin payment, read from the intent
 * extras "productname" and "price", with ¥ in front of the price. The finish control closes the
 * screen.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/** The result of a platform-coin payment: the product (extra "productname") and its price ("price"). */
public class PTBPayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_ptb_pay_info"));
        ((TextView) findViewById(MCHInflaterUtils.getControl(this, "txt_goods_name")))
                .setText(getIntent().getStringExtra("productname"));
        ((TextView) findViewById(MCHInflaterUtils.getControl(this, "txt_price")))
                .setText("¥" + getIntent().getStringExtra("price"));
        // Closes without setting a result, so the caller only learns that the screen was left.
        findViewById(MCHInflaterUtils.getControl(this, "txt_finish")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
