/*
 * Stand-in for SwiftPass' constants (com.switfpass.pay): the trade type of a WeChat WAP payment.
 */
package com.switfpass.pay;

public class MainApplication {
    public static String PAY_WX_WAP = "pay.weixin.wappay";
}
