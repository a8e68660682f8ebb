/*
 * Animates a view's layout height to expand or collapse it, through one shared instance created on
 * first use.
 */
package com.vivo.vhome.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewHeightAnimator {

    private static ViewHeightAnimator instance;

    public static ViewHeightAnimator getInstance() {
        if (instance == null) {
            instance = new ViewHeightAnimator();
        }
        return instance;
    }

    /**
     * The view is made visible before the animation so the growth from height 0 to the given
     * height can be seen.
     */
    public void show(View view, int height) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = createHeightAnimator(view, 0, height);
        valueAnimator.start();
    }

    /**
     * Collapses from the current measured height to 0 and only then marks the view GONE.
     */
    public void hide(View view) {
        ValueAnimator valueAnimator = createHeightAnimator(view, view.getHeight(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * Each frame writes the animated int into the view's layout params and reapplies them, so the
     * view must already have layout params. The animator is returned unstarted for the caller to
     * configure and start.
     */
    public ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }
}
