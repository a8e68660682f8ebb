/*
 * Tells whether a package is installed as a system app by testing FLAG_SYSTEM; an unknown package
 * or any lookup failure gives false.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class SystemAppUtils {

    public static boolean isSystemApp(Context context, String appPackageName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(appPackageName, 0);
            if (pi != null && pi.applicationInfo != null) {
                // Updated system apps keep FLAG_SYSTEM, so they count as system apps too.
                return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
