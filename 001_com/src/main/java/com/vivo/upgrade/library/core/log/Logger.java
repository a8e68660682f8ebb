package com.vivo.upgrade.library.core.log;

import android.util.Log;

/**
 * Log of the upgrade library; debug lines only in debug mode. Arguments are joined by spaces.
 */
public final class Logger {
    private static final String PREFIX = "VivoUpgrade.";
    private static boolean sDebug = false;

    private Logger() {
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void debug(String tag, Object... msg) {
        if (sDebug) {
            Log.d(PREFIX + tag, join(msg));
        }
    }

    public static void info(String tag, Object... msg) {
        Log.i(PREFIX + tag, join(msg));
    }

    public static void error(String tag, Object... msg) {
        Log.e(PREFIX + tag, join(msg));
    }

    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        for (Object obj : msg) {
            builder.append(obj).append(' ');
        }
        return builder.toString();
    }
}
