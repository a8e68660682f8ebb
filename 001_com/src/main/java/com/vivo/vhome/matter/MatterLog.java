/*
 * Wraps VLog and prefixes every tag with vMatter_. Debug output is gated by a flag read once at
 * class load from the persist.sys.log.ctrl system property, which turns it on only when the value
 * is yes; the other levels always log.
 */
package com.vivo.vhome.matter;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class MatterLog {

    private static final String TAG = "vMatter_";

    /**
     * Evaluated once during class initialization, so changing the property later has no effect on
     * the running process.
     */
    private static volatile boolean sSystemLogOn = isLogCtrlOn();

    public static boolean isLogCtrlOn() {
        return "yes".equals(getSystemProperties("persist.sys.log.ctrl", ""));
    }

    /**
     * Reads the property by reflection on android.os.SystemProperties.get(String); any reflection
     * failure is logged and, like a null or empty result, falls back to defaultValue.
     */
    public static String getSystemProperties(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getDefaulMethod = cls.getMethod("get", String.class);
            value = (String) getDefaulMethod.invoke(null, key);
        } catch (Exception e) {
            VLog.e(TAG, "getSystemProperties e " + e);
        }

        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        return value;
    }

    public static void d(String tag, String msg) {
        if (sSystemLogOn) {
            // The message is prefixed with the current thread name, for example [main]
            // scanMatterDevice.
            VLog.d(TAG + tag, "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (sSystemLogOn) {
            VLog.e(TAG + tag, msg, e);
        }
    }

    public static void v(String tag, String msg) {
        VLog.v(TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        VLog.e(TAG + tag, msg, e);
    }

    public static void i(String tag, String msg) {
        VLog.i(TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(TAG + tag, "[" + Thread.currentThread().getName() + "] " + msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        VLog.w(TAG + tag, msg, e);
    }

    /**
     * Logs the caller's current stack, captured by a fresh Throwable, under the bare prefix tag.
     */
    public static void printStackTrace() {
        VLog.v(TAG, VLog.getStackTraceString(new Throwable()));
    }

    public static void chipSPLLog(String msg) {
        VLog.e(TAG, "CHIP:SPL " + msg);
    }

    public static void chipLog(String msg) {
        VLog.e(TAG, msg);
    }

    public static void chipTOO(String msg) {
        VLog.e(TAG, "CHIP:TOO " + msg);
    }

}
