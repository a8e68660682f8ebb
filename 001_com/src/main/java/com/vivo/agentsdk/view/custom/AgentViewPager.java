/*
 * A ViewPager whose swiping can be switched off with setCanSlide; both touch hooks give up at once
 * when sliding is off, and any exception from the pager's own handling is logged and the event
 * reported as not handled.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.agentsdk.util.LogUtils2;

public class AgentViewPager extends ViewPager {
    /**
     * Starts true, so the pager pages normally until setCanSlide(false) is called.
     */
    private boolean canSlide = true;
    private final String logTag = "AgentViewPager";

    public AgentViewPager(Context context) {
        super(context);
    }

    public AgentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits, so with canSlide false ViewPager never sees the event and
            // never starts a drag.
            return canSlide && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.logException(logTag, "onInterceptTouchEvent ", e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Uses the same gate as interception, so a disabled pager also ignores events sent
            // straight to it.
            return canSlide && super.onTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.logException(logTag, "onTouchEvent ", e);
            return false;
        }
    }
}
