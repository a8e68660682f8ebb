/*
 * A ViewPager whose swiping can be switched off with setCanScroll and which catches
 * IllegalArgumentException thrown by the base touch handling, logging it instead of letting it
 * propagate.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.vivo.vhome.utils.VHomeLog;

/**
 * @Description : ViewPager，防止crash
 */
public class VivoViewPager extends ViewPager {

    private boolean canScroll = true;

    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When scrolling is off, returning false leaves the touch to the child views.
            if (!canScroll) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException exc) {
            VHomeLog.logVerbose("VivoViewPager", "[onInterceptTouchEvent] exc:" + exc.getMessage());
            // After an exception the pager claims the gesture by returning true.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!canScroll) {
                return false;
            } else {
                super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException exc) {
            VHomeLog.logVerbose("VivoViewPager", "[onTouchEvent] exc:" + exc.getMessage());
        }
        // Reached both after normal handling and after a caught exception, so the event counts as
        // consumed in either case.
        return true;
    }
}
