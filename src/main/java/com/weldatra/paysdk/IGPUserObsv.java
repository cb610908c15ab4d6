/*
 * Receives the GPUserResult that MCApiFactory produces when a login ends or the chooser is
 * cancelled.
 */
package com.weldatra.paysdk;


public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
