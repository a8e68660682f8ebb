/*
 * Builds and tracks the ValueAnimators used for fades and moves. Each generator records its
 * animator in mValueAnimatorList and attaches one shared listener that drops it on end or cancel,
 * so finished and cancelled animators leave the list. getAnimRestTime reports when the slowest
 * tracked animator will finish, and reset cancels them all. startTransition uses getTransitionAnim
 * to build one alpha animator that drives a list of AnimInfo views, then starts it. The other
 * generators return unstarted animators for the caller to start.
 */
package com.vivo.connect.center.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.vivo.connect.center.model.AnimInfo;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class AnimatorHelper {
    private static final String TAG = "AnimatorHelper";
    /**
     * getTransitionAnim builds through this instance, so its animator lands in this list even when
     * called on another instance.
     */
    private static final AnimatorHelper mAnimatorHelper = new AnimatorHelper();
    private final List<ValueAnimator> mValueAnimatorList = new ArrayList<>();
    /**
     * Multiplies every duration. At 1, fades take 250 or 350 ms and moves take 350 ms; at 2, each
     * doubles.
     */
    public static int ANIM_SPEED = 1;

    /**
     * cancel reports onAnimationCancel and then onAnimationEnd, so remove runs twice for a
     * cancelled animator; the second call finds nothing and changes nothing.
     */
    private final AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            if (animation instanceof ValueAnimator) {
                mValueAnimatorList.remove(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (animation instanceof ValueAnimator) {
                mValueAnimatorList.remove(animation);
            }
        }
    };

    public static AnimatorHelper getInstance() {
        return mAnimatorHelper;
    }

    private ValueAnimator genValueAnim(long duration) {
        return ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
    }

    /**
     * Returns the animator unstarted. The slow curve also lengthens the fade: ANIM_SPEED 2 gives 2
     * × 350 = 700 ms instead of 2 × 250 = 500 ms. A null update listener is skipped so the caller
     * can add one later.
     */
    public ValueAnimator genAlphaValueAnim(boolean hasSlowInterpolator, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        long animDuration = AnimatorHelper.ANIM_SPEED * 250;
        // 一般动画通过x1,y1,x2,y2控制
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);

        // 显示动画是从透明到不透明，通过slowAlphaInterpolator控制，number较大
        PathInterpolator slowAlphaInterpolator = new PathInterpolator(0.28f, 0.34f, 0.21f, 1.00f);
        if (hasSlowInterpolator) {
            interpolator = slowAlphaInterpolator;
            animDuration = AnimatorHelper.ANIM_SPEED * 350;
        }
        ValueAnimator valueAnimator = genValueAnim(animDuration);
        valueAnimator.setInterpolator(interpolator);
        if (animatorUpdateListener != null) {
            valueAnimator.addUpdateListener(animatorUpdateListener);
        }
        mValueAnimatorList.add(valueAnimator);
        valueAnimator.addListener(mAnimatorListenerAdapter);
        return valueAnimator;
    }

    public ValueAnimator genTranslateValueAnim(int start, int endTop) {
        return genTranslateValueAnim(start, endTop, false);
    }

    /**
     * Always runs 350 × ANIM_SPEED ms; the flag only swaps the curve. No update listener is
     * attached, so the caller must add one to read the int values from start to endTop.
     */
    public ValueAnimator genTranslateValueAnim(int start, int endTop, boolean hasAlphaInterpolator) {
        long animDuration = AnimatorHelper.ANIM_SPEED * 350;
        // 一般动画通过x1,y1,x2,y2控制
        PathInterpolator interpolator = new PathInterpolator(0.20f, 0.15f, 0.16f, 1.00f);

        // 显示动画是从透明到不透明，通过slowAlphaInterpolator控制，number较大
        PathInterpolator slowAlphaInterpolator = new PathInterpolator(0.28f, 0.34f, 0.21f, 1.00f);
        if (hasAlphaInterpolator) {
            interpolator = slowAlphaInterpolator;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, endTop);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(interpolator);
        mValueAnimatorList.add(valueAnimator);
        valueAnimator.addListener(mAnimatorListenerAdapter);
        return valueAnimator;
    }

    private long getAnimRestTime(ValueAnimator animation) {
        if (animation == null) {
            return 0;
        }
        return animation.getDuration() - animation.getCurrentPlayTime();
    }

    /**
     * Takes the largest remaining time, not the sum: remaining times of 250 and 100 ms give 250.
     * An empty list gives 0.
     */
    public long getAnimRestTime() {
        long restTime = 0;
        for (ValueAnimator valueAnimator : mValueAnimatorList) {
            long animRestTime = getAnimRestTime(valueAnimator);
            restTime = Math.max(restTime, animRestTime);
            VLog.d(TAG, "-getAnimRestTime restTime:" + restTime + ", animRestTime:" + animRestTime);
        }
        VLog.d(TAG, "getAnimRestTime:" + restTime);
        return restTime;
    }

    public void reset() {
        // cancel() removes the animator from the list through the listener, so iterate over a copy
        for (ValueAnimator valueAnimator : new ArrayList<>(mValueAnimatorList)) {
            valueAnimator.cancel();
        }
        mValueAnimatorList.clear();
    }

    /**
     * Returns null for an empty list, so callers must check. Each frame sets every item's alpha
     * from one shared fraction. Each item's own listeners, if set, are added to the same animator
     * after the tracking listener.
     */
    public ValueAnimator getTransitionAnim(List<AnimInfo> animInfoList) {
        if (animInfoList.size() > 0) {
            ValueAnimator valueAnimator = AnimatorHelper.getInstance().genAlphaValueAnim(false, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    for (AnimInfo animInfo : animInfoList) {
                        animInfo.setProgressAlpha(fraction);
                    }
                }
            });

            for (AnimInfo animInfo : animInfoList) {
                if (animInfo.getAnimatorListenerAdapter() != null) {
                    valueAnimator.addListener(animInfo.getAnimatorListenerAdapter());
                }
                if (animInfo.getAnimatorUpdateListener() != null) {
                    valueAnimator.addUpdateListener(animInfo.getAnimatorUpdateListener());
                }
            }
            return valueAnimator;
        }
        return null;
    }

    /**
     * Returns the started animator, or null when the list is empty.
     */
    public ValueAnimator startTransition(List<AnimInfo> animInfoList) {
        VLog.i(TAG, "startTransition");
        ValueAnimator transitionAnim = getTransitionAnim(animInfoList);
        if (transitionAnim != null) {
            VLog.i(TAG, "start animator");
            transitionAnim.start();
        }
        return transitionAnim;
    }

}
