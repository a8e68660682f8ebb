/*
 * Extends ListView so a FastScroller draws the vertical bar and draggable thumb, and the
 * constructor turns the platform scrollbar off. The scroller is created lazily by
 * setFastScrollBarEnabled or setScrollBarEnabled, and until one of those runs the other setters do
 * nothing and the callbacks skip it. Once it exists, scroll, layout and overscroll callbacks
 * refresh it, touches reach it before the list, and detaching from the window releases it. An
 * optional indent helper is kept beside it and receives configuration changes while indent is
 * enabled.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class VFastListView extends ListView implements ScrollbarIndentHelper{

    /**
     * Null until the first call to setFastScrollBarEnabled or setScrollBarEnabled. fastScrollTo
     * uses it without a check, so one of those calls must come first.
     */
    private FastScroller scrollBarHelper = null;

    /**
     * Range measured at the last layout. getVerticalScrollRange falls back to it when it does not
     * exceed the visible extent.
     */
    private int cachedScrollRange = 0;

    public VFastListView(Context context) {
        this(context, null);
    }

    public VFastListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollView();
    }

    private void initScrollView() {
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void setFastScrollBarEnabled(boolean enable) {
        if (scrollBarHelper == null) {
            scrollBarHelper = createScrollBarHelper(VFastListView.this);
        }
        scrollBarHelper.setDragEnabled(enable);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (scrollBarHelper == null) {
            scrollBarHelper = createScrollBarHelper(VFastListView.this);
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

    private FastScroller createScrollBarHelper(ListView singleRecyclerView) {
        return new FastScrollerBuilder(singleRecyclerView)
                .setPadding(0, 0, 0, 0).useDefaults().build();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollBarHelper != null) {
            scrollBarHelper.refresh();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // A nonzero scrollY here means the list is displaced past its edge, and the negated offset
        // is passed so the bar can follow it, e.g. scrollY -40 sends 40.
        if (getScrollY() != 0 && scrollBarHelper != null) {
            scrollBarHelper.onOverscroll(-getScrollY());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each event first, and when it consumes one, such as a thumb drag, the
        // list gets none of it.
        if (scrollBarHelper != null && scrollBarHelper.onTouchEvent(ev)) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Example: a cache of 1200 against an extent of 800 returns a fresh
     * computeVerticalScrollRange, while a cache of 600 against an extent of 800 returns 600.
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

    public void fastScrollTo(int l, int t) {
        int origin = t - scrollBarHelper.getTopPadding();
        int fastScrollbarHeight = scrollBarHelper.getDragThumbHeight();
        // Maps the thumb's pixel position onto an item index across the track. Example: no
        // padding, t 300, 100 items with last minus first visible 10, height 1000 and thumb 100
        // give round(300 * 90 / 900) = 30.
        int position = Math.round(1f * origin * (getCount() - (getLastVisiblePosition() - getFirstVisiblePosition())) / (getHeight() - fastScrollbarHeight - scrollBarHelper.getTopPadding() - scrollBarHelper.getBottomPadding()));
        // A thumb at or above the top padding selects the first item, which also keeps a negative
        // position out of setSelection.
        int target = origin <= 0 ? 0 : position;
        setSelection(target);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scrollBarHelper != null) {
            scrollBarHelper.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshed on every layout, so the cached range follows content and size changes before
        // the scroller redraws.
        cachedScrollRange = computeVerticalScrollRange();

        if (scrollBarHelper != null) {
            scrollBarHelper.refresh();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The indent helper is only notified while indent is enabled. The thumb colour is read
        // again for the new configuration.
        if (indentEnabled && null != indentHelper) indentHelper.onConfigurationChanged2(newConfig);
        if (scrollBarHelper != null) scrollBarHelper.refreshThumbColor();
    }


    private ScrollbarIndentHelper indentHelper;
    @Override
    public ScrollbarIndentHelper getIndentHelper() {
        // The helper stays allocated while indent is disabled but is hidden from callers.
        return indentEnabled ? indentHelper : null;
    }

    private boolean indentEnabled;
    public void setIndentEnabled(boolean enabled) {
        if (indentEnabled == enabled) {
            return;
        }
        // Created once on the first enable and kept through later disables, so toggling does not
        // rebuild it.
        if (enabled && indentHelper == null) {
            indentHelper = ScrollbarIndentHelper.createIndentHelper(this, mContext);
        }
        indentEnabled = enabled;
    }
}
