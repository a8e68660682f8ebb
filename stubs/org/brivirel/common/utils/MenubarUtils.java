package org.brivirel.common.utils;

import android.content.Context;

import org.brivirel.render.RootView;

/**
 * Stand-in for the quick-app engine's MenubarUtils (the engine is not in the tree and no registry
 * serves it): the menu bar's stored flags, and going back to an app's first page.
 */
public class MenubarUtils {
    private static final String PREFS = "menubar_prefs";

    public static boolean getMenubarValueWithDefault(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setMenubarValue(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /** Closes the pages above the app's first one. */
    public static void goHomePage(RootView rootView) {
        while (rootView != null && rootView.getPageManager().getCurrIndex() > 0) {
            rootView.goBack();
        }
    }
}
