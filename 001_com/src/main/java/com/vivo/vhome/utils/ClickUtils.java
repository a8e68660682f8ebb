package com.vivo.vhome.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Marks that a view was clicked, keeping the time of the last click.
 */
public class ClickUtils {
    private static long lastClickTime;

    public static void markClick(View view) {
        lastClickTime = SystemClock.elapsedRealtime();
    }
}
