package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.a.k;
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

    /** The layout itself is set up by no other layout: nothing to do. */
    @Override
    public void a(k kernel, int height, int maxDragHeight) {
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

    /**
     * A child's layout parameters; a is the background color drawn behind a header or footer.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int a;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
