package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Lets a scrolling view hand its nested scroll to the NestedScrollLayout around it, which then
 * springs at the ends.
 */
public class NestedScrollHelper {

    public static void setupNestedScroll(Context context, View scrollView, boolean enable) {
        if (scrollView == null) {
            return;
        }
        ViewCompat.setNestedScrollingEnabled(scrollView, enable);
        if (enable) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
