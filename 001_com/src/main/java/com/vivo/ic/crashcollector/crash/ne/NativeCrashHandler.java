/*
 * Links native crash capture to Java. Registration creates the debug and ne folders under the
 * crash directory and hands them, with the cached app-info string, to the native side, and
 * updateLaunchInfo later pushes a refreshed app-info string. Each native call is wrapped in a
 * Throwable catch, so a native library that is not loaded (UnsatisfiedLinkError) is logged instead
 * of thrown.
 */
package com.vivo.ic.crashcollector.crash.ne;

import android.content.Context;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.CrashLog;

import java.io.File;

public class NativeCrashHandler {
    private static final String TAG = "NativeCrashHandler";

    Context    ctx;

    public void registerForNativeCrash(Context context) {
        ctx = context;
        try {
            String debugDir = CrashUtils.getCrashDir() + "/debug/";
            File backBugFile = new File(debugDir);
            // Existing folders are reused; mkdirs also creates missing parents.
            if (!backBugFile.exists()) {
                backBugFile.mkdirs();
            }

            String neDir = CrashUtils.getCrashDir() + "/ne/";
            File neFile = new File(neDir);
            if (!neFile.exists()) {
                neFile.mkdirs();
            }

            String appInfo = CrashCollector.getInstance().getCacheInfoStr();

            // A result of 0 is logged as a warning; any other value is taken as registered.
            if (nRegisterForNativeCrash(appInfo, neDir, debugDir) == 0) {
                CrashLog.warn(TAG, "Could not register for nativecrash crash as nativeCrashHandler_onLoad was not called in JNI context");
            }
        } catch (Throwable tr) {
            CrashLog.error(TAG, "registerForNativeCrash failed", tr);
        }
    }

    public void unregisterForNativeCrash() {
        // The context is dropped before the native call, so it is cleared even if unregistering
        // fails.
        ctx = null;
        try {
            nUnregisterForNativeCrash();
        } catch (Throwable tr) {
            CrashLog.error(TAG, "unregisterForNativeCrash failed", tr);
        }
    }

    public void updateLaunchInfo() {
        try {
            String appInfo = CrashCollector.getInstance().getCacheInfoStr();
            nUpdateLaunchInfo(appInfo);
        } catch (Throwable tr) {
            CrashLog.error(TAG, "updateLaunchInfo failed", tr);
        }
    }

    // register for nativecrash
    private native long nRegisterForNativeCrash(String appInfo, String neDir, String debugDir);

    // unregister for nativecrash
    private native void nUnregisterForNativeCrash();

    private native void nUpdateLaunchInfo(String appInfo);
}
