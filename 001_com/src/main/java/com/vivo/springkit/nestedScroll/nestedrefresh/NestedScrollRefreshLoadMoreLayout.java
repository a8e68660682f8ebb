package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The spring kit's pull-to-refresh layout. A downward drag while its content is at the top moves
 * the content (damped) and tells the {@link RefreshHeaderLayoutAdapter} child of each step; released
 * past the header's height it starts a refresh and calls the listener, else it springs back.
 * {@link #e(boolean)} ends the refresh.
 */
public class NestedScrollRefreshLoadMoreLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int REBOUND_DURATION = 250;

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int distance;

    public NestedScrollRefreshLoadMoreLayout(Context context) {
        this(context, null);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the listener that a refresh calls. */
    public void a(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Starts (true) or drops (false) the refreshing state; starting calls the listener. */
    public void c(boolean refresh) {
        if (refresh == refreshing) {
            return;
        }
        refreshing = refresh;
        RefreshHeaderLayoutAdapter header = getHeader();
        if (refresh) {
            if (header != null) {
                header.a();
            }
            moveTo(getTriggerDistance(), true);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            if (header != null) {
                header.e();
            }
            moveTo(0, true);
        }
    }

    /**
     * Ends a refresh: the header shows it complete and goes back to its initial state.
     *
     * @param refresh whether the layout stays in the refreshing state
     */
    public void e(boolean refresh) {
        refreshing = refresh;
        RefreshHeaderLayoutAdapter header = getHeader();
        if (header != null) {
            header.d();
            header.e();
        }
        if (!refresh) {
            moveTo(0, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                } else {
                    moveTo((int) Math.max(0, (ev.getY() - downY) * DRAG_RATE), false);
                    RefreshHeaderLayoutAdapter header = getHeader();
                    if (header != null) {
                        header.a(distance, distance >= getTriggerDistance(), true, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    RefreshHeaderLayoutAdapter header = getHeader();
                    if (header != null) {
                        header.c();
                    }
                    if (distance >= getTriggerDistance()) {
                        c(true);
                    } else {
                        moveTo(0, true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** A downward move past the touch slop while the content is at its top starts a pull. */
    private void startDragIfPulled(MotionEvent ev) {
        View target = getTarget();
        if (!refreshing && !dragging && ev.getY() - downY > touchSlop
                && (target == null || !target.canScrollVertically(-1))) {
            dragging = true;
            downY = ev.getY();
            RefreshHeaderLayoutAdapter header = getHeader();
            if (header != null) {
                header.b();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RefreshHeaderLayoutAdapter header = getHeader();
        if (header != null && !dragging && !refreshing && distance == 0) {
            header.setTranslationY(-header.getHeight());
        }
    }

    private int getTriggerDistance() {
        RefreshHeaderLayoutAdapter header = getHeader();
        int height = header != null ? header.getHeight() : 0;
        return height > 0 ? height : (int) (getResources().getDisplayMetrics().density * 64);
    }

    /** Shifts the content and header to offset; animated, the header hears f() when it settles. */
    private void moveTo(int offset, boolean animate) {
        distance = offset;
        final RefreshHeaderLayoutAdapter header = getHeader();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float y = child == header ? offset - header.getHeight() : offset;
            if (animate) {
                child.animate().translationY(y).setDuration(REBOUND_DURATION).start();
            } else {
                child.setTranslationY(y);
            }
        }
        if (animate && offset == 0 && header != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    header.f();
                }
            }, REBOUND_DURATION);
        }
    }

    private RefreshHeaderLayoutAdapter getHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeaderLayoutAdapter) {
                return (RefreshHeaderLayoutAdapter) getChildAt(i);
            }
        }
        return null;
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeaderLayoutAdapter) && !(child instanceof LoadMoreFooterLayoutAdapter)) {
                return child;
            }
        }
        return null;
    }
}
