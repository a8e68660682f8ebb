package com.vivo.hybrid.common.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";
    /**
     * Cached after the first lookup, since a process keeps its name for its whole life.
     */
    private static String sCurrentProcessName = null;

    public static final int TYPE_MAIN = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_GAME = 3;
    public static final int TYPE_CARD = 4;
    public static final int TYPE_OTHER = 5;

    private static final String TAG_APP = "Launcher";
    private static final String TAG_GAME = "Game";
    private static final String TAG_CARD = "cardv8service";

    /**
     * Return the name of current process.
     * @return The name of current process.
     */
    public static String getCurrentProcessName() {
        // A null name throws here and is looked up again on the next call. An empty name throws
        // once but stays cached, so later calls return "".
        if(sCurrentProcessName == null) {
            sCurrentProcessName = getProcessNameByPid(android.os.Process.myPid());
            if(sCurrentProcessName == null || sCurrentProcessName.isEmpty()) {
                throw new RuntimeException("Can't get current process name: "+sCurrentProcessName);
            }
        }
        return sCurrentProcessName;
    }

    /** The pid of this app's running process of that name, or -1 when none runs. */
    public static int getProcessPidByName(Context context, String processName) {
        android.app.ActivityManager am =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> infos =
                am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : infos) {
                if (TextUtils.equals(info.processName, processName)) {
                    return info.pid;
                }
            }
        }
        return -1;
    }

    /**
     * Check if we are in main process.
     * @param context   Current applicaton context.
     * @return          True if we are in main process, false otherwise.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName());
    }

    /**
     * Check if given process is alive.
     * @param pid   The pid of process.
     * @return      True if process is alive, false otherwise.
     */
    public static boolean isProcessAlive(int pid) {
        // A process counts as alive while its /proc entry exists.
        File procDir = new File("/proc/"+pid);
        return procDir.exists();
    }

    private static String getProcessNameByPid(int pid) {
        // cmdline holds the arguments separated by NUL characters, and the name is the text before
        // the first NUL. Returns null if the file cannot be read.
        String filePath = String.format(Locale.US, "/proc/%d/cmdline", pid);
        try {
            String content = FileUtils.readFileAsString(filePath);
            if(content != null) {
                // Remove #0 and following characters
                int idx = content.indexOf((char)0);
                return idx >= 0 ? content.substring(0, idx) : content;
            }
        } catch (IOException e) {
            com.vivo.hybrid.vlog.LogUtils.e(TAG, "Fail to read cmdline: "+filePath, e);
        }
        return null;
    }

    /**
     * Simple check if it is called on the UI thread.
     * @return True if it is called on the UI thread, false otherwise.
     */
    public static boolean isUiThread() {
        // Compares thread ids rather than loopers.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 获取当前进程类型
     *
     * @param context
     * @return
     */
    public static int getCurrentProcessType(Context context) {
        // The package name marks the main process. Other names are matched by substring in the
        // order Launcher, Game, cardv8service, so a name containing both "Launcher" and "Game"
        // counts as TYPE_APP. Throws when getCurrentProcessName cannot read a name.
        String currentProcessName = getCurrentProcessName();
        com.vivo.hybrid.vlog.LogUtils.i(TAG, "getCurrentProcessName: " + currentProcessName);
        if (TextUtils.isEmpty(currentProcessName)) {
            return TYPE_OTHER;
        } else {
            if (currentProcessName.equals(context.getPackageName())) {
                return TYPE_MAIN;
            } else {
                if (currentProcessName.contains(TAG_APP)) {
                    return TYPE_APP;
                } else if (currentProcessName.contains(TAG_GAME)) {
                    return TYPE_GAME;
                } else if (currentProcessName.contains(TAG_CARD)) {
                    return TYPE_CARD;
                } else {
                    return TYPE_OTHER;
                }
            }
        }
    }
}
