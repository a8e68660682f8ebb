package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The NestedScrollView scroll blur under its short name.
 */
public class g_2 extends NestedScrollViewScrollBlur {

    public void a(NestedScrollView scrollView, int marginTop, int marginBottom, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(scrollView, marginTop, marginBottom, topView, bottomView, callback);
    }

    public void a(NestedScrollView scrollView, int marginTop, int marginBottom, View topView, View bottomView, float scrollY, ScrollBlurCallback callback) {
        calculateNestedScroll(scrollView, marginTop, marginBottom, topView, bottomView, scrollY, callback);
    }
}
