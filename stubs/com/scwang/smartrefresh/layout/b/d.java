package com.scwang.smartrefresh.layout.b;

import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.a.k;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's InternalAbstract (obfuscated name d; the
 * library is not on Maven Central): the base of the wrappers that make a plain view a header or
 * footer; it keeps the wrapped view.
 */
public abstract class d extends RelativeLayout {
    protected View a;

    protected d(View wrapped) {
        super(wrapped.getContext());
        a = wrapped;
    }

    /** Set up by the refresh layout: its kernel and this part's height. */
    public abstract void a(k kernel, int height, int maxDragHeight);
}
