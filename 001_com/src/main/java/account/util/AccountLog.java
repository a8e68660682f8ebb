/*
 * Logging helpers that prefix every tag with "AccountSDK-" and write through VLog, falling back to
 * android.util.Log with the same tag and text when the VLog call throws. Catching Throwable also
 * covers linkage errors, so the fallback still logs when VLog is absent at runtime.
 */
package account.util;

import android.util.Log;

import vivo.util.VLog;

/**
 * 优先使用VLog输出日志，不可用时使用Log
 */
public class AccountLog {

    public static void debug(String tag, String msg) {
        try {
            VLog.d("AccountSDK-" + tag, msg);
        } catch (Throwable t) {
            Log.d("AccountSDK-" + tag, msg);
        }
    }

    /**
     * The fallback logs the caller's throwable t, not the one caught from VLog.
     */
    public static void debug(String tag, String msg, Throwable t) {
        try {
            VLog.d("AccountSDK-" + tag, msg, t);
        } catch (Throwable e) {
            Log.d("AccountSDK-" + tag, msg, t);
        }
    }

    public static void info(String tag, String msg) {
        try {
            VLog.i("AccountSDK-" + tag, msg);
        } catch (Throwable t) {
            Log.i("AccountSDK-" + tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        try {
            VLog.w("AccountSDK-" + tag, msg);
        } catch (Throwable t) {
            Log.w("AccountSDK-" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        try {
            VLog.e("AccountSDK-" + tag, msg);
        } catch (Throwable t) {
            Log.e("AccountSDK-" + tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        try {
            // The message is prefixed with no separator, so "failed" is logged as
            // "AccountSDK-Exceptionfailed".
            VLog.e("AccountSDK-" + tag, "AccountSDK-Exception" + msg, t);
        } catch (Throwable e) {
            Log.e("AccountSDK-" + tag, "AccountSDK-Exception" + msg, t);
        }
    }

}
