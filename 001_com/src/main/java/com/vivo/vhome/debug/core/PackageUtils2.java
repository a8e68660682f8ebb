/*
 * Asks the package manager for an installed package's version code and for its platformVersion
 * metadata, returning -1 when either is unavailable. It also reads a serial number by a method
 * that depends on the Android release.
 */
package com.vivo.vhome.debug.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.VHomeLog;

public class PackageUtils2 {

    /**
     * 获取对应包名的版本号
     */
    public static int getVersionCode(Context context, String debugCorePkg) {
        try {
            // Any exception, including the one thrown for a package that is not installed, gives
            // -1.
            PackageInfo debugCorePkgInfo = context.getPackageManager().getPackageInfo(debugCorePkg, 0);
            if (debugCorePkgInfo != null) {
                return debugCorePkgInfo.versionCode;
            }
        } catch (Exception e) {
            // no-op
        }
        return -1;
    }
    // 获取platformVersion
    public static int getPlatformVersion(Context context,String packageName) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Bundle.getInt returns 0 when the key is absent, so -1 only means a missing
                // package or no metadata at all.
                return applicationInfo.metaData.getInt("platformVersion");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return -1;
    }

    public static String getSerialNumber() {
        String serialNumber = "";
        int sdkInt = Build.VERSION.SDK_INT;
        // Before O the value comes from the static Build field. From O up to but not including Q,
        // getSerial is used, and a SecurityException leaves an empty string. From Q on, the value
        // previously saved in DebugPreferences is returned instead.
        if (sdkInt < Build.VERSION_CODES.O) {
            serialNumber = Build.SERIAL;
        } else if (sdkInt < Build.VERSION_CODES.Q) {
            try {
                serialNumber = Build.getSerial();
            } catch (SecurityException e) {
                VHomeLog.logErrorWithThrowable("AppUtils", "getSerialNumber: ", e);
            }
        } else {
            final Context context = VHomeApplication.getInstance();
            serialNumber = DebugPreferences.getSerialNumber(context);
        }
        return serialNumber;
    }
}
