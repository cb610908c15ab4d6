package com.weldatra.paysdk.http.process;

import android.os.Handler;

/** Alipay WAP order paid on the web: the fields of ZFBWapPayProcess; answers 87 with the pay page's address, or 88 with the server's message. */
public class ZFBWapWebPayProcess extends ZFBWapPayProcess {

    public ZFBWapWebPayProcess() {
    }

    @Override
    public void post(Handler handler) {
        JdPayProcess.order("pay/alipay_wap_web", params, handler, 87, 88, "url");
    }
}
