package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;

/** WeChat order: the fields of bk; answers 34 with the pay page's address, or 35 with the server's message. */
public class bd extends bk {

    public bd() {
    }

    @Override
    public void post(Handler handler) {
        a.ae().h(false);
        t.order("pay/weixin", params, handler, 34, 35, "url");
    }
}
