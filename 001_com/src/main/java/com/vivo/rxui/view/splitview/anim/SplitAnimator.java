/*
 * Animates a float offset between two values by running a 0-to-1 ValueAnimator, mapping each
 * frame's fraction onto that range and feeding it to a fresh AnimateCallbackState that drives the
 * ResponseCallback. One animator and one state are held at a time: animate replaces both, and
 * cancel stops and releases them. The listeners read the animator and state fields when they fire,
 * not copies taken when they were created.
 */
package com.vivo.rxui.view.splitview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.ResponseCallback;

/**
 * 动画包装类
 *
 */
public class SplitAnimator {
    public ValueAnimator animator;
    public AnimateCallbackState state;

    /**
     * Linearly maps value from the old range onto the new one. For example, lerp(0.25, 0, 1, 100,
     * 300) gives 0.25 × 200 + 100 = 150, and an empty old range yields 0.
     */
    public static double lerp(double value, double oldMin, double oldMax, double newMin, double newMax) {
        double oldRange = oldMax - oldMin;
        double newRange = newMax - newMin;

        if (oldRange == 0) {
            return 0;
        } else {
            return (value - oldMin) / oldRange * newRange + newMin;
        }
    }

    /**
     * 取消动画
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (state != null) {
            state.release();
        }
    }

    /**
     * 执行动画
     */
    public void animate(final float from, final float to, TimeInterpolator interpolator, int duration, ResponseCallback callback) {
        if (animator != null) {
            // Cancelling the old animator runs its end listener against the still-current state,
            // which ends the previous run before the state is replaced.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (state != null) {
            state.clear();
        }
        state = new AnimateCallbackState(callback, duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float value = 0.0f;
                // When from equals to, the raw fraction from 0 to 1 is reported instead of a
                // constant; otherwise, going from 200 to 100, a fraction of 0.5 gives 150.
                if ((from - to) == 0.0f) {
                    value = animation.getAnimatedFraction();
                } else {
                    value = (float) lerp(animation.getAnimatedFraction(), 0.0f, 1.0f, from, to);
                }
                state.updateAnimation(value);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(final Animator animation, final boolean isReverse) {
                LogUtils2.debugLog("AnimateAdapter", "onAnimationStart");
                state.startAnimation();
            }

            @Override
            public void onAnimationEnd(final Animator animation, final boolean isReverse) {
                LogUtils2.debugLog("AnimateAdapter", "onAnimationEnd");
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                state.endAnimation();
            }

        });
        LogUtils2.logCtrlDebug("AnimateAdapter", "doValueAnimator start : " + from + " end : " + to + ",duration:" + duration);
        animator.start();
    }
}
