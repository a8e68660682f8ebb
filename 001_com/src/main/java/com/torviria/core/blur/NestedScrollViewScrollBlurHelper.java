package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The NestedScrollView scroll blur under another name.
 */
public class NestedScrollViewScrollBlurHelper extends NestedScrollViewScrollBlur {

    public void calculateBlur(NestedScrollView scrollView, int marginTop, int marginBottom, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(scrollView, marginTop, marginBottom, topView, bottomView, callback);
    }

    public void calculateBlur(NestedScrollView scrollView, int marginTop, int marginBottom, View topView, View bottomView, float scrollY, ScrollBlurCallback callback) {
        calculateNestedScroll(scrollView, marginTop, marginBottom, topView, bottomView, scrollY, callback);
    }
}
