/*
 * Passes a clicked view and a flag named isGameType to the listener.
 */
package com.weldatra.paysdk.callback;

import android.view.View;

public interface SelectPTBTypeCallback {
    void selectPTBPayType(View view, boolean isGameType);
}
