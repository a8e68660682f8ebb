/*
 * Reads facts about installed packages from PackageManager: whether a package is installed at a
 * minimum version, an integer meta-data entry, version codes and the app's version name. A package
 * that is not installed yields false, 0 or an empty string rather than an exception. OsUtils2
 * relies on these neutral results to treat missing packages as unsupported.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageUtils2 {


    /**
     * 判断包是否安装
     *
     * @param packageName 包名
     * @param version 最低版本号
     * @return true:已安装，false：未安装
     */
    public static boolean isPackageInstalled(String packageName, int version) {
        try {
            PackageInfo packageInfo = AppContextHolder.appContext.getPackageManager().getPackageInfo(packageName, 0);
            // Compares the int versionCode inclusively, so an installed 100 against a minimum of
            // 100 is true. A missing package is caught and gives false.
            if (packageInfo != null && packageInfo.versionCode >= version) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logDebug("PackageUtils", "[packageInstalled], e = " + e);
        }
        return false;
    }

   /**
    * The third parameter is the meta-data key to read.
    */
   public static int getMetaDataInt(Context context, String packageName, String value) {
        int result = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // A package without a meta-data bundle, or a key that is not present, gives 0. Any
            // exception from the lookup is caught and also gives 0.
            if (appInfo != null && appInfo.metaData != null) {
                result = appInfo.metaData.getInt(value);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("PackageUtils", "[getStringValueFromMetaData], e = " + e);
        }
        return result;
    }


    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        if (context != null) {
            try {
                final PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long version code is read, which carries the major version in
                // its upper 32 bits. Older releases read the int versionCode.
                if (Build.VERSION.SDK_INT >= 28) {
                    appVersionCode = packageInfo.getLongVersionCode();
                } else {
                    appVersionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                VHomeLog.logErrorWithTag("PackageUtils", e.getMessage());
            }
        }
        return appVersionCode;
    }
    /**
     * Works like getAppVersionCode but for any named package. A package that is not installed
     * yields 0, which isCarLauncherSupported treats as too old.
     */
    public static long getPackageVersionCode(Context context, String packageName) {
        long packageVersionCode = 0;
        if (context != null) {
            try {
                final PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(packageName, 0);
                if (Build.VERSION.SDK_INT >= 28) {
                    packageVersionCode = packageInfo.getLongVersionCode();
                } else {
                    packageVersionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                VHomeLog.logErrorWithTag("PackageUtils", e.getMessage());
            }
        }
        return packageVersionCode;
    }


    public static String getAppVersionName(Context context) {
        String versionName = "";
        if (context != null) {
            try {
                final PackageInfo pi = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                // Only NameNotFoundException is caught; a null context gives "".
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                VHomeLog.logErrorWithTag("", e.getMessage());
            }
        }
        return versionName;
    }
}
