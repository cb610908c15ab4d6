/*
 * Declares one payment operation that takes a prepared SDKPayInfoBean.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

public interface ISDKPay {
    void pay(SDKPayInfoBean payInfo);
}
