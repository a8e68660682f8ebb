package com.torviria.core.blur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView scroll blur under another name.
 */
public class RecyclerViewScrollBlurHelper extends RecyclerViewScrollBlur {

    public void calculateBlur(RecyclerView recyclerView, int maxOffset, int percent, View topView, View bottomView, ScrollBlurCallback callback) {
        onScrolled(recyclerView, maxOffset, percent, topView, bottomView, callback);
    }

    public void calculateBlur(RecyclerView recyclerView, int maxOffset, int percent, View topView, View bottomView, float progress, ScrollBlurCallback callback) {
        onScrolledWithProgress(recyclerView, maxOffset, percent, topView, bottomView, progress, callback);
    }

    public void calculateBlur(float percentage, int maxOffset, ScrollBlurCallback callback) {
        calculateScroll(percentage, maxOffset, callback);
    }

    public void calculateBlur(RecyclerView recyclerView, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(recyclerView, topView, bottomView, callback);
    }
}
