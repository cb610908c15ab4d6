/*
 * One notification method, wxPaySuccess, with no arguments and no result.
 */
package com.weldatra.paysdk.callback;


public interface WXPayCallback {
    void wxPaySuccess();
}
