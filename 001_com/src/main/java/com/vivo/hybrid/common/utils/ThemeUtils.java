/*
 * Makes the status bar transparent with dark icons and lets content draw beneath it, on API 23 and
 * later only, where the light status bar flag exists. The two overloads of setStatusBarBlackText
 * also size a placeholder view, found by its resource ID, to the height that getStatusBarHeight
 * reads from the framework dimension. The FitsSystemWindow variant sets only the window flags and
 * color.
 */
package com.vivo.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class ThemeUtils {
    public static void setStatusBarBlackText(Activity activity, int statusBarId) {
        // A null activity or an ID of 0 or less does nothing.
        if (activity == null || statusBarId <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        setStatusBarBlackText(activity, activity.getWindow().getDecorView(), statusBarId);
    }

    public static void setStatusBarBlackText(Activity activity, View decorView, int statusBarId) {
        if (activity == null || decorView == null || statusBarId <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View statusBar = decorView.findViewById(statusBarId);
        // Returns before touching the window when the placeholder is missing or has no layout
        // params, so flags and color change only when the height can also be set.
        if (statusBar == null||statusBar.getLayoutParams()==null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        statusBar.getLayoutParams().height = getStatusBarHeight(activity);
    }

    /**
     * 状态栏黑色字体自适应高度，采用系统自适应方案
     */
    public static void setStatusBarBlackTextWithFitsSystemWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up status_bar_height in the android package; 0 is returned when that resource does
        // not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
