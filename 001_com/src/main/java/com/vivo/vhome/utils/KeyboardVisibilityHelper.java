/*
 * Reports when the soft keyboard appears or disappears in an activity by watching the visible
 * height of the content's first child on each global layout pass. A change is only reported when
 * that height differs from the last one seen. The keyboard counts as shown when more than a
 * quarter of the root view height is hidden.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardVisibilityHelper {

    private View rootChild;
    private KeyboardListener listener;
    private int lastVisibleHeight;
    private static final String TAG = "ad";

    /**
     * setListener should follow attach. Layout passes before that still update lastVisibleHeight,
     * but nothing is reported for them.
     */
    public static KeyboardVisibilityHelper attach(Activity activity){
        return new KeyboardVisibilityHelper(activity);
    }

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private KeyboardVisibilityHelper(Activity activity){
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        rootChild = content.getChildAt(0);
        rootChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardVisibility();
            }
        });
    }

    private void checkKeyboardVisibility(){
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight){
            int rootViewHeight = rootChild.getRootView().getHeight();
            // Example: with a root of 2400, a visible height of 1300 leaves 1100, which is above
            // 600, so the keyboard counts as shown. A visible height of 2300 leaves 100, so it
            // counts as hidden. lastVisibleHeight starts at 0, so the first layout pass always
            // fires one callback.
            int heightDifference = rootViewHeight - visibleHeight;
            if (heightDifference > (rootViewHeight / 4)) {
                //键盘弹出了
                if (listener!=null){
                    listener.onKeyboardShown();
                }
            } else {
                //键盘收起了
                if (listener!=null) {
                    listener.onKeyboardHidden();
                }
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight(){
        Rect r = new Rect();
        rootChild.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
