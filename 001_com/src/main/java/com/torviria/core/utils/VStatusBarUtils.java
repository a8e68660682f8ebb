/*
 * Reads the status bar and screen heights and forces the status bar visible for an Activity.
 * isShowStatusBar combines getRealHeight, the decor view's visible frame and getStatusBarHeight to
 * infer whether the bar is currently shown.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class VStatusBarUtils {
    private static final String TAG = "StatusBarUtils";

    private static int sStatusBarHeight = 0;

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen status_bar_height through VGlobalThemeUtils and reads it
        // with VResUtils.getDimensionPixelSize.
        int resId = VGlobalThemeUtils.getGlobalIdentifier(context, "status_bar_height","dimen", "android");
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * 获取系统是否显示状态栏
     */
    public static boolean isShowStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isFullScreen = false;
        Rect rectAll = new Rect();
        try {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectAll);
        } catch (ClassCastException e) {
            return isFullScreen;
        }
        int realHeight = getRealHeight(activity);
        int visibleHeight = rectAll.height();
        int statusHeight = getStatusBarHeight(activity);
        // The bar counts as shown only when the hidden height equals the bar height exactly, e.g.
        // real 2400, visible 2310 and bar 90 give true; any other gap reads as full screen.
        if ((realHeight - visibleHeight) == statusHeight) {
            isFullScreen = false;
        } else {
            isFullScreen = true;
        }
        return !isFullScreen;
    }

    /**
     * 显示状态栏
     */
    public static void showStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so this clears flags such as
        // fullscreen and keeps only light status bar icons.
        int vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(vis);
    }

    /**
     * 获取屏幕真实高度
     */
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes system decorations and exists from API 17; older versions fall back
        // to getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }
}
