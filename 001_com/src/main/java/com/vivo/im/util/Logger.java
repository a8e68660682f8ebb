/*
 * Logging facade that prefixes each tag with VIVO_IM_ and forwards to VLog at the matching level;
 * log, error and e all write at error level. Static initialization reads two system properties
 * through reflection to set the verbose flag once per process.
 */
package com.vivo.im.util;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class Logger {
    /**
     * True for build type eng, or branddebug in any letter case; only the second check ignores
     * case.
     */
    public static final boolean debug = Build.TYPE.equals("eng") || Build.TYPE.toLowerCase().equals("branddebug");
    public static boolean verbose;

    static {
        // Stays off when the reflective lookup fails, so verbose then depends only on the second
        // property.
        String state = "off";
        try {
            // Reflectively calls the hidden SystemProperties.get(key, default).
            Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class, String.class);
            declaredMethod.setAccessible(true);
            state = (String) declaredMethod.invoke(null, "persist.sys.vivolog.state", state);
        } catch (Exception e) {
            log("SystemProperties", "get two params key: persist.sys.vivolog.state, ret: off exception: " + e);
        }
        // Verbose is on when the vivolog state is on, or when debug.MB.running reads as 1;
        // SystemPropertyUtil falls back to 0 on failure.
        verbose = state.equals("on") || SystemPropertyUtil.getIntProperty("debug.MB.running", 0) == 1;
    }

    public static void log(String tag, String message) {
        String fullTag = "VIVO_IM_" + tag;
        VLog.e(fullTag, message);
    }

    public static void verbose(String tag, String message) {
        VLog.v("VIVO_IM_" + tag, message);
    }

    /**
     * The one-letter methods just delegate to their full-name counterparts.
     */
    public static void v(String tag, String message) {
        verbose(tag, message);
    }

    public static void debug(String tag, String message) {
        VLog.d("VIVO_IM_" + tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        VLog.i("VIVO_IM_" + tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        VLog.w("VIVO_IM_" + tag, message);
    }

    public static void error(String tag, String message) {
        log(tag, message);
    }

    public static void e(String tag, String message) {
        log(tag, message);
    }
}
