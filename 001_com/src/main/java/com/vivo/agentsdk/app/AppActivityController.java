/*
 * Watches activity starts, resumes, crashes and hangs through the system activity-controller
 * callback interface. Starts and resumes are logged and allowed to go ahead. The crash and
 * not-responding hooks log nothing and return fixed values.
 */
package com.vivo.agentsdk.app;

import android.app.IActivityController;
import android.content.Intent;

import com.vivo.agentsdk.util.LogUtils2;

/**
 * ActivityController for listen Activity
 */
public class AppActivityController extends IActivityController.Stub {

    @Override
    public boolean activityStarting(Intent intent, String pkg) {
        LogUtils2.logDebug("ActivityController", "activityStarting : " + intent);
        // Returning true lets the activity start go ahead. The intent is only logged, never
        // changed or blocked.
        return true;
    }

    @Override
    public boolean activityResuming(String pkg) {
        LogUtils2.logDebug("ActivityController", "activityResuming : " + pkg);
        return true;
    }

    @Override
    public boolean appCrashed(String processName, int pid,
                              String shortMsg, String longMsg,
                              long timeMillis, String stackTrace) {
        return true;
    }

    @Override
    public int appEarlyNotResponding(String processName, int pid, String annotation) {
        // A return of 0 makes no request of its own and leaves the system to its usual handling.
        // The not-responding hooks below return 0 as well.
        return 0;
    }

    @Override
    public int appNotResponding(String processName, int pid, String processStats) {
        return 0;
    }

    @Override
    public int systemNotResponding(String msg) {
        return 0;
    }
}
