/*
 * Static helpers for views that carry RxuiAttrs in a tag. They read that tag, resolve a view's
 * column count, find the first visible child of a LinearLayout, and measure vertical positions
 * against the middle of the display.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;

public class RxuiAttrsUtil {

    private static final String TAG = "RxuiAttrsUtil";

    // Reads a framework dimension from com.android.internal.R.dimen by field name via reflection
    public static int getSystemDimensionPixelSize(Context context, String names) {
        // Any failure, such as an unknown field name, yields -1 instead of throwing, so callers
        // must treat -1 as no value. The field's value is turned into a resource id through its
        // string form.
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            return context.getResources().getDimensionPixelSize(Integer.parseInt(cls.getField(names).get(cls.newInstance()).toString()));
        } catch (Exception e) {
            LogUtils2.logErrorWithThrowable(TAG, "getStatusBarHeight error:", e);
            return -1;
        }
    }

    /**
     * With ignoreShell set, getRealMetrics gives the full display height including system
     * decorations; otherwise getMetrics gives the app-usable height. If no WindowManager is
     * available, the metrics stay zero and the result is 0.
     */
    public static int getDisplayCenterCoord(Context context, boolean ignoreShell) {
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            if (ignoreShell) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        LogUtils2.debugLog(TAG, "getDisPlayCenterCoord displayMetrics.heightPixels=" + dm.heightPixels);
        return dm.heightPixels / 2;
    }

    /**
     * col is the fallback. It is replaced only when the view's tag holds RxuiAttrs whose current
     * column count is positive.
     */
    public static int getViewCurrentNumColumns(View view, int col) {
        RxuiAttrs rxuiAttrs = getResponseAttrs(view);
        if (rxuiAttrs != null && rxuiAttrs.getCurrentNumColumns() > 0) {
            col = rxuiAttrs.getCurrentNumColumns();
        }
        LogUtils2.logCtrlDebug(TAG, "getViewCurrentNumColumns : " + col);
        return col;
    }

    public static int getFirstVisibleChildIndex(LinearLayout linearLayout) {
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                // 0 is View.VISIBLE. The method returns -1 when no child is visible or the layout
                // is null.
                if (linearLayout.getChildAt(i).getVisibility() == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static RxuiAttrs getResponseAttrs(View view) {
        // A missing tag, or a tag of any other type, gives null.
        Object tag = view.getTag(R.id.tag_rxui_response_attrs);
        return tag instanceof RxuiAttrs ? (RxuiAttrs) tag : null;
    }

    /**
     * Returns the distance from the view's top edge down to the middle of the full display,
     * positive when the top is above the middle. Example: a display height of 2400 and a top at y
     * 500 in the window give 1200 - 500 = 700.
     */
    public static int getViewCenterCoord(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        LogUtils2.debugLog(TAG, "getViewCenterCoord location[1]=" + location[1]);
        int yCenter = getDisplayCenterCoord(view.getContext(), true) - location[1];
        LogUtils2.debugLog(TAG, "getViewCenterCoord viewCenter=" + yCenter);
        return yCenter;
    }
}
