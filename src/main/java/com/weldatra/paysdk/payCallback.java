/*
 * Declares a callback that receives one integer result code.
 */
package com.weldatra.paysdk;


public interface payCallback {
    void callback(int code);
}
