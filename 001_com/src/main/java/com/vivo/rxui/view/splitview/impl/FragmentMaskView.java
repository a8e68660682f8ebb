/*
 * A plain View whose alpha, visibility and x position are sent to a bound StatusBarSplitView's
 * status layout while that controller has its status bar enabled and the bound SplitViewHolder
 * reports a non-split state. In every other case, including before bind, the values apply to this
 * view itself. bind must be called to enable the redirect, while setCurVisibility always sets this
 * view's own visibility. The reset flag is only stored, and logged when it changes.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.rxui.util.LogUtils2;

/**
 * 非分屏状态下将透明度、可见性和X坐标的设置转交给绑定的状态栏SplitView
 *
 */
public class FragmentMaskView extends View {
    //绑定的状态栏splitview
    public StatusBarSplitView controller;
    //SplitView状态
    public SplitViewHolder listener;
    //重置标识
    public boolean reset = true;

    public FragmentMaskView(Context context) {
        super(context);
    }

    public FragmentMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定状态栏SplitView
     */
    public void bind(StatusBarSplitView controller, SplitViewHolder listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void setAlpha(float alpha) {
        // Without both a bound controller and a bound listener, such as before bind, the value
        // falls through to this view.
        if (controller != null && controller.isStatusBarEnabled() && listener != null && !listener.isSplitState()) {
            controller.setStatusLayoutAlpha(alpha);
        } else {
            super.setAlpha(alpha);
        }
    }

    public void setCurVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setReset(boolean reset) {
        if (this.reset != reset) {
            LogUtils2.logCtrlDebug("FragmentMaskView", "setReset from :" + this.reset + ", to " + reset);
            this.reset = reset;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (controller != null && controller.isStatusBarEnabled() && listener != null && !listener.isSplitState()) {
            controller.setStatusLayoutVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setX(float x) {
        if (controller != null && controller.isStatusBarEnabled() && listener != null && !listener.isSplitState()) {
            controller.setStatusLayoutX(x);
        } else {
            super.setX(x);
        }
    }
}
