package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Whether a scrolling child can still scroll toward an edge, and the screen's size.
 */
public class ScrollEdgeHelper {

    public static boolean canScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static boolean canScrollLeft(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
