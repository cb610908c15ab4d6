/*
 * Tests whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means it is not installed.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PaykeyUtil {
    /** Whether the app of this package is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
