/*
 * Gives each view callback a default behaviour of passing the event to an optional fallback
 * interceptor held in one field. Subclasses override the hooks they care about and can call super
 * to hand the rest down. The fallback may itself hold a fallback, so events travel down a chain
 * until some interceptor handles them or an end is reached. At the end of the chain, boolean hooks
 * return false, onCreateInputConnection returns null and void hooks do nothing.
 */
package com.vivo.ic.webkit;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * @Description: EventInterceptor, forwards view events to the default interceptor if one is set.
 */

public class EventInterceptor {

    /**
     * The next interceptor in the chain; null ends it. No synchronization is applied, so it is set
     * and read on whatever thread calls.
     */
    private EventInterceptor mDefaultInterceptor;

    /**
     * Final, so subclasses cannot change how the chain is linked; passing null cuts off everything
     * below this interceptor.
     */
    public final void setDefault(EventInterceptor eventInterceptor) {
        mDefaultInterceptor = eventInterceptor;
    }

    public final EventInterceptor getDefault() {
        return mDefaultInterceptor;
    }

    public void onAttachedToWindow() {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onAttachedToWindow();
        }
    }

    public void onDetachedFromWindow() {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onDetachedFromWindow();
        }
    }

    public void computeScroll() {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.computeScroll();
        }
    }

    /**
     * A return value of false means neither this interceptor nor any further one in the chain
     * consumed the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.onTouchEvent(event);
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.onKeyUp(keyCode, event);
        }
        return false;
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public void onDraw(Canvas canvas) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onDraw(canvas);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onConfigurationChanged(newConfig);
        }
    }

    /**
     * With no fallback, null signals that no input connection is supplied.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.onCreateInputConnection(outAttrs);
        }
        return null;
    }

    public boolean onDragEvent(DragEvent event) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.onDragEvent(event);
        }
        return false;
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onVisibilityChanged(changedView, visibility);
        }
    }

    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    public void onSizeChanged(int w, int h, int ow, int oh) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onSizeChanged(w, h, ow, oh);
        }
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.dispatchKeyEvent(event);
        }
        return false;
    }

    public void dispatchDraw(Canvas canvas) {
        if (null != mDefaultInterceptor) {
            mDefaultInterceptor.dispatchDraw(canvas);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * All nine arguments go unchanged to the fallback, whose answer is returned; with no fallback
     * the result is false.
     */
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        if (null != mDefaultInterceptor) {
            return mDefaultInterceptor.overScrollBy(
                    deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent);
        }
        return false;
    }
}
