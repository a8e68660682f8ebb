package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's HoldingLayout (a framework add-on of the device's ROM that no
 * registry serves): the layout the toolbar's holding view extends, a plain vertical layout here.
 * Its header sub-views are its direct children, by class simple name; with interception off it
 * leaves every touch to its children.
 */
public class HoldingLayout extends LinearLayout {
    private boolean interceptEnabled = true;

    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Map<String, View> getHeaderSubViews() {
        Map<String, View> views = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            views.put(child.getClass().getSimpleName(), child);
        }
        return views;
    }

    public void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEnabled && super.onInterceptTouchEvent(ev);
    }
}
