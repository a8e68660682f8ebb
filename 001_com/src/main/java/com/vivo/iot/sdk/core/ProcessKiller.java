/*
 * Logs the target pid and reason under the caller's tag, then kills that process;
 * killCurrentProcess does the same for the calling process's own pid.
 */
package com.vivo.iot.sdk.core;

import android.util.Log;

public class ProcessKiller {

    private static final String TAG = "PFRuntime";

    public static void killProcess(String tag, int pid, String reason) {
        Log.d(tag, "kill process " + pid + " for : " + reason);
        android.os.Process.killProcess(pid);
    }

    public static void killCurrentProcess(String tag, String reason) {
        killProcess(tag, android.os.Process.myPid(), reason);
    }
}
