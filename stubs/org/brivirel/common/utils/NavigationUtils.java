package org.brivirel.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the quick-app engine's NavigationUtils (the engine is not in the tree and no
 * registry serves it): the source parameters an app-store intent carries (who opens the store,
 * for which quick app, and an extra parameter).
 */
public class NavigationUtils {

    public static void addVivoMarketParam(Intent intent, String callerPackage, String sourcePackage,
            String extra) {
        intent.putExtra("caller_package", callerPackage);
        intent.putExtra("source_package", sourcePackage);
        intent.putExtra("extra_param", extra);
    }

    /**
     * Opens the quick-app centre's help page for a launch problem of the given type; false when
     * nothing on the device opens it.
     */
    public static boolean navigationToAppFaq(Context context, String type) {
        return navigationToAppFaq(context, type, "");
    }

    public static boolean navigationToAppFaq(Context context, String type, String errorInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.quickapp.center/")
                .buildUpon().appendQueryParameter("faqType", type)
                .appendQueryParameter("errorInfo", errorInfo).build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
