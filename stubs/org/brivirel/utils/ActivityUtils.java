package org.brivirel.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Stand-in for the quick-app engine's ActivityUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /** The package that started the activity, as far as the platform tells. */
    public static String getCallingPackage(Activity activity) {
        String pkg = activity.getCallingPackage();
        if (pkg == null && activity.getReferrer() != null) {
            pkg = activity.getReferrer().getHost();
        }
        return pkg;
    }

    /** Whether the package is the home screen (a launcher). */
    public static boolean isHomePackage(Activity activity, String pkg) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(home, 0)) {
            if (info.activityInfo != null && info.activityInfo.packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }
}
