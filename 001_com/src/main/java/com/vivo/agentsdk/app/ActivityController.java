/*
 * Receives activity-manager callbacks as an IActivityController binder stub. It logs activity
 * starts and resumes, and answers every callback with a fixed value without keeping any state.
 */
package com.vivo.agentsdk.app;

import android.app.IActivityController;
import android.content.Intent;
import android.os.RemoteException;

import com.vivo.agentsdk.util.Logit;

public class ActivityController extends IActivityController.Stub {
    private final String TAG = "ActivityController";

    @Override
    public boolean activityStarting(Intent intent, String pkg) throws RemoteException {
        Logit.i(TAG, "activityStarting : " + intent);
        // Returning true lets the activity start go ahead. The check only logs and never blocks.
        return true;
    }

    @Override
    public boolean activityResuming(String pkg) throws RemoteException {
        Logit.i(TAG, "activityResuming : " + pkg);
        // Returning true lets the resume go ahead unchanged.
        return true;
    }

    @Override
    public boolean appCrashed(String processName, int pid, String shortMsg, String longMsg, long timeMillis, String stackTrace) throws RemoteException {
        return true;
    }

    @Override
    public int appEarlyNotResponding(String processName, int pid, String annotation) throws RemoteException {
        return 0;
    }

    @Override
    public int appNotResponding(String processName, int pid, String processStats) throws RemoteException {
        return 0;
    }

    @Override
    public int systemNotResponding(String msg) throws RemoteException {
        return -1;
    }
}
