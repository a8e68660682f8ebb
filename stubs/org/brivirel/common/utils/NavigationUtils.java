package org.brivirel.common.utils;

import android.content.Intent;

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
}
