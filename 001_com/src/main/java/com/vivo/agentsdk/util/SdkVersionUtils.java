/*
 * Reports whether the device runs Android 8.0 (API 26) or newer.
 */
package com.vivo.agentsdk.util;

import android.os.Build;

public class SdkVersionUtils {
    public static boolean isAndroidOAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
