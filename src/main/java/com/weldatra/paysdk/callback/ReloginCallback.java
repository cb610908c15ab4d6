/*
 * A callback with one method that takes nothing and returns nothing.
 */
package com.weldatra.paysdk.callback;


public interface ReloginCallback {
    void relogin();
}
