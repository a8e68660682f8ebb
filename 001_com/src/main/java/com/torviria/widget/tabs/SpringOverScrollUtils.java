/*
 * Turns on spring-style over-scroll feedback through NestedScrollUtils, with an extra step for
 * ScrollView and HorizontalScrollView. setSpringOverScroll is the entry point: disabling makes one
 * setupNestedScroll(false) call, while enabling makes one setupNestedScroll(true) call and then
 * asks applyToScrollView whether the view's edge-glow field, read by reflection, is still null.
 * Only in that case does applyOverScroll run setup off, force OVER_SCROLL_ALWAYS and run setup on
 * again. The reflected Field handles and the failure flags are static, so every view and call
 * shares them.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;

import java.lang.reflect.Field;

/**
 * Enables a spring based over-scroll feedback effect for classic scrollable views.
 * 弹性滚动工具类库
 */
public class SpringOverScrollUtils {
    /**
     * Looked up on first use and then reused for every HorizontalScrollView.
     */
    private static Field horizontalEdgeGlowField;
    private static Field verticalEdgeGlowField;
    /**
     * Null means no lookup has failed yet; set to true after the first exception and never reset,
     * so reflection is not retried.
     */
    private static Boolean horizontalGlowUnsupported;
    private static Boolean verticalGlowUnsupported;

    /**
     * The mode is changed while nested scrolling is switched off, so the second setup call runs
     * with OVER_SCROLL_ALWAYS already in effect; only that call's result is returned.
     */
    private static boolean applyOverScroll(View view) {
        NestedScrollUtils.setupNestedScroll(view.getContext(), view, false);
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        return NestedScrollUtils.setupNestedScroll(view.getContext(), view, true);
    }

    /**
     * Any other view type returns false, so the caller keeps the result of its own setup call.
     */
    private static boolean applyToScrollView(View view) {
        if (view instanceof HorizontalScrollView) {
            return canUseHorizontalSpring((HorizontalScrollView) view);
        }
        if (view instanceof ScrollView) {
            return canUseVerticalSpring((ScrollView) view);
        }
        return false;
    }

    private static boolean canUseHorizontalSpring(HorizontalScrollView view) {
        if (horizontalGlowUnsupported != null && horizontalGlowUnsupported) {
            return false;
        }
        try {
            if (horizontalEdgeGlowField == null) {
                horizontalEdgeGlowField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                horizontalEdgeGlowField.setAccessible(true);
            }
            // A non-null glow object makes this return false, so applyOverScroll is skipped for
            // this view.
            Object oldValue = horizontalEdgeGlowField.get(view);
            if (oldValue != null) {
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as a missing field or denied access, is remembered so later calls
            // return false at once.
            horizontalGlowUnsupported = true;
            return false;
        }
        return true;
    }

    private static boolean canUseVerticalSpring(ScrollView view) {
        if (verticalGlowUnsupported != null && verticalGlowUnsupported) {
            return false;
        }
        try {
            if (verticalEdgeGlowField == null) {
                verticalEdgeGlowField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
                verticalEdgeGlowField.setAccessible(true);
            }
            Object oldValue = verticalEdgeGlowField.get(view);
            if (oldValue != null) {
                return false;
            }
        } catch (Exception e) {
            verticalGlowUnsupported = true;
            return false;
        }
        return true;
    }

    /**
     * Enables or disables spring-over-scroll feedback for a supported view.
     *
     * @param context the context used when enabling
     * @param view    the target Android view
     * @param enabled if true enables spring-over-feedback, if false, revert to original behavior
     * @return true if the operation was successful
     */
    public static boolean setSpringOverScroll(Context context, View view, boolean enabled) {
        // Disabling uses the view's own context and ignores the context argument.
        if (!enabled) {
            return NestedScrollUtils.setupNestedScroll(view.getContext(), view, false);
        }

        // This result is returned unless the scroll-view path below supplies its own.
        boolean springEnabled = NestedScrollUtils.setupNestedScroll(context, view, true);

        if (applyToScrollView(view)) {
            return applyOverScroll(view);
        }
        return springEnabled;
    }
}
