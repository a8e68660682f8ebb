/*
 * Wraps a refresh layout's content view so the layout can move it, ask whether it may refresh or
 * load more, and scroll it during spring-back animations. The wrapper starts with one view in all
 * three view roles. attachFixedViews then searches breadth-first for the real scroll target and,
 * when fixed views are given, moves the content into a new FrameLayout that also holds them.
 * updateTouchTarget narrows scrollableView to the child under the finger and hands that point to
 * boundaryHandler, which canRefresh and canLoadMore consult. startSpringScroll and
 * onAnimationUpdate share lastSpringOffset so each animation frame scrolls the content by its
 * delta.
 */
package com.torviria.widget.smartrefresh.impl;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.api.RefreshContent;
import com.torviria.widget.smartrefresh.api.RefreshKernel;
import com.torviria.widget.smartrefresh.listener.ScrollBoundaryController;
import com.torviria.widget.smartrefresh.b.ScrollBoundaryHandler;
import com.torviria.widget.smartrefresh.util.ScrollTargetBinder;
import com.torviria.widget.smartrefresh.c.ViewScrollUtils;
import com.torviria.widget.smartrefresh.simple.ContentScrollChecker;

import java.util.LinkedList;
import java.util.Queue;

public class RefreshContentWrapper implements ValueAnimator.AnimatorUpdateListener, RefreshContent, ScrollBoundaryController {

    /**
     * View whose scroll limits and scrolling drive refresh checks and spring scrolling; replaced
     * by initScrollTarget and by updateTouchTarget.
     */
    protected View scrollableView;
    /**
     * Outermost content view held by the refresh layout; becomes the FrameLayout container once
     * fixed views are attached.
     */
    protected View wrapperView;
    /**
     * View that moveContent translates; it keeps pointing at the original content even after
     * wrapping.
     */
    protected View translateView;
    protected View fixedTopView;
    protected View fixedBottomView;
    /**
     * Animated value seen on the previous frame, so each update scrolls only the difference.
     */
    protected int lastSpringOffset = 0;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    /**
     * Default checker; setBoundaryHandler may replace it or give it a delegate.
     */
    protected ContentScrollChecker boundaryHandler = new ContentScrollChecker();

    public RefreshContentWrapper(@NonNull View contentView) {
        this.scrollableView = contentView;
        this.translateView = contentView;
        this.wrapperView = contentView;
    }

    /**
     * Descends repeatedly: the first search may return the root itself, later ones skip the
     * current view, and descent continues while the found view is a nested-scrolling parent that
     * is not also a nested-scrolling child.
     */
    protected void initScrollTarget(View rootView, RefreshKernel kernel) {
        final boolean inEditMode = wrapperView.isInEditMode();
        View contentView = null;
        while (contentView == null || (contentView instanceof NestedScrollingParent && !(contentView instanceof NestedScrollingChild))) {
            rootView = findScrollableChild(rootView, contentView == null);
            // findScrollableChild returns its root when nothing deeper is scrollable, so equality
            // means the search is exhausted and the loop must stop.
            if (rootView == contentView) break;
            //非编辑模式下为找到的可滚动视图绑定滚动监听
            if (!inEditMode) {
                ScrollTargetBinder.bind(rootView, kernel, this);
            }
            contentView = rootView;
        }
        if (contentView != null) {
            scrollableView = contentView;
        }
    }

    /**
     * Breadth-first search for the first view ViewScrollUtils reports as scrollable, so a shallow
     * scrollable view wins over a deeper one; falls back to rootView when none is found.
     */
    protected View findScrollableChild(View rootView, boolean includeRoot) {
        Queue<View> views = new LinkedList<>();
        views.add(rootView);
        View child = null;
        while (views.size() > 0 && child == null) {
            View itemView = views.poll();
            // getChildAt can yield null; such entries are skipped rather than expanded.
            if (itemView == null) {
                continue;
            } else if ((includeRoot || itemView != rootView) && ViewScrollUtils.isScrollableView(itemView)) {
                child = itemView;
                break;
            } else if (itemView instanceof ViewGroup) {
                ViewGroup par = (ViewGroup) itemView;
                for (int i = 0, len = par.getChildCount(); i < len; i++) {
                    views.add(par.getChildAt(i));
                }
            }
        }
        if (child == null) {
            child = rootView;
        }
        return child;
    }

