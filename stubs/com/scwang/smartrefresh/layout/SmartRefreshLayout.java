package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stand-in for the SmartRefreshLayout library's pull-to-refresh container (not on Maven Central):
 * a plain container of its content view that keeps the switches it is given and whether the last
 * refresh succeeded. It draws no header and does not pull.
 */
public class SmartRefreshLayout extends FrameLayout implements j {
    private final boolean[] switches = {true, true, true};
    private boolean lastSuccess;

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
}
