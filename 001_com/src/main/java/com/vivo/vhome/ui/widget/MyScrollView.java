/*
 * Scroll view that, on every touch event it dispatches, asks its parent not to intercept. When
 * nested in another scrolling container, it keeps gestures for itself.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MyScrollView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

}
