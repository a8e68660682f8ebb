/*
 * Static helpers that read device, process and app facts for crash reports. System properties are
 * read by reflection on the hidden SystemProperties class, and any failure or empty value is
 * replaced by the caller's default. getDeviceModel and getOsVersion build on that lookup. The
 * process, foreground and network checks query ActivityManager and ConnectivityManager. The
 * package and version getters return an empty string or 0 when the lookup throws.
 */
package com.vivo.ic.crashcollector.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtil2 {

    private static final String versionProp = "ro.build.version.bbk";
    /**
     * With up to this many '_' parts the last part is used; with more, the third part is taken.
     */
    private static final int VERSION_PART_LIMIT = 3;
    private static final String modelProp = "ro.product.model.bbk";

    /**
     * Returns the pid of the first running process whose name equals name, or 0 when none matches.
     */
    public static int getProcessPid(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : tasks) {
            if (name.equals(info.processName)) {
                return info.pid;
            }
        }
        return 0;
    }

    private static final String[] bbkModels = {"PD1124", "PD1121", "PD1007C", "PD1007", "PD1115", "PD1110",
            "PD1203", "PD1206", "PD1207W", "PD1007B", "PD1208", "PD1209", "PD1203T", "PD1124T"};

    /**
     * Uses the model property, but for the listed older model codes it falls back to Build.MODEL
     * with all spaces removed. An unset property yields an empty string.
     */
    public static String getDeviceModel() {
        String model = getSystemProperty(modelProp, "");
        for (String bbk : bbkModels) {
            if (bbk.equals(model)) {
                model = android.os.Build.MODEL.replace(" ", "");
                break;
            }
        }
        return model;
    }

    /**
     * Drops leading characters up to the first ASCII digit; for example, 'V2.5' gives '2.5' and
     * 'abc' gives an empty string.
     */
    private static String stripNonDigitPrefix(String os) {
        char[] chars = os.trim().toCharArray();
        int i = 0;
        int len = chars.length;
        for (i = 0; i < len; ++i) {
            if (isDigit(chars[i])) {
                break;
            }
        }
        String version = os.substring(i);
        return version;
    }

    /**
     * Calls SystemProperties.get(key) by reflection. An exception is printed and, like a null or
     * empty result, leads to defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * True only for '0' through '9' (0x30 to 0x39).
     */
    private static boolean isDigit(char c) {
        boolean b = false;
        if (c >= 0x30 && c <= 0x39) {
            b = true;
        }
        return b;
    }

    /**
     * False when there is no active network or it isn't connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Example: 'X_Y_V2.5' has three parts, so the last, 'V2.5', gives '2.5'; 'A_B_C3.0_D' has
     * four, so the third, 'C3.0', gives '3.0'. An unset property returns ''.
     */
    public static String getOsVersion() {
        String version = getSystemProperty(versionProp, "");
        if (TextUtils.isEmpty(version)) {
            return "";
        }

        String[] splitPart = version.split("_");
        if (splitPart == null) {
            return "";
        }
        if (splitPart.length <= VERSION_PART_LIMIT) {
            return stripNonDigitPrefix(splitPart[splitPart.length - 1]);
        } else {
            return stripNonDigitPrefix(splitPart[2]);
        }
    }

    /**
     * Finds the process named exactly as the package and returns true when its importance is
     * foreground or visible. A missing service, a missing list or no match gives false.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess != null && appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    /**
     * Appends the hidden crash folder to the external storage path; if reading that path throws,
     * the fixed path equal to CollectorConstants.CRASH_ROOT_DIR is used.
     */
    public static String getCrashDirectory() {
        String rootDir = null;
        try {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            rootDir = sdcard + "/.vivocrash/";
        } catch (Exception e) {
            Logger2.error("CrashCollector", "getCrashDirectory error");
            rootDir = "/sdcard/.vivocrash/";
        }
        return rootDir;
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        if (context == null) {
            return "";
        }
        boolean haveInternetPermission = android.content.pm.PackageManager.PERMISSION_GRANTED == context
                .checkPermission("android.permission.INTERNET", pid, android.os.Process.myUid());

        //先获取进程名
        if (!haveInternetPermission) {//没有联网权限时按隔离进程处理
            return getPackageName(context) + ":isolated";
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return getPackageName(context);
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            return getPackageName(context);
        }
        // Looks for this process's pid among the running processes; if none matches, or the
        // service or list is missing, the package name is returned.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
                break;
            }
        }
        return processName != null ? processName : getPackageName(context);
    }

    /**
     * Returns '' if the context throws; a null context also ends up here, as a
     * NullPointerException.
     */
    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取整体应用版本名
     *
     * @param context
     * @return 应用版本名
     */
    public static String getVersionName(Context context) {
        // Reads the installed package info with no flags; any exception, such as a missing
        // package, gives ''.
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取整体应用版本码
     *
     * @param context
     * @return 应用版本码
     */
    public static int getVersionCode(Context context) {
        // Uses the same lookup as getVersionName; failure gives 0.
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 0 for any context.
     */
    public static int getPlaceholderCode(Context context) {
        return 0;
    }

    public static String getCurrentPackageName(Context context) {
        return PackageNameUtil.getPackageName(context);
    }

}
