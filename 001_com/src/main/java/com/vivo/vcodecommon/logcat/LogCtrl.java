package com.vivo.vcodecommon.logcat;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Which log levels LogUtil writes: debug lines for a debuggable app only, info lines always.
 */
public final class LogCtrl {
    private static volatile boolean sDebug = false;

    private LogCtrl() {
    }

    public static void init(Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    static boolean isDebug() {
        return sDebug;
    }

    static boolean isInfo() {
        return true;
    }
}
