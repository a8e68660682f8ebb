package com.vivo.vhome.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and the shade of the system bars' text and icons.
 */
public class StatusBarUtils {
    /** Dark text and icons on the status bar. */
    public static final int DARK_STATUS_BAR = 1;
    /** Dark icons on the navigation bar. */
    public static final int DARK_NAVIGATION_BAR = 2;

    /** A white status bar with dark text and icons. */
    public static void initStatusBar(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setStatusBarTextColor(window, DARK_STATUS_BAR);
    }

    /**
     * @param mode {@link #DARK_STATUS_BAR} and/or {@link #DARK_NAVIGATION_BAR}; a bar left out gets
     *             light text and icons
     */
    public static void setStatusBarTextColor(Window window, int mode) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        if ((mode & DARK_STATUS_BAR) != 0) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if ((mode & DARK_NAVIGATION_BAR) != 0) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
