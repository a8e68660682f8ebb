/*
 * Writes log lines through VLog under a shared ResponsiveDebug tag prefix, behind one static
 * switch, with one variant that labels each line with the calling class and method.
 */
package com.torviria.widget.responsive;

import vivo.util.VLog;

public class ResponsiveLog {
    /**
     * Every method checks this switch before logging, and while it is false all of them return
     * without writing anything.
     */
    private static boolean enabled = true;
    public static void logWithCaller(String message) {
        if (enabled) {
            // Frame index 3 is fixed, so calling this through another wrapper method changes which
            // frame gets reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String callerInfo = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
            VLog.i("ResponsiveDebug", callerInfo + message);
        }
    }
    public static void logInfo(String tag, String message) {
        if (enabled) {
            VLog.i("ResponsiveDebug/" +tag, message);
        }
    }
    public static void logDebug(String tag, String message) {
        if (enabled) {
            VLog.d("ResponsiveDebug/" +tag, message);
        }
    }
    public static void logError(String tag, String message) {
        if (enabled) {
            VLog.e("ResponsiveDebug/" +tag, message);
        }
    }
    public static void logErrorWithException(String tag, String message, Exception e) {
        if (enabled) {
            VLog.e("ResponsiveDebug/" +tag, message, e);
        }
    }
}
