/*
 * Reports whether the device runs API level 26 or later.
 */
package com.vivo.agentsdk.util;

import android.os.Build;

public class BuildVersionUtils {

    private static final int Build_VERSION_CODES_O = 26;

    public static boolean isOorLater() {
        return Build.VERSION.SDK_INT >= Build_VERSION_CODES_O;
    }
}
