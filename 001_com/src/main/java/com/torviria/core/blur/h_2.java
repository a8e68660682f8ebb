package com.torviria.core.blur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView scroll blur under its short name.
 */
public class h_2 extends RecyclerViewScrollBlur {

    public void a(RecyclerView recyclerView, int maxOffset, int percent, View topView, View bottomView, ScrollBlurCallback callback) {
        onScrolled(recyclerView, maxOffset, percent, topView, bottomView, callback);
    }

    public void a(RecyclerView recyclerView, int maxOffset, int percent, View topView, View bottomView, float progress, ScrollBlurCallback callback) {
        onScrolledWithProgress(recyclerView, maxOffset, percent, topView, bottomView, progress, callback);
    }

    public void a(float percentage, int maxOffset, ScrollBlurCallback callback) {
        calculateScroll(percentage, maxOffset, callback);
    }

    public void a(RecyclerView recyclerView, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(recyclerView, topView, bottomView, callback);
    }
}
