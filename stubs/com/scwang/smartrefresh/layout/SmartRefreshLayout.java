package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.d;

/**
 * Stand-in for the SmartRefreshLayout library's pull-to-refresh container (not on Maven Central):
 * a plain container of its content view that keeps the switches it is given and whether the last
 * refresh succeeded. It draws no header and does not pull.
 */
public class SmartRefreshLayout extends FrameLayout implements j, l {
    private final boolean[] switches = {true, true, true};
    private boolean lastSuccess;
    private d refreshListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public j n(boolean enabled) {
        switches[0] = enabled;
        return this;
    }

    @Override
    public j o(boolean enabled) {
        switches[1] = enabled;
        return this;
    }

    @Override
    public j l(boolean enabled) {
        switches[2] = enabled;
        return this;
    }

    @Override
    public j k(boolean success) {
        lastSuccess = success;
        return this;
    }

    @Override
    public l b(d listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public l A(boolean success) {
        lastSuccess = success;
        return this;
    }

    @Override
    public l C() {
        return this;
    }

    @Override
    public l P(boolean enabled) {
        return (l) n(enabled);
    }

    @Override
    public l O(boolean enabled) {
        return (l) o(enabled);
    }

    @Override
    public l G(boolean enabled) {
        return (l) this.l(enabled);
    }
}
