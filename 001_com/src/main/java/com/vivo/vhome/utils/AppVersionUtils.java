/*
 * Checks whether an installed package's version code has reached a given minimum, by asking
 * PackageManager for the package with no extra flags.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;

public class AppVersionUtils {
    /**
     * 校验应用版本是否至少为某版本
     *
     * @param context
     * @param packageName
     * @param targetVersionCode
     * @return
     */
    public static boolean isAppVersionAtLeast(@NonNull Context context, String packageName, int targetVersionCode) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // With an installed versionCode of 120 and a target of 100 this returns true, and
            // equal codes also pass.
            if (pkgInfo != null && pkgInfo.versionCode >= targetVersionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed ends up here, and the method then falls through to
            // false.
            e.printStackTrace();
        }

        return false;
    }
}
