package com.vivo.vhome.controller;

import android.content.Context;

import com.vivo.vhome.utils.AppContextHolder;

/**
 * Whether the app shows its icon on the launcher: it does while one of its launcher activities is
 * enabled.
 */
public class LauncherIconController {

    public static boolean isIconShown() {
        Context context = AppContextHolder.appContext;
        return context != null
                && context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) != null;
    }
}
