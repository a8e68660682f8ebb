/*
 * Resizes an activity's root content child to the space the window actually shows, so the layout
 * shrinks above the soft keyboard and is restored when it closes. attach registers a global-layout
 * listener on that child. On each layout pass where the bottom edge of the visible frame has
 * moved, the child's height is recomputed and a new layout is requested.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {
    private View contentView;
    private View rootChild;
    private int lastVisibleBottom;
    private android.widget.FrameLayout.LayoutParams rootChildParams;

    public static void attach(final Activity activity) {
        // The new instance needs no stored reference: the listener on the view tree holds it.
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(final Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = activity.findViewById(android.R.id.content);
        this.rootChild = content.getChildAt(0);
        this.rootChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                adjustLayoutForKeyboard(activity);
            }
        });
        rootChildParams = (FrameLayout.LayoutParams) this.rootChild.getLayoutParams();
    }

    private void adjustLayoutForKeyboard(Activity activity){
        int rootViewHeight = rootChild.getRootView().getHeight();
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int statusBarHeight = ScreenUtils2.getNavigationBarHeight(activity);
        int visibleBottom = r.bottom;
        // The value subtracted is the navigation bar height from ScreenUtils2. Example: a root of
        // 2400 with a bar of 100 gives 2300. A visible bottom of 1400 leaves 900, which is above
        // 2300/4=575, so the height becomes 1400. A bottom of 2300 leaves 0, and the height is
        // reset.
        int realRootViewHeight = rootViewHeight - statusBarHeight;
        if (visibleBottom != lastVisibleBottom) {
            int heightDifference = realRootViewHeight - visibleBottom;
            if (heightDifference > (realRootViewHeight / 4)) {
                // 键盘弹出
                rootChildParams.height = realRootViewHeight - heightDifference;
            } else {
                // 键盘收起
                if (ScreenUtils2.isNavBarUpside()){
                    // navigation bar在上
                    rootChildParams.height = realRootViewHeight + ScreenUtils2.getBottomBarHeight() ;
                } else {
                    // 重置布局
                    // navigation bar在下或者隐藏
                    rootChildParams.height = realRootViewHeight;
                }
            }
            // 更新布局
            rootChild.requestLayout();
            // Caching the bottom edge means the layout this method requests does not resize again
            // on the next pass. The field starts at 0, so the first pass always adjusts.
            lastVisibleBottom = visibleBottom;
        }
    }
}
