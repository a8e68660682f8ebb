/*
 * True on Android Q (API 29) and later.
 */
package com.vivo.pointsdk.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
