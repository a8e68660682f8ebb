package com.vivo.upgradelibrary.utils;

import android.os.Build;

/**
 * Android release checks of the upgrade library.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Android 8.0 (API 26): notifications need a channel. */
    public static boolean isAndroid8OrAbove() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Android 10 (API 29): device ids give way to the vaid. */
    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isAndroidQOrLater() {
        return isAndroidQOrAbove();
    }

    /** Android 7.0 (API 24): the notification header shows the sub text and the time. */
    public static boolean supportsNotificationDetails() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
