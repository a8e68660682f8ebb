/*
 * Sends log lines to VLog2 under tags made of a process-wide prefix plus the caller's tag. Debug
 * output is switched once, at class load, by a system property read through reflection; info,
 * warning and error calls are not filtered.
 */
package com.vivo.hybrid.vlog;

import java.lang.reflect.Method;

import vivo.log.VLog2;

public class LogUtils {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    private static String TAG_PREFIX = "Hybrid.";
    /**
     * Read once at class load, so later changes to the property are not seen; only the exact value
     * "yes" turns debug logs on.
     */
    private static final boolean isDLoggable = getSystemProperties("persist.sys.log.ctrl", "no").equals("yes");

    public static String getSystemProperties(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // Reflection reaches the hidden android.os.SystemProperties.get(String); any exception
            // is printed and the default is kept.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            value = (String)method.invoke(null, property);
        } catch(Exception exc) {
            exc.printStackTrace();
        }
        // A failed lookup, a null value or an empty value all fall back, so an unset property
        // returns defaultValue.
        if (value == null || value.length() == 0)
            value = defaultValue;
        return value;
    }

    /** Adds to the tag prefix of this process: "app." makes tag "Net" log as "Hybrid.app.Net". */
    public static void extendTag(String extension) {
        TAG_PREFIX = TAG_PREFIX + extension;
    }

    public static boolean isDebug() {
        return isDLoggable;
    }

    public static void d(String tag, String message) {
        if (isDLoggable) {
            VLog2.debug(TAG_PREFIX + tag, message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (isDLoggable) {
            VLog2.debug(TAG_PREFIX + tag, message, throwable);
        }
    }

    public static void i(String tag, String message) {
        VLog2.info(TAG_PREFIX + tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        VLog2.info(TAG_PREFIX + tag, message, throwable);
    }

    public static void w(String tag, String message) {
        VLog2.warn(TAG_PREFIX + tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        VLog2.warn(TAG_PREFIX + tag, message, throwable);
    }

    public static void e(String tag, String message) {
        VLog2.error(TAG_PREFIX + tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        VLog2.error(TAG_PREFIX + tag, message, throwable);
    }
}