    /**
     * Walks children from last to first, so the child drawn on top is tested first. Containers,
     * pagers and non-scrollable children are entered with the point shifted into their
     * coordinates, and the first scrollable child hit is returned; touchedDefaultView is returned
     * if no child contains the point.
     */
    protected View findTouchedChild(View touchedView, PointF point, View touchedDefaultView) {
        if (touchedView instanceof ViewGroup && point != null) {
            ViewGroup touchedParent = (ViewGroup) touchedView;
            for (int i = touchedParent.getChildCount() - 1; i >= 0; i--) {
                View child = touchedParent.getChildAt(i);
                PointF offsets = new PointF();
                if (ViewScrollUtils.isTouchPointInView(touchedParent, child, point.x, point.y, offsets)) {//判断触摸点x，y之后，child是否为真正被触摸到的子视图
                    boolean isContainer = ViewScrollUtils.isContainerView(child);
                    boolean isPager = false;
                    if (!isContainer) {
                        isPager = ViewScrollUtils.isPagerView(child);
                    }
                    if (isContainer || isPager || !ViewScrollUtils.isScrollableView(child)) {
                        point.offset(offsets.x, offsets.y);
                        View result = findTouchedChild(child, point, touchedDefaultView);
                        // Undoes the shift because the caller keeps this PointF, and
                        // updateTouchTarget stores it as the handler's start point.
                        point.offset(-offsets.x, -offsets.y);
                        return result;
                    }
                    return child;
                }
            }
        }
        return touchedDefaultView;
    }

    @Override
    public View getWrapperView() {
        return wrapperView;
    }

    @Override
    public View getScrollableView() {
        return scrollableView;
    }

    @Override
    public void moveContent(int offset, @IdRes int headerId, @IdRes int footerId) {
        boolean toRefreshing = false;
        if (headerId != View.NO_ID) {
            View refresher = translateView.findViewById(headerId);
            if (refresher != null) {
                if (offset > 0) {
                    refresher.setTranslationY(offset);
                    toRefreshing = true;
                } else if (refresher.getTranslationY() > 0) {
                    refresher.setTranslationY(0);
                }
            }
        }
        boolean toLoadMore = false;
        if (footerId != View.NO_ID) {
            View loader = translateView.findViewById(footerId);
            if (loader != null) {
                if (offset < 0) {
                    loader.setTranslationY(offset);
                    toLoadMore = true;
                } else if (loader.getTranslationY() < 0) {
                    loader.setTranslationY(0);
                }
            }
        }
        if (toRefreshing || toLoadMore) {
            translateView.setTranslationY(0);
        } else {
            translateView.setTranslationY(offset);
        }
        if (fixedTopView != null) {
            fixedTopView.setTranslationY(Math.max(0, offset));//fixedTopView随着头部往下移动
        }
        if (fixedBottomView != null) {
            fixedBottomView.setTranslationY(Math.min(0, offset));//fixedBottomView随着尾部往上移动
        }
    }

    @Override
    public boolean canRefresh() {
        return enableRefresh && boundaryHandler.canRefresh(wrapperView);
    }

    @Override
    public boolean canLoadMore() {
        return enableLoadMore && boundaryHandler.canLoadMore(wrapperView);
    }

    @Override
    public void updateTouchTarget(MotionEvent e) {
        // Shifts the event point by wrapperView's left and top so it is relative to wrapperView,
        // the space findTouchedChild expects.
        PointF startPoint = new PointF(e.getX(), e.getY());
        startPoint.offset(-wrapperView.getLeft(), -wrapperView.getTop());
        // When the content is its own scroll target there is nothing inside it to search.
        if (scrollableView != wrapperView) {
            scrollableView = findTouchedChild(wrapperView, startPoint, scrollableView);
        }
        if (scrollableView == wrapperView) {
            // No start point is passed to the checker when the wrapper itself is the target.
            boundaryHandler.startPoint = null;
        } else {
            boundaryHandler.startPoint = startPoint;
        }
    }

