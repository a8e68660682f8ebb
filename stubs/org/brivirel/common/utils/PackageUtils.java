package org.brivirel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the quick-app engine's PackageUtils (the engine is not in the tree and no registry
 * serves it): package-manager look-ups of installed native packages.
 */
public class PackageUtils {

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the package is installed as part of the system image. */
    public static boolean isSystemPackage(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
