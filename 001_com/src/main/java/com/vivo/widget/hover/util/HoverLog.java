/*
 * Writes log lines tagged HoverEffectDebug, each prefixed with the calling class and method. Info
 * lines are always written. Debug and error lines are written only while debugEnabled is on. That
 * flag starts as whether the system property com.torviria.debug reads 1, and setDebugEnabled can
 * switch it later.
 */
package com.vivo.widget.hover.util;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class HoverLog {
    private static boolean debugEnabled = getSystemPropInt("com.torviria.debug", 0) == 1;
    public static void setDebugEnabled(boolean debugEnabled) {
        HoverLog.debugEnabled = debugEnabled;
    }
    public static void logInfo(String info) {
        // On Android, frames 0 to 2 belong to the stack-trace lookup and to this logging method,
        // so index 3 is the caller. The same holds in logDebug and logError, so these must be
        // called directly or the prefix names the wrong method.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        String name = className + "#" + methodName + "--> ";
        VLog.i("HoverEffectDebug", name + info);
    }

    public static void logDebug(String info) {
        if (debugEnabled) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            String name = className + "#" + methodName + "--> ";
            VLog.d("HoverEffectDebug", name + info);
        }
    }

    public static void logError(String info) {
        if (debugEnabled) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            String name = className + "#" + methodName + "--> ";
            VLog.e("HoverEffectDebug", name + info);
        }
    }

    public static int getSystemPropInt(String key, int defaultValue) {
        int prop = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getInt = c.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            // SystemProperties.getInt is static, so the receiver given to invoke is ignored. Any
            // reflection failure keeps defaultValue.
            prop = (int) (Integer) getInt.invoke(c, key, defaultValue);
        } catch (Exception ignored) {
        }
        return prop;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
