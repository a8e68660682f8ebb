package com.torviria.widget.smartrefresh.c;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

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
}
