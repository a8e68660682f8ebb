package com.torviria.widget.smartrefresh.c;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.viewpager.widget.ViewPager;

/**
 * Scroll-edge checks of a content view, following the touched child when a touch point is given.
 */
public class ViewScrollUtils {

    public static boolean isContentAtTop(View content, PointF touch) {
        if (content.canScrollVertically(-1) && content.getVisibility() == View.VISIBLE) {
            return false;
        }
        View child = touchedChild(content, touch);
        if (child != null) {
            return isContentAtTop(child, offsetPoint(content, child, touch));
        }
        return true;
    }

    /** strict: the bottom counts even when the content does not fill the view. */
    public static boolean isContentAtBottom(View content, PointF touch, boolean strict) {
        if (content.canScrollVertically(1) && content.getVisibility() == View.VISIBLE) {
            return false;
        }
        View child = touchedChild(content, touch);
        if (child != null) {
            return isContentAtBottom(child, offsetPoint(content, child, touch), strict);
        }
        return strict || content.canScrollVertically(-1);
    }

    private static View touchedChild(View content, PointF touch) {
        if (!(content instanceof ViewGroup) || touch == null) {
            return null;
        }
        ViewGroup group = (ViewGroup) content;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float x = touch.x + group.getScrollX() - child.getLeft();
            float y = touch.y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == View.VISIBLE && x >= 0 && y >= 0 && x < child.getWidth() && y < child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private static PointF offsetPoint(View parent, View child, PointF touch) {
        return new PointF(touch.x + parent.getScrollX() - child.getLeft(), touch.y + parent.getScrollY() - child.getTop());
    }

    /** A view that scrolls its content vertically by itself. */
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof NestedScrollingChild
                || view instanceof android.webkit.WebView || view instanceof NestedScrollingParent;
    }

    /** A plain group whose children may hold the scroller: not a scroller, not a pager. */
    public static boolean isContainerView(View view) {
        return view instanceof ViewGroup && !isScrollableView(view) && !isPagerView(view);
    }

    public static boolean isPagerView(View view) {
        return view instanceof ViewPager || view instanceof androidx.viewpager2.widget.ViewPager2;
    }

    /**
     * Whether (x, y) in parent's coordinates falls on the visible child; offsets gets the shift
     * from parent to child coordinates.
     */
    public static boolean isTouchPointInView(ViewGroup parent, View child, float x, float y, PointF offsets) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        offsets.set(parent.getScrollX() - child.getLeft(), parent.getScrollY() - child.getTop());
        float cx = x + offsets.x;
        float cy = y + offsets.y;
        return cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight();
    }

    /** The view's height as its layout params measure it against an unbounded height. */
    public static int measureViewHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec = lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    public static void scrollListBy(AbsListView list, int dy) {
        list.scrollListBy(dy);
    }
}
