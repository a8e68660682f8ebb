/*
 * Answers questions about processes, services and tasks through ActivityManager, and force-stops
 * packages through AndroidPUtils. getProcessState sorts a process into one of the three PROCESS_*
 * codes. It combines the running-process list with the current app from EventDispatcher and a
 * multi-window flag from SpecialStateUtil. hasRecentApp checks the current user's recent tasks,
 * skipping excluded tasks and this app's own tasks. The other methods each make one lookup and
 * return null, false or nothing when the service, list or context is missing.
 */
package com.vivo.agentsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.List;

public class ProcessUtil {

    public static final int PROCESS_NO_ALIVE = 0;
    public static final int PROCESS_ALIVE_BACK = 1;
    public static final int PROCESS_ALIVE_FRONT = 2;
    private static final String TAG = "ProcessUtil";
    public static final int RUNNING_ITEM_MAX_NUM = 20;
    public static final int RECENT_IGNORE_HOME_AND_RECENTS_STACK_TASKS = 8;

    /**
     * Linear search by pid; returns null when the list is null or no process has that pid.
     */
    public static String getProcessName(Context paramContext, int paramInt) {
        ActivityManager am = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();

        if (appList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo ra : appList) {
            if (ra.pid == paramInt) {
                return ra.processName;
            }
        }

        return null;
    }

    /**
     * A match is reported as front only when the process name equals the current app and
     * multi-window is off; otherwise a running match is back. The test compares a process name
     * with the current app value, so a process such as "pkg:remote" never reports front even when
     * "pkg" is current.
     */
    public static int getProcessState(Context paramContext, String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Logit.i(TAG, "PROCESS_NO_ALIVE");
            return PROCESS_NO_ALIVE;
        }
        boolean multiWindow = SpecialStateUtil.isMultiWindowForN();
        ActivityManager am = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();

        if (appList == null) {
            Logit.i(TAG, "PROCESS_NO_ALIVE");
            return PROCESS_NO_ALIVE;
        }

        for (int i = 0; i < appList.size(); i++) {
            ActivityManager.RunningAppProcessInfo ra = appList.get(i);
            if (paramString.equals(ra.processName)) {
                if (paramString.equals(EventDispatcher.getInstance().getCurrentApp()) &&
                        !multiWindow) {
                    Logit.i(TAG, "PROCESS_ALIVE_FRONT");
                    return PROCESS_ALIVE_FRONT;
                }
                Logit.i(TAG, "PROCESS_ALIVE_BACK");
                return PROCESS_ALIVE_BACK;
            }
        }

        Logit.i(TAG, "PROCESS_NO_ALIVE");
        return PROCESS_NO_ALIVE;
    }

    /**
     * Uses the application context instead of a parameter. Passing Integer.MAX_VALUE leaves the
     * service list uncapped. A null ActivityManager or empty names give false.
     */
    public static boolean serviceIsRunning(String packageName, String serviceClassName) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) AgentApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null &&
                        packageName.equals(info.service.getPackageName()) &&
                        serviceClassName.equals(info.service.getClassName())) {
                    isRunning = true;
                    Logit.d(TAG, serviceClassName + " is running.");
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * Reads only the single top task from getRunningTasks(1) and returns its top activity's
     * package, or null when the context or task list is missing.
     */
    public static String getForeroundProcess(Context paramContext) {
        if (paramContext == null) {
            return null;
        }
        ActivityManager acm = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> forergroundTasks = acm.getRunningTasks(1);
        if (forergroundTasks == null || forergroundTasks.isEmpty()) {
            return null;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = forergroundTasks.get(0);
        if (runningTaskInfo != null) {
            return runningTaskInfo.topActivity.getPackageName();
        }
        return null;
    }

    /**
     * judge has recent task
     *
     * @param context Context
     * @return has recent task
     */
    public static boolean hasRecentApp(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests up to RUNNING_ITEM_MAX_NUM (20) recent tasks for the current user. The flag
        // word ORs a value read through AndroidPUtils with this class's constant and two
        // ActivityManager flags.
        List<ActivityManager.RecentTaskInfo> recents =
                AndroidPUtils.getRecentTasksForUser(acm, RUNNING_ITEM_MAX_NUM,
                        AndroidPUtils.getActivityManagerData("RECENT_INCLUDE_PROFILES") |
                                RECENT_IGNORE_HOME_AND_RECENTS_STACK_TASKS |
                                ActivityManager.RECENT_IGNORE_UNAVAILABLE |
                                ActivityManager.RECENT_WITH_EXCLUDED,
                        AndroidPUtils.getCurrentIdentifier());
        boolean hadApp = false;
        // The first task that is neither flagged to be excluded from recents nor based in this app
        // sets true and ends the loop. If only this app's tasks are present, the result is false.
        // A task with a null baseActivity counts as another app.
        for (ActivityManager.RecentTaskInfo info : recents) {
            if ((info.baseIntent.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    == Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) {
                continue;
            }
            if (info.baseActivity != null && context.getPackageName().equals(
                    info.baseActivity.getPackageName())) {
                continue;
            }
            hadApp = true;
            break;
        }
        return hadApp;
    }

    /**
     * A null context does nothing.
     */
    public static void forceStopPackage(Context context, String packageName) {
        if (context != null) {
            AndroidPUtils.forceStopPackage((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE), packageName);
        }
    }

}
