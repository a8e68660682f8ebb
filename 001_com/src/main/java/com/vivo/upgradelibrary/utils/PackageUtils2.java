package com.vivo.upgradelibrary.utils;

import android.content.Context;

public final class PackageUtils2 {
    private PackageUtils2() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getSystemProperty(String key) {
        return SystemUtils2.getSystemProperty(key, "");
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** True when the installer was opened. */
    public static boolean installApk(Context context, String apkPath) {
        return ApkInstallHelper.installApk(context, apkPath);
    }

    /** Installs through "pm install"; the shell's answer. */
    public static String installSilently(Context context, String apkPath) {
        return ShellInstaller.runPmInstall(context, apkPath).toString();
    }
}
