/*
 * Shows the text as a short Toast; the caller must be on a thread that has a Looper.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
