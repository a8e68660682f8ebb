package com.vivo.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PowerManager;

/**
 * Screen state: navigation bar, fold state, screen on or off, orientation.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Whether the device shows a navigation bar ("qemu.hw.mainkeys" of 1 hides it). */
    public static boolean checkHasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean has = id > 0 && res.getBoolean(id);
        String mainKeys = android.os.SystemProperties.get("qemu.hw.mainkeys", "");
        if ("1".equals(mainKeys)) {
            has = false;
        } else if ("0".equals(mainKeys)) {
            has = true;
        }
        return has;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A foldable device is folded when its screen is narrower than a tablet's. */
    public static boolean isFoldState(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }

    /** Wide (unfolded) screens follow the sensor; narrow ones stay in portrait. */
    public static void setScreenOrientation(Activity activity) {
        if (!isFoldState(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
