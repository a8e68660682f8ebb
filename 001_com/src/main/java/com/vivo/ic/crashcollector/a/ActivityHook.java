package com.vivo.ic.crashcollector.a;

import com.vivo.ic.crashcollector.utils.CrashLog;

/**
 * Recrash detection on activity launches. Hooking the activity thread needs the platform's hidden
 * API; here only the switch is kept.
 */
public final class ActivityHook {
    private static volatile boolean sInstalled;

    private ActivityHook() {
    }

    public static void install() {
        sInstalled = true;
        CrashLog.i("ActivityHook", "recrash detection on");
    }

    public static boolean isInstalled() {
        return sInstalled;
    }
}
