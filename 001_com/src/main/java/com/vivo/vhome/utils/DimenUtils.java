package com.vivo.vhome.utils;

import android.app.Activity;
import android.view.Window;

/**
 * ScreenUtils2's sizes and window settings under the names the health and banner pages call.
 */
public class DimenUtils extends ScreenUtils2 {

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    /**
     * A wide (non-compact) layout counts as a pad.
     */
    public static boolean isPad(Activity activity) {
        return !isCompactLayout(activity);
    }

    /**
     * Dark system bar icons outside night mode, for the light pages that call these.
     */
    public static void setupWindow(Window window) {
        if (window != null) {
            setLightStatusBar(window, window.getContext());
        }
    }

    public static void adaptWindow(Window window) {
        setupWindow(window);
    }

    public static void adjustWindow(Window window) {
        setupWindow(window);
    }

    public static void adaptStatusBar(Window window) {
        setupWindow(window);
    }
}
