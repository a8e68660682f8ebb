package org.brivirel.utils;

import android.content.Context;

import org.brivirel.runtime.Runtime;

/**
 * Stand-in for the quick-app engine's PreferenceUtils (the engine is not in the tree and no
 * registry serves it): whether a quick app runs in debug mode, kept per app.
 */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void setDebugMode(String pkg, boolean debug) {
        Context context = Runtime.getInstance().getContext();
        if (context != null) {
            context.getSharedPreferences("debug_mode", Context.MODE_PRIVATE).edit().putBoolean(pkg, debug).apply();
        }
    }
}
