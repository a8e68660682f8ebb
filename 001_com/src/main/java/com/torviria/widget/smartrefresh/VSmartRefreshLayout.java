package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.torviria.widget.smartrefresh.a.RefreshFooter;
import com.torviria.widget.smartrefresh.a.RefreshHeader;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.api.RefreshComponent;
import com.torviria.widget.smartrefresh.b.StateChangeListener;
import com.torviria.widget.smartrefresh.b.MultiPurposeListener;
import com.torviria.widget.smartrefresh.b.RefreshListener;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;
import com.torviria.widget.smartrefresh.simple.ContentScrollChecker;

/**
 * Pull-to-refresh / load-more layout: holds one content view and an optional header (RefreshHeader) and
 * footer (RefreshFooter) child, moves the content with the drag and calls the listeners as it goes through
 * RefreshState.
 */
public class VSmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultHeaderCreator defaultHeaderCreator;

    /**
     * Makes the header of a refresh layout whose layout file gives it none.
     */
    public interface DefaultHeaderCreator {
        RefreshHeader createHeader(Context context, VSmartRefreshLayout layout);
    }

    private View contentView;
    private View headerView;
    private View footerView;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableOverScrollDrag = true;
    private boolean noMoreData;
    private float dragRate = 0.5f;
    private int headerInsetStart;
    private int footerInsetStart;
    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final int defaultExtent;
    private ValueAnimator animator;
    private final ContentScrollChecker scrollChecker = new ContentScrollChecker();
    private RefreshListener refreshListener;
    private MultiPurposeListener multiListener;

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultExtent = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && headerView == null) {
                headerView = child;
            } else if (child instanceof RefreshFooter && footerView == null) {
                footerView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        if (headerView == null && defaultHeaderCreator != null) {
            headerView = (View) defaultHeaderCreator.createHeader(getContext(), this);
            addView(headerView);
        }
    }

    /**
     * The header every refresh layout inflated from now on gets when it has none of its own.
     */
    public static void setDefaultRefreshHeaderCreator(DefaultHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            if (child == contentView) {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top + spinner, left + contentView.getMeasuredWidth(), top + spinner + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            int bottom = headerInsetStart + spinner;
            headerView.layout(left, bottom - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), bottom);
        }
        if (footerView != null) {
            int ftop = getMeasuredHeight() - footerInsetStart + spinner;
            footerView.layout(left, ftop, left + footerView.getMeasuredWidth(), ftop + footerView.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : defaultExtent;
    }

    private int footerHeight() {
        return footerView != null && footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight() : defaultExtent;
    }

    private boolean canPullDown() {
        return (enableRefresh || enableOverScrollDrag) && state == RefreshState.None
                && (contentView == null || scrollChecker.canRefresh(contentView));
    }

    private boolean canPullUp() {
        return (enableLoadMore && !noMoreData || enableOverScrollDrag) && state == RefreshState.None
                && (contentView == null || scrollChecker.canLoadMore(contentView));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                scrollChecker.startPoint = new android.graphics.PointF(ev.getX() - getPaddingLeft(), ev.getY() - getPaddingTop());
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp()) {
                    dragging = true;
                    lastY = ev.getY();
                }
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
                downY = lastY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (animator != null) {
                    animator.cancel();
                }
                dragging = true;
                moveSpinner((int) ((ev.getY() - downY) * dragRate), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void moveSpinner(int value, boolean isDragging) {
        if (isDragging) {
            if (value > 0 && !canPullDownWhileDragging() || value < 0 && !canPullUpWhileDragging()) {
                value = 0;
            }
        }
        spinner = value;
        requestLayout();
        if (isDragging) {
            if (value > 0 && enableRefresh) {
                setState(value >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (value < 0 && enableLoadMore && !noMoreData) {
                setState(-value >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            } else {
                setState(RefreshState.None);
            }
        }
        if (multiListener != null) {
            if (value >= 0 && (state.isHeader || value > 0 || !isDragging)) {
                multiListener.onHeaderMoving((RefreshHeader) headerView, isDragging, value / (float) headerHeight(), value, headerHeight(), getMeasuredHeight());
            }
            if (value <= 0) {
                multiListener.onFooterMoving((RefreshFooter) footerView, isDragging, -value / (float) footerHeight(), -value, footerHeight(), getMeasuredHeight());
            }
        }
    }

    private boolean canPullDownWhileDragging() {
        return (enableRefresh || enableOverScrollDrag) && (contentView == null || scrollChecker.canRefresh(contentView));
    }

    private boolean canPullUpWhileDragging() {
        return (enableLoadMore && !noMoreData || enableOverScrollDrag) && (contentView == null || scrollChecker.canLoadMore(contentView));
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            if (multiListener != null) {
                multiListener.onHeaderReleased((RefreshHeader) headerView, headerHeight(), getMeasuredHeight());
            }
            startRefreshing();
        } else if (state == RefreshState.ReleaseToLoad) {
            if (multiListener != null) {
                multiListener.onFooterReleased((RefreshFooter) footerView, footerHeight(), getMeasuredHeight());
            }
            startLoading();
        } else if (!state.isHeader && !state.isFooter || state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (multiListener != null) {
            multiListener.onHeaderStartAnimator((RefreshHeader) headerView, headerHeight(), getMeasuredHeight());
            multiListener.onRefresh(this);
        } else if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (multiListener != null) {
            multiListener.onFooterStartAnimator((RefreshFooter) footerView, footerHeight(), getMeasuredHeight());
            multiListener.onLoadMore(this);
        } else if (refreshListener instanceof RefreshLoadMoreListener) {
            ((RefreshLoadMoreListener) refreshListener).onLoadMore(this);
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old != newState) {
            state = newState;
            for (View component : new View[]{headerView, footerView}) {
                if (component instanceof StateChangeListener) {
                    ((StateChangeListener) component).onStateChanged(this, old, newState);
                }
            }
            if (multiListener != null) {
                multiListener.onStateChanged(this, old, newState);
            }
        }
    }

    /** Sets the multi-purpose listener (it also receives refresh and load-more). */
    public void a(MultiPurposeListener listener) {
        this.multiListener = listener;
    }

    /** Sets the refresh listener (a RefreshLoadMoreListener also receives load-more). */
    public void a(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Sets whether load-more is enabled. */
    public void b(boolean enable) {
        this.enableLoadMore = enable;
    }

    /** Sets whether pull-down refresh is enabled. */
    public void c(boolean enable) {
        this.enableRefresh = enable;
    }

    /** Sets whether the content may be over-scrolled by dragging when refresh/load-more is off. */
    public void d(boolean enable) {
        this.enableOverScrollDrag = enable;
    }

    /** Sets the header's start inset in dp (the header sits below it). */
    public void d(int dp) {
        this.headerInsetStart = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    /** Sets the footer's start inset in dp. */
    public void e(float dp) {
        this.footerInsetStart = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    /** Finishes the refresh successfully. */
    public void d() {
        a(0, true, false, true);
    }

    /** Finishes the refresh. */
    public void f(boolean success) {
        a(0, success, false, true);
    }

    /** Finishes the load-more successfully. */
    public void c() {
        b(0, true, false, true);
    }

    /** Finishes the load-more and marks that no more data follows. */
    public void f() {
        b(0, true, true, true);
    }

    /** Starts a refresh as if the header had been pulled and released. */
    public void i() {
        if (state == RefreshState.None && enableRefresh) {
            startRefreshing();
        }
    }

    /** Whether the header is being pulled or refreshing. */
    public boolean j() {
        return state.isHeader;
    }

    /** Finishes the refresh after delay ms; noMoreData is kept for load-more. */
    public void a(int delay, final boolean success, final boolean noMore, final boolean animate) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                noMoreData = noMore;
                if (state != RefreshState.Refreshing) {
                    return;
                }
                if (multiListener != null) {
                    multiListener.onHeaderFinish((RefreshHeader) headerView, success);
                }
                if (headerView instanceof RefreshComponent) {
                    ((RefreshComponent) headerView).onFinish(VSmartRefreshLayout.this, success, true);
                }
                setState(RefreshState.RefreshFinish);
                finishTo0(animate);
            }
        }, Math.max(0, delay));
    }

    /** Finishes the load-more after delay ms; noMore stops further load-more. */
    public void b(int delay, final boolean success, final boolean noMore, final boolean animate) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                noMoreData = noMore;
                if (state != RefreshState.Loading) {
                    return;
                }
                if (multiListener != null) {
                    multiListener.onFooterFinish((RefreshFooter) footerView, success);
                }
                if (footerView instanceof RefreshComponent) {
                    ((RefreshComponent) footerView).onFinish(VSmartRefreshLayout.this, success, true);
                    ((RefreshComponent) footerView).setNoMoreData(noMore);
                }
                setState(RefreshState.LoadFinish);
                finishTo0(animate);
            }
        }, Math.max(0, delay));
    }

    private void finishTo0(boolean animate) {
        Runnable reset = new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        };
        if (animate) {
            animateSpinner(0, reset);
        } else {
            moveSpinner(0, false);
            reset.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /** Child layout params: a component's spinner style and background color, if set. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
