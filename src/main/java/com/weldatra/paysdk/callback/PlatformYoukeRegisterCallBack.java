/*
 * Takes the register dialog's account and password; the dialog passes the other four as empty.
 */
package com.weldatra.paysdk.callback;


public interface PlatformYoukeRegisterCallBack {
    void platformRegister(String name, String pwd, String s3, String s4, String s5, String s6);
}
