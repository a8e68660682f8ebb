/*
 * Runs a side-view transition from a start value to an end value and feeds each frame to an
 * AnimCallback. The spring path wraps a SpringAnimator and forwards its start, update and end
 * events directly. The other path runs a 450 ms interpolated ValueAnimator and routes events
 * through an AnimateState, which keeps onStart and onEnd to one call each and ends the run on a
 * timer if the animator never reports its end. cancelAll stops whichever animator is live and
 * removes that timer.
 */
package com.vivo.rxui.view.sideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.springkit.animator.SpringAnimator;
import com.vivo.springkit.core.Spring;
import com.vivo.springkit.core.SpringConfig;
import com.vivo.springkit.listener.SpringListenerAdapter;
import com.vivo.springkit.model.FloatValueHolder;
import com.vivo.springkit.utils.MathUtils;

public class SideAnimator {
    /**
     * spring动画
     */
    public SpringAnimator springAnimator;

    /**
     * value动画
     */
    public ValueAnimator valueAnimator;

    /**
     * 动画状态
     */
    public AnimateState animateState;

    /**
     * 取消所有的动画
     */
    public void cancelAll() {
        if (springAnimator != null) {
            springAnimator.cancel();
            springAnimator = null;
        }

        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

        if (animateState != null) {
            // Without this, the pending fallback end would still call the cancelled callback's
            // onEnd about 483 ms after the run started.
            animateState.clearDelayed();
        }
    }

    /**
     * 开始动画
     *
     * @param isSpringAnimation 是否使用弹性动画
     * @param from              开始值
     * @param to                结束值
     * @param callback          回调
     */
    public void animate(final boolean isSpringAnimation, final float from, final float to,
                        final AnimCallback callback) {
        if (isSpringAnimation) {
            // The spring animates this holder, and onSpringUpdate reads the current value back
            // from it rather than from the update arguments.
            final FloatValueHolder model = new FloatValueHolder();
            springAnimator = new SpringAnimator(model, from, to, 100.0f);
            springAnimator.setSpringConfig(new SpringConfig(300.0, 30.0));
            springAnimator.setListener(new SpringListenerAdapter() {

                @Override
                public void onSpringEnd() {
                    super.onSpringEnd();
                    LogUtils2.debugLog("AnimateAdapter", "onSpringEnd");
                    // The field is released and cleared before onEnd runs, so a new animation
                    // started from inside onEnd keeps its own springAnimator.
                    if (springAnimator != null) {
                        springAnimator.release();
                        springAnimator = null;
                    }

                    if (callback != null) {
                        callback.onEnd();
                    }
                }

                @Override
                public void onSpringStart() {
                    super.onSpringStart();
                    LogUtils2.debugLog("AnimateAdapter", "onSpringStart");
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onSpringUpdate(Spring spring, double aDouble) {
                    super.onSpringUpdate(spring, aDouble);
                    if (callback != null) {
                        callback.onProgress(model.getValue());
                    }
                }
            });
            LogUtils2.debugLog("AnimateAdapter", "doSpringKitAnimator start : " + from + " end : " + to);
            springAnimator.start();
        } else {
            PathInterpolator interpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1.0f);
            // The animator itself only runs from 0 to 1; the update listener maps each frame's
            // interpolated fraction onto from..to.
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(450);
            valueAnimator.setInterpolator(interpolator);
            // Clears the previous run's fallback timer before that state is replaced, so an
            // earlier callback cannot receive a late onEnd.
            if (animateState != null) {
                animateState.clearDelayed();
            }
            // Uses the same 450 ms as setDuration, so the fallback end lands 33 ms after the
            // animator should finish.
            animateState = new AnimateState(callback, 450);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mappedV;
                    // When from equals to, every frame reports that value. For example, from = to
                    // = 200 reports 200 throughout.
                    if (from - to == 0) {
                        mappedV = to;
                    } else {
                        mappedV = (float) MathUtils.mapRange(
                                animation.getAnimatedFraction(), 0, 1, from, to);
                    }
                    animateState.updateProgress(mappedV);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    LogUtils2.debugLog("AnimateAdapter", "onAnimationStart");
                    animateState.start();
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    LogUtils2.debugLog("AnimateAdapter", "onAnimationEnd");
                    // Clearing the field here keeps a later cancelAll from cancelling a finished
                    // animator.
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                        valueAnimator = null;
                    }
                    animateState.end();
                }
            });
            LogUtils2.debugLog("AnimateAdapter", "doValueAnimator start : " + from + " end : " + to);
            valueAnimator.start();
            // Called right after start so onStart is delivered even if onAnimationStart is not;
            // the started flag keeps the two calls from both reaching the callback.
            animateState.start();
        }
    }
}