    @Override
    public void attachFixedViews(RefreshKernel kernel, View fixedTopView, View fixedBottomView) {
        // Must run while wrapperView is still a child of the kernel's layout, because its index
        // there is read before it is moved.
        initScrollTarget(wrapperView, kernel);
        if (fixedTopView != null || fixedBottomView != null) {
            this.fixedTopView = fixedTopView;
            this.fixedBottomView = fixedBottomView;
            ViewGroup wrapperContainer = new FrameLayout(wrapperView.getContext());
            final int wrapperIndex = kernel.getRefreshLayout().getLayout().indexOfChild(wrapperView);
            kernel.getRefreshLayout().getLayout().removeView(wrapperView);
            wrapperContainer.addView(wrapperView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Read after the content joined the container, so these are the MATCH_PARENT params
            // just given to it.
            final ViewGroup.LayoutParams lpContent = wrapperView.getLayoutParams();
            kernel.getRefreshLayout().getLayout().addView(wrapperContainer, wrapperIndex, lpContent);
            this.wrapperView = wrapperContainer;
            // The fixed view leaves its parent, a Space with its measured height takes its old
            // index so the content layout keeps its size, and the view goes into the container
            // above the content.
            if (fixedTopView != null) {
                fixedTopView.setTag(R.id.torviria_vsmartrefresh_tag, "fixed-top");
                ViewGroup.LayoutParams lpFixedTop = fixedTopView.getLayoutParams();
                ViewGroup parent = (ViewGroup) fixedTopView.getParent();
                final int topIndex = parent.indexOfChild(fixedTopView);
                parent.removeView(fixedTopView);
                lpFixedTop.height = ViewScrollUtils.measureViewHeight(fixedTopView);//把view高度设置为measure后的高度
                parent.addView(new Space(wrapperView.getContext()), topIndex, lpFixedTop);//为了占位
                wrapperContainer.addView(fixedTopView, 1, lpFixedTop);
            }
            if (fixedBottomView != null) {
                fixedBottomView.setTag(R.id.torviria_vsmartrefresh_tag, "fixed-bottom");
                ViewGroup.LayoutParams lpFixedBottom = fixedBottomView.getLayoutParams();
                ViewGroup parent = (ViewGroup) fixedBottomView.getParent();
                final int bottomIndex = parent.indexOfChild(fixedBottomView);
                parent.removeView(fixedBottomView);
                // Copied before the height change, so the fixed view keeps its original height
                // while only the Space gets the measured one; BOTTOM gravity pins it to the
                // container's bottom.
                FrameLayout.LayoutParams lpFixedParams = new FrameLayout.LayoutParams(lpFixedBottom);
                lpFixedBottom.height = ViewScrollUtils.measureViewHeight(fixedBottomView);
                parent.addView(new Space(wrapperView.getContext()), bottomIndex, lpFixedBottom);
                lpFixedParams.gravity = Gravity.BOTTOM;
                wrapperContainer.addView(fixedBottomView, 1, lpFixedParams);
            }
        }
    }

    @Override
    public void setBoundaryHandler(ScrollBoundaryHandler boundary) {
        // A ContentScrollChecker replaces the current checker; any other handler becomes the
        // delegate of the existing one.
        if (boundary instanceof ContentScrollChecker) {
            this.boundaryHandler = (ContentScrollChecker) boundary;
        } else {
            this.boundaryHandler.delegate = boundary;
        }
    }

    @Override
    public void setEnableSpringBack(boolean enabled) {
        this.boundaryHandler.strict = enabled;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener startSpringScroll(int spinner) {
        //scrollableView在该方向上仍可滚动时，随动画滚动其内容
        if (scrollableView != null && spinner != 0
                && ((spinner < 0 && scrollableView.canScrollVertically(1))//从下往上
                || (spinner > 0 && scrollableView.canScrollVertically(-1)))) {//从上往下
            lastSpringOffset = spinner;
            return this;
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Scrolls by the change since the last frame, scaled by scaleY. Example: last -100, now
        // -60 gives dr = 40 at scale 1, so the content scrolls 40 px. AbsListView goes through
        // scrollListBy. Errors are logged, and lastSpringOffset still advances so a failed step is
        // not retried.
        int springOffset = (Integer) animation.getAnimatedValue();
        try {
            float dr = (springOffset - lastSpringOffset) * scrollableView.getScaleY();
            if (scrollableView instanceof AbsListView) {
                ViewScrollUtils.scrollListBy((AbsListView) scrollableView, (int) dr);
            } else {
                scrollableView.scrollBy(0, (int) dr);
            }
        } catch (Throwable e) {
            VLogUtils.e(e.getMessage());
        }
        lastSpringOffset = springOffset;
    }

}
