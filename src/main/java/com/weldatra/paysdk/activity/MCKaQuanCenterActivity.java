/*
 * Lists the signed-in user's coupons. onCreate sets up the list and posts a PaySwitchRequest with
 * the handler, and the reply arrives in handleMessage. A message with what 69 carries a
 * PaySwitchInfo whose coupon list fills the ListView, and 70 carries a text that is shown as a
 * toast. The empty view appears while no adapter is set and also when the coupon list is empty.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.weldatra.paysdk.adapter.KaQuanAdapter;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.http.process.PaySwitchRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The signed-in user's coupons: the coupon list of the pay switch (PaySwitchRequest), shown with the coupon
 * rows of KaQuanAdapter without its "no coupon" row.
 */
public class MCKaQuanCenterActivity extends Activity {
    /**
     * Assigned in onCreate before the request is posted, so the handler finds it set.
     */
    private ListView list;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 69) {
                // A new adapter is built from each reply.
                list.setAdapter(new KaQuanAdapter(MCKaQuanCenterActivity.this, ((PaySwitchInfo) msg.obj).getCoupon_list()) {
                    @Override
                    public int getCount() {
                        // Drops the trailing "不使用卡券" row that KaQuanAdapter appends: with 3
                        // coupons the base count 4 becomes 3, and with none it becomes 0, so the
                        // empty view shows.
                        return super.getCount() - 1;
                    }
                });
            } else if (msg.what == 70) {
                // The failure text is shown as a toast and the list is left as it was.
                ToastUtil.showToast(MCKaQuanCenterActivity.this, (String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_kaquan"));
        findViewById(MCHInflaterUtils.getControl(this, "qw_kaquan_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = (ListView) findViewById(MCHInflaterUtils.getControl(this, "qw_kaquan_listview"));
        list.setEmptyView(findViewById(MCHInflaterUtils.getControl(this, "qw_kaquan_tishi")));
        PaySwitchRequest request = new PaySwitchRequest();
        // every coupon the user holds: those usable at any price
        request.setPrice(String.valueOf(Integer.MAX_VALUE));
        request.post(handler);
    }
}
