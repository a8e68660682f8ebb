package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the spring kit's pull-to-refresh layout (com.vivo.springkit, no registry serves
 * it): it holds the refresh listener and the refreshing state, and tells its header children when
 * a refresh starts and ends. No pull gesture is tracked here.
 */
public class NestedScrollRefreshLoadMoreLayout extends FrameLayout {

    private e_2 refreshListener;
    private boolean refreshing;

    public NestedScrollRefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener that a refresh calls. */
    public void a(e_2 listener) {
        refreshListener = listener;
    }

    /** Starts (true) or drops (false) the refreshing state; starting calls the listener. */
    public void c(boolean refresh) {
        if (refresh == refreshing) {
            return;
        }
        refreshing = refresh;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeaderLayoutAdapter) {
                if (refresh) {
                    ((RefreshHeaderLayoutAdapter) child).a();
                } else {
                    ((RefreshHeaderLayoutAdapter) child).e();
                }
            }
        }
        if (refresh && refreshListener != null) {
            refreshListener.a();
        }
    }

    /**
     * Ends a refresh: the header shows it complete and goes back to its initial state.
     *
     * @param refresh whether the layout stays in the refreshing state
     */
    public void e(boolean refresh) {
        refreshing = refresh;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeaderLayoutAdapter) {
                ((RefreshHeaderLayoutAdapter) child).d();
                ((RefreshHeaderLayoutAdapter) child).e();
            }
        }
    }
}
