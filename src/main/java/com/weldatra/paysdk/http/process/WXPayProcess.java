package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.PlatformConfig;

/** WeChat order: the fields of ZFBWapPayProcess; answers 34 with the pay page's address, or 35 with the server's message. */
public class WXPayProcess extends ZFBWapPayProcess {

    public WXPayProcess() {
    }

    @Override
    public void post(Handler handler) {
        PlatformConfig.getInstance().setWftAlipay(false);
        JdPayProcess.order("pay/weixin", params, handler, 34, 35, "url");
    }
}
