package com.vivo.iot.sdk.log;

import android.content.Context;

/**
 * The plugin framework's log switch: set once by init, read by every query below.
 */
public class LogConfig {

    private static volatile boolean sDebug = false;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static boolean isVerboseLog() {
        return sDebug;
    }

    public static boolean isLogEnabled() {
        return sDebug;
    }

    /**
     * fallback is what a caller wants when no context is there to ask.
     */
    public static boolean isLogEnabled(Context context, boolean fallback) {
        return context == null ? fallback : sDebug;
    }

    public static boolean isEnabled(Context context, boolean fallback) {
        return isLogEnabled(context, fallback);
    }
}
