/*
 * Wraps the platform logger so that every tag gets a fixed prefix, and reads system properties by
 * reflection. Debug output is gated by a flag read once at class load from a logging-control
 * property, so later changes to that property are not seen. Info, warn and error always log.
 */
package com.vivo.pointsdk.utils;

import vivo.util.VLog;

public class PointLog {
    /**
     * Only the exact value "yes" enables debug; a failed read falls back to "no".
     */
    private static final boolean debugLogEnabled = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

    private static String logTagPrefix = "PointSDK.";

    public static void debug(String tag, String message) {
        if (debugLogEnabled)
            VLog.d(logTagPrefix + tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (debugLogEnabled)
            VLog.d(logTagPrefix + tag, message, throwable);
    }

    public static void info(String tag, String message) {
        VLog.i(logTagPrefix + tag, message);
    }

    public static void warn(String tag, String message) {
        VLog.w(logTagPrefix + tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        VLog.w(logTagPrefix + tag, message, throwable);
    }

    public static void error(String tag, String message) {
        VLog.e(logTagPrefix + tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        VLog.e(logTagPrefix + tag, message, throwable);
    }

    /**
     * Calls SystemProperties.get(key) reflectively; a reflection failure is logged and, like a
     * null or empty value, yields defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String result;
        // This initial text is logged only when a NoSuchMethodError is caught.
        String str = "get system properties failed.no such method";
        try {
            result = (String)Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception exception) {
            str = "get system properties failed.";
            VLog.e("LogUtils", str, exception);
            result = defaultValue;
        } catch (NoSuchMethodError noSuchMethodError) {
            VLog.e("LogUtils", str, noSuchMethodError);
            result = defaultValue;
        }
        if (result == null || result.length() == 0)
            result = defaultValue;
        return result;
    }
}
