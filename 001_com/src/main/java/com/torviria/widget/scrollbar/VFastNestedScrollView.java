/*
 * Wraps androidx NestedScrollView with a lazily built FastScroller in place of the platform
 * scrollbar, which is switched off. The scroller is created only by setFastScrollBarEnabled or
 * setScrollBarEnabled, and every other entry point skips it while it is null. Scroll and layout
 * callbacks refresh it, touches go to it before the scroll view, and detaching releases it.
 * Overscroll is not read from scrollY here; a caller reports it through onScrollOffset. Touch
 * handling turns an IllegalArgumentException from the parent class into a consumed event.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class VFastNestedScrollView extends NestedScrollView implements ScrollbarIndentHelper {

    private FastScroller scrollBarHelper = null;

    /**
     * Cached at each layout, and by computeScroll while the view rests at the top.
     * getVerticalScrollRange returns it whenever it is not larger than the extent.
     */
    private int cachedScrollRange = 0;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initScrollView();
    }


    private void initScrollView(){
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

    public void fastScrollTo(int l, int t) {
        if (scrollBarHelper == null) {
            return;
        }
        // Passes both coordinates to the scroller as padding rather than scrolling the view, and
        // does nothing when there is no scroller.
        scrollBarHelper.setPadding(l, t);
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
        return new FastScrollerBuilder(VFastNestedScrollView.this)
                .setPadding(0, 0, 0, 0).useDefaults().build();
    }

    /**
     * The lint suppression covers the compute methods that NestedScrollView marks as restricted to
     * its library group.
     */
    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        if (cachedScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        } else {
            return cachedScrollRange;
        }
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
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
        // At scrollY 0 the cache is reconciled. If it exceeds the extent it takes the live range,
        // otherwise getVerticalScrollRange returns the cache unchanged. Example: cache 1500,
        // extent 900 and live 1700 give 1700.
        if (getScrollY() == 0) {
            cachedScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        }catch (IllegalArgumentException e){
            return  true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller gets each event first. Only unconsumed events reach NestedScrollView, and
        // its exception is absorbed as in dispatchTouchEvent.
        if (scrollBarHelper != null && scrollBarHelper.onTouchEvent(ev)) {
            return  true;
        }
        try {
           return super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            return  true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scrollBarHelper != null) {
            scrollBarHelper.release();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout and replaces any value that computeScroll cached.
        cachedScrollRange = computeVerticalScrollRange();

        if (scrollBarHelper != null) {
            scrollBarHelper.refresh();
        }
    }

    /**
     * Lets outside code pass an overscroll offset to the scroller, because computeScroll here only
     * updates the cache.
     */
    public void onScrollOffset(float offset) {
        if (scrollBarHelper != null) {
            scrollBarHelper.onOverscroll(offset);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the indent helper learns of configuration changes, and the thumb colour is not read
        // again.
        if (indentEnabled && null != indentHelper) indentHelper.onConfigurationChanged2(newConfig);
    }

    private ScrollbarIndentHelper indentHelper;
    @Override
    public ScrollbarIndentHelper getIndentHelper() {
        // Null while indent is disabled, even if a helper was created earlier.
        return indentEnabled ? indentHelper : null;
    }

    private boolean indentEnabled;
    public void setIndentEnabled(boolean enabled) {
        if (indentEnabled == enabled) {
            return;
        }
        // Built on the first enable and kept through later disables.
        if (enabled && indentHelper == null) {
            indentHelper = ScrollbarIndentHelper.createIndentHelper(this, mContext);
        }
        indentEnabled = enabled;
    }
}
