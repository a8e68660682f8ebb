/*
 * Static helpers that read package information through PackageManager: an integer from an app's
 * manifest meta-data, and an app's version code. A failed lookup is logged and answered with a
 * fallback (the supplied default, null or 0) instead of an exception.
 */
package com.vivo.car.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.carlink.kit.util.CarLog;

public class PackageUtil {
    /**
     * Returns defaultValue when the package is not installed, has no meta-data bundle, or lacks
     * the key; for example, a missing key with defaultValue 5 returns 5.
     */
    public static int getApkMetaDataInt(Context context, String packageName, String key, int defaultValue) {
        CarLog.logDebug("PackageUtil", "getApkMetaDataInt, pkgName" + packageName);
        PackageManager pm = context.getPackageManager();
        try {
            // 128 = PackageManager.GET_META_DATA
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 128);
            if (!(appInfo == null || appInfo.metaData == null)) {
                defaultValue = appInfo.metaData.getInt(key, defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            CarLog.logWarning("PackageUtil", "package NameNotFoundException");
        }
        return defaultValue;
    }

    public static long getAppVersionCode(String rpkPkg, Context context) {
        PackageInfo info = getAppPackageInfo(rpkPkg, context);
        if (info == null) {
            return 0;
        }
        // API level 28 added the 64-bit version code; older releases only expose the int
        // versionCode, which is widened here.
        if (Build.VERSION.SDK_INT >= 28) {
            return info.getLongVersionCode();
        }
        return (long) info.versionCode;
    }

    /**
     * Any failure, including an unknown package name, yields null, so callers must check the
     * result.
     */
    public static PackageInfo getAppPackageInfo(String pkgName, Context mContext) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            CarLog.logWarning("PackageUtil", "getAppPackageInfo not found, pkgName=" + pkgName);
        }
        return packageInfo;
    }
}
