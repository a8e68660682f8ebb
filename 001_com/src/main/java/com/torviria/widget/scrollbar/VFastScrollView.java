/*
 * Puts a FastScroller bar and drag thumb on a platform ScrollView, and turns the native vertical
 * scrollbar off. The scroller comes into being only through setFastScrollBarEnabled or
 * setScrollBarEnabled, and the remaining setters and callbacks do nothing while it is null. This
 * class detects overscroll itself in onScrollChanged, comparing scrollY and the live range against
 * a range cached by layout and by computeScroll at the top. Touch events go to the scroller first,
 * and an IllegalArgumentException from the parent's touch handling becomes a consumed event.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VFastScrollView extends ScrollView implements ScrollbarIndentHelper {
    private FastScroller scrollBarHelper = null;

    /**
     * Baseline range for overscroll detection, set at each layout and again by computeScroll when
     * scrollY is 0.
     */
    private int cachedScrollRange = 0;

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollView();
    }

    private void initScrollView() {
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void setFastScrollBarEnabled(boolean enable) {
        if (scrollBarHelper == null) {
            scrollBarHelper = createScrollBarHelper();
        }
        scrollBarHelper.setDragEnabled(enable);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (scrollBarHelper == null) {
            scrollBarHelper = createScrollBarHelper();
        }
        scrollBarHelper.setVerticalEnabled(enable);
    }

    public void setTextPopupViewEnabled(boolean enable) {
        if (scrollBarHelper == null) {
            return;
        }
        scrollBarHelper.setShowPopup(enable);
    }

    public void setScrollBarShow(boolean isShow) {
        if (scrollBarHelper == null) {
            return;
        }
        scrollBarHelper.setVerticalEnabledAnimated(isShow);
    }

    public void setFastScrollBarShow(boolean isShow) {
        if (scrollBarHelper == null) {
            return;
        }
        scrollBarHelper.setDragEnabledAnimated(isShow);
    }

    public void setScrollBarColor(int color) {
        if (scrollBarHelper == null) {
            return;
        }
        scrollBarHelper.setThumbColor(color);
    }


    public void setPopupViewAnimationDelta(int animationDelta) {
        if (scrollBarHelper == null) {
            return;
        }
        scrollBarHelper.setTextLengthThreshold(animationDelta);
    }

    private FastScroller createScrollBarHelper() {
        return new FastScrollerBuilder(VFastScrollView.this)
                .setPadding(0, 0, 0, 0).useDefaults().build();
    }

    /**
     * Returns the live range only when the cache exceeds the extent, and the cached value
     * otherwise, e.g. a cache of 700 with an extent of 900 gives 700.
     */
    public int getVerticalScrollRange() {
        if (cachedScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        } else {
            return cachedScrollRange;
        }
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollBarHelper != null) {
            // A negative scrollY means the view is pulled past its top, and the distance is passed
            // as a positive offset, e.g. scrollY -30 sends 30.
            if (getScrollY() < 0) {
                scrollBarHelper.onOverscroll(-getScrollY());
            } else {
                int range = getVerticalScrollRange();
                // A live range above the cached baseline counts as overscroll and is sent as a
                // negative offset, e.g. cache 2000 and range 2100 send -100. Otherwise the bar is
                // only refreshed.
                if (range > cachedScrollRange) {
                    scrollBarHelper.onOverscroll(cachedScrollRange - getVerticalScrollRange());
                } else {
                    scrollBarHelper.refresh();
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Sets the baseline again while the view rests at the top. It goes through
        // getVerticalScrollRange, so the cache moves to the live value only when it already
        // exceeds the extent.
        if (getScrollY() == 0) {
            cachedScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the parent's dispatch is reported as handled, so
            // the event goes no further.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The scroller consumes thumb drags before ScrollView sees them. Other events fall through
        // and are guarded against the same exception.
        if (scrollBarHelper != null && scrollBarHelper.onTouchEvent(ev)) {
            return true;
        }

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scrollBarHelper != null) {
            // The scroller is released at detach, and a view that never got one skips this step.
            scrollBarHelper.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Resets the overscroll baseline on every layout, before the refresh below reads it.
        cachedScrollRange = computeVerticalScrollRange();

        if (scrollBarHelper != null) {
            scrollBarHelper.refresh();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The indent helper is only notified while indent is enabled. The thumb colour is not
        // refreshed here.
        if (indentEnabled && null != indentHelper) indentHelper.onConfigurationChanged2(newConfig);
    }

    private ScrollbarIndentHelper indentHelper;
    @Override
    public ScrollbarIndentHelper getIndentHelper() {
        // Hidden from callers while indent is off, although the helper object stays allocated.
        return indentEnabled ? indentHelper : null;
    }

    private boolean indentEnabled;
    public void setIndentEnabled(boolean enabled) {
        if (indentEnabled == enabled) {
            return;
        }
        // Created on the first enable and kept through later disables.
        if (enabled && indentHelper == null) {
            indentHelper = ScrollbarIndentHelper.createIndentHelper(this, mContext);
        }
        indentEnabled = enabled;
    }
}
