/*
 * Gates warning and error logs behind a static enabled flag and a minimum level, adding a
 * "crashcollect_" prefix to every tag; when a log is skipped the methods return 0.
 */
package com.iflytek.speechsdk.pro;

import android.util.Log;

public class CrashLog {
    /**
     * With DEBUG as the level, both warn and error pass this check whenever logging is enabled.
     */
    private static int logLevel = Log.DEBUG;
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int warn(String tag, String msg) {
        return (enabled && logLevel <= Log.WARN) ? Log.w("crashcollect_" + tag, msg) : 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return (enabled && logLevel <= Log.ERROR) ? Log.e("crashcollect_" + tag, msg, tr) : 0;
    }
}
