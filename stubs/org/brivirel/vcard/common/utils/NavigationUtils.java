package org.brivirel.vcard.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Stand-in for the card engine's NavigationUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class NavigationUtils {

    private NavigationUtils() {
    }

    /**
     * Starts the native activity that resolveInfo names for the intent, on behalf of the card of
     * package pkg. Returns false when nothing could be started.
     */
    public static boolean openNativeApp(Activity activity, String pkg, Intent intent, ResolveInfo resolveInfo) {
        if (activity == null || intent == null || resolveInfo == null || resolveInfo.activityInfo == null) {
            return false;
        }
        Intent target = new Intent(intent);
        target.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        try {
            activity.startActivity(target);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
