/*
 * Logs through android.util.Log with the milliseconds since the last resetTimer appended as "
 * T:<ms>", gated by DebugLog's flag.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;
import android.util.Log;

public class TimeLog {

    /**
     * Shared static state. Before any reset it is 0, so the printed value is the time since boot.
     */
    private static long startTime = 0;

    public static void resetTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    private static String formatMessage(String msg) {
        return msg + " T:"+ (SystemClock.elapsedRealtime() - startTime);
    }

    public static void logDebug(String tag, String msg) {
        if (DebugLog.debugEnabled) {
            Log.d(tag, formatMessage(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (DebugLog.debugEnabled) {
            Log.i(tag, formatMessage(msg));
        }
    }

    public static void logWarn(String tag, String msg) {
        if (DebugLog.debugEnabled) {
            Log.w(tag, formatMessage(msg));
        }
    }

    public static void logError(String tag, String msg) {
        if (DebugLog.debugEnabled) {
            Log.e(tag, formatMessage(msg));
        }
    }

    /**
     * Unlike the other methods, this one adds no elapsed time to the message and returns Log's
     * result.
     */
    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        if (DebugLog.debugEnabled) {
            return Log.e(tag, msg, tr);
        }
        return 0;
    }

}
