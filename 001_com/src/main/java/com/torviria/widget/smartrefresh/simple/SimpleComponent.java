/*
 * Turns an arbitrary view into a refresh header or footer by wrapping it. When the wrapped view
 * also implements RefreshComponent, the lifecycle callbacks, colours and no-more-data flag are
 * forwarded to it. A footer that wraps a header, or the reverse, mirrors the wrapped view in FLIP
 * style and translates refresh states to the wrapped component's side. Without a wrapped component
 * the callbacks do nothing, and getView returns the wrapped view or this layout itself. The
 * spinner style is worked out on first use and usually cached in spinnerStyle.
 */
package com.torviria.widget.smartrefresh.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshFooter;
import com.torviria.widget.smartrefresh.a.RefreshHeader;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.api.RefreshComponent;
import com.torviria.widget.smartrefresh.api.RefreshKernel;
import com.torviria.widget.smartrefresh.b.StateChangeListener;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;

/**
 * 简单的组件
 * Simple component
 */
public abstract class SimpleComponent extends RelativeLayout implements RefreshComponent {
    protected SpinnerStyle spinnerStyle = null;
    //用于继承自View
    protected View wrappedView;
    //当自定义组件同时继承View与实现RefreshComponent接口
    protected RefreshComponent wrappedComponent;

    //<editor-fold desc="Wrapper">

    protected SimpleComponent(View wrapped) {
        // The view doubles as the wrapped component only when it implements RefreshComponent.
        // Otherwise only the view is kept, and every forwarding callback stays a no-op.
        this(wrapped, (wrapped instanceof RefreshComponent) ? (RefreshComponent) wrapped : null);
    }

    /**
     * The context comes from the wrapped view, so a null wrappedView fails here with a
     * NullPointerException.
     */
    protected SimpleComponent(View wrappedView, RefreshComponent wrappedComponent) {
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        this.wrappedComponent = wrappedComponent;

        if (this instanceof RefreshFooter && this.wrappedComponent instanceof RefreshHeader && wrappedComponent.getSpinnerStyle() == SpinnerStyle.FLIP) {
            //尾部代理头部时，将被代理的视图上下翻转
            wrappedComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader && this.wrappedComponent instanceof RefreshFooter && wrappedComponent.getSpinnerStyle() == SpinnerStyle.FLIP) {
            //头部代理尾部时，将被代理的视图上下翻转
            wrappedComponent.getView().setScaleY(-1);
        }
    }

    /**
     * Constructor for subclasses that draw themselves. Both wrapped fields stay null, so getView
     * returns this and nothing is forwarded.
     */
    protected SimpleComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean equals(Object obj) {
        // When the superclass check fails, the views from getView are compared by identity, so two
        // different wrappers around one view count as equal.
        boolean superEquald = super.equals(obj);
        if (!superEquald) {
            if (obj instanceof RefreshComponent) {
                return getView() != ((RefreshComponent) obj).getView() ? false : true;
            }
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        View thisView = this.wrappedView;
        if (thisView == null) {
            thisView = this;
        }
        return thisView;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // The != this guard stops a component that wraps itself from recursing without end; every
        // forwarding method repeats it.
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            this.wrappedComponent.setPrimaryColors(colors);
        }
    }
    //</editor-fold>

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Styles are resolved in this order: an explicit style, then the wrapped component (asked
        // again on each call, not cached), then the layout params style, then a full-height check,
        // and finally DEFAULT. The last three results are stored in spinnerStyle.
        if (this.spinnerStyle != null) {
            return this.spinnerStyle; //自定义的时候，最优先
        }
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            return this.wrappedComponent.getSpinnerStyle(); //代理时第二优先
        }
        if (this.wrappedView != null) {
            final ViewGroup.LayoutParams lp = this.wrappedView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.LayoutParams) {
                this.spinnerStyle = ((VSmartRefreshLayout.LayoutParams) lp).spinnerStyle; //布局中指定，第三最优先
                if (this.spinnerStyle != null) {
                    return this.spinnerStyle;
                }
            }
            // A height of 0 or MATCH_PARENT means the view fills the layout, so the first style in
            // SpinnerStyle.values flagged behind is chosen. For example, a MATCH_PARENT view with
            // no style in its params gets that style. If no style is flagged, control falls
            // through to DEFAULT.
            if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                for (SpinnerStyle s : SpinnerStyle.values) {
                    if (s.behind) { //这时需要看定义 是否是全屏布局
                        return this.spinnerStyle = s;
                    }
                }
            }
        }
        return this.spinnerStyle = SpinnerStyle.DEFAULT;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // When nothing is forwarded, the only setup is asking the kernel to apply the background
        // colour taken from the wrapped view's layout params.
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            this.wrappedComponent.onInitialized(kernel, height, extendHeight);
        } else if (this.wrappedView != null) {
            ViewGroup.LayoutParams lp = this.wrappedView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.LayoutParams) {
                kernel.requestBackgroundColor(this, ((VSmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports support only when a real wrapped component exists and itself answers true.
        return this.wrappedComponent != null && this.wrappedComponent != this && this.wrappedComponent.isSupportHorizontalDrag();
    }

    @Override
    public void onMoving(float percent, int offset, int height) {
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            this.wrappedComponent.onMoving(percent, offset, height);
        }
    }

    @Override
    public void onReleasing(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            this.wrappedComponent.onReleasing(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            this.wrappedComponent.onStartAnimator(layout, height, extendHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success, boolean forceFinish) {
        // Returns the wrapped component's value, or 0 when there is nothing to forward to.
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            return this.wrappedComponent.onFinish(layout, success, forceFinish);
        }
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            this.wrappedComponent.onReleased(layout, height, extendHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            // States flagged for this component's own side are converted to the wrapped
            // component's kind, and other states pass through unchanged. For example, a footer
            // wrapping a header turns a footer state into a header state before forwarding it.
            if (this instanceof RefreshFooter && this.wrappedComponent instanceof RefreshHeader) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeaderState(); //尾部代理头部时，把尾部状态转换为头部状态
                }
                if (newState.isFooter) {
                    newState = newState.toHeaderState();
                }
            } else if (this instanceof RefreshHeader && this.wrappedComponent instanceof RefreshFooter) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooterState(); //头部代理尾部时，把头部状态转换为尾部状态
                }
                if (newState.isHeader) {
                    newState = newState.toFooterState();
                }
            }
            final StateChangeListener listener = this.wrappedComponent;
            if (listener != null) {
                listener.onStateChanged(layout, oldState, newState);
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false when there is no wrapped component; otherwise it returns the wrapped
        // component's answer.
        return this.wrappedComponent != null && this.wrappedComponent != this && this.wrappedComponent.setNoMoreData(noMoreData);
    }

    @Override
    public boolean onHorizontalDrag(int offset, float velocity, boolean leftDrag) {
        // Horizontal drag is never handled here. The method returns false and does not forward,
        // even when a wrapped component exists.
        return false;
    }

    /**
     * This setter and the text and style setters below have empty bodies, so subclasses must
     * override them for a call to have any effect.
     */
    public void setNoMoreDataText(String text) {
    }

    @Override
    public void setClassicsStyle(int style) {
    }

    public void setTextPulling(String text) {
    }

    public void setTextRefreshing(String text) {
    }

    public void setTextRelease(String text) {
    }

    public void setTextLoading(String text) {
    }

    public void setTextFinish(String text) {
    }

    public void setTextFailed(String text) {
    }
}
