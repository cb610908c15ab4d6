/*
 * Receives what the real-name dialog collects: the name and id number, or these with register
 * data.
 */
package com.weldatra.paysdk.callback;


public interface PlatformIdcardCallBack {
    void platformIdcard(String name, String idcard);

    void startUserRegister(String s1, String s2, String s3, String s4, String s5);

    void startPhoneRegister(String s1, String s2, String s3, String s4, String s5, String s6, String s7);
}
