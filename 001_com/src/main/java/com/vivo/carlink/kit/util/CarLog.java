/*
 * Sends debug and warning messages to the Android log under tags prefixed with a fixed marker, and
 * only while the static enabled flag is true.
 */
package com.vivo.carlink.kit.util;

import android.util.Log;

public class CarLog {
    private static boolean enabled = true;

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d("Car-_-L_" + tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            Log.w("Car-_-L_" + tag, msg);
        }
    }
}
