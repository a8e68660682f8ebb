package org.brivirel.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's ProcessUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ProcessUtils {

    private ProcessUtils() {
    }

    /** This app's running processes: name to pid. */
    public static Map<String, Integer> getAppProcesses(Context context) {
        Map<String, Integer> processes = new HashMap<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.processName != null && info.processName.startsWith(context.getPackageName())) {
                    processes.put(info.processName, info.pid);
                }
            }
        }
        return processes;
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName());
    }
}
