/*
 * Resolves and caches the running app's package name and process name, and builds a per-process
 * prefix for names such as file paths. The process name is looked up in order:
 * Application.getProcessName on API 28 and up, then a reflective call to
 * ActivityThread.currentProcessName, then a scan of ActivityManager's running processes matched by
 * pid. The first non-empty result wins. A single lazily created instance holds both names. Each
 * name stays empty, and is tried again on the next call, until a lookup succeeds.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/*
 * 获取进程相关信息
 * 优先级顺序：Application API → ActivityThread 反射 → ActivityManager
 */
public final class ProcessInfo {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ProcessInfo instance;
    private String packageName = "";
    private String processName = "";
    private int counter = 0;
    private final Object processNameLock = new Object();
    /**
     * Taken once when the instance is built; if it is null, the package name stays empty and the
     * ActivityManager lookup is skipped.
     */
    private final Context context = AppContextHolder.getContext();

    public static ProcessInfo getInstance() {
        if (instance == null) {
            synchronized (ProcessInfo.class) {
                if (instance == null) {
                    instance = new ProcessInfo();
                }
            }
        }
        return instance;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            if (context != null) {
                String name = context.getPackageName();
                if (!TextUtils.isEmpty(name)) {
                    packageName = name;
                }
            }
        }
        return packageName;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            // Serializes the three-step lookup; a failed lookup leaves processName empty so the
            // next call tries again.
            synchronized (processNameLock) {
                String name = getApplicationProcessName();
                if (TextUtils.isEmpty(name)) {
                    name = getCurrentProcessName();
                }
                if (TextUtils.isEmpty(name)) {
                    name = getRunningProcessName(context);
                }
                if (!TextUtils.isEmpty(name)) {
                    processName = name;
                }
            }
        }
        return processName;
    }

    /**
     * Example: package com.example.app with process com.example.app:push gives push, and a process
     * name equal to the package gives an empty suffix; a name with no colon, or one starting with
     * a colon, is returned whole.
     */
    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            //默认进程不拼接
            return "";
        }
        int index = processName.indexOf(":");
        if (index > 0) {
            return processName.substring(index + 1);
        }
        return processName;
    }

    /**
     * With suffix push, path cache becomes push-cache; in the main process the path comes back
     * unchanged.
     */
    public String withProcessSuffix(String path) {
        String suffix = getProcessSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return path;
        }
        return suffix + "-" + path;
    }

    private static String getApplicationProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String name = Application.getProcessName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    private static String getCurrentProcessName() {
        try {
            // Loaded without initialization through the framework class loader; any failure here,
            // including a missing method, is swallowed and yields an empty string.
            Class<?> cls = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = cls.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object obj = method.invoke(null);
            if (obj instanceof String) {
                String name = (String) obj;
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    private static String getRunningProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
                if (infos != null) {
                    String name = "";
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        // Stops at the first entry whose pid matches this process.
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
