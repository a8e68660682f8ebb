package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * 图片与文字互相切换的淡入淡出动画。每个方向两条 "alpha" 动画同时开始：第一条作用于文字，第二条作用于图片；
 * 显示图片时文字 1→0、图片 0→1，显示文字时文字 0→1、图片 1→0。
 */
public class FadeAnimator {

    /**
     * 一条淡入淡出动画的回调，取值用 animation.getAnimatedValue("alpha")。
     */
    public interface AnimatorCallback {
        void onAnimationUpdate(ValueAnimator animation);

        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);
    }

    /**
     * 两个方向各自的延时、时长（先文字后图片）与插值器。
     */
    public static class AnimatorBuilder {
        private final long[] imageShowTiming = new long[4];
        private final long[] textShowTiming = new long[4];
        private final Interpolator[] imageShowInterpolators = new Interpolator[2];
        private final Interpolator[] textShowInterpolators = new Interpolator[2];

        public AnimatorBuilder setImageShowTiming(long textDelay, long imageDelay, long textDuration, long imageDuration) {
            set(imageShowTiming, textDelay, imageDelay, textDuration, imageDuration);
            return this;
        }

        public AnimatorBuilder setImageShowInterpolators(Interpolator text, Interpolator image) {
            imageShowInterpolators[0] = text;
            imageShowInterpolators[1] = image;
            return this;
        }

        public AnimatorBuilder setTextShowTiming(long textDelay, long imageDelay, long textDuration, long imageDuration) {
            set(textShowTiming, textDelay, imageDelay, textDuration, imageDuration);
            return this;
        }

        public AnimatorBuilder setTextShowInterpolators(Interpolator text, Interpolator image) {
            textShowInterpolators[0] = text;
            textShowInterpolators[1] = image;
            return this;
        }

        private static void set(long[] timing, long textDelay, long imageDelay, long textDuration, long imageDuration) {
            timing[0] = textDelay;
            timing[1] = imageDelay;
            timing[2] = textDuration;
            timing[3] = imageDuration;
        }
    }

    private final AnimatorBuilder builder;
    private AnimatorCallback imageShowText, imageShowImage, textShowText, textShowImage;
    private AnimatorSet running;

    public FadeAnimator(AnimatorBuilder builder) {
        this.builder = builder;
    }

    public void setImageShowCallbacks(AnimatorCallback textCallback, AnimatorCallback imageCallback) {
        imageShowText = textCallback;
        imageShowImage = imageCallback;
    }

    public void setTextShowCallbacks(AnimatorCallback textCallback, AnimatorCallback imageCallback) {
        textShowText = textCallback;
        textShowImage = imageCallback;
    }

    public void startImageShow() {
        start(builder.imageShowTiming, builder.imageShowInterpolators, imageShowText, 1f, 0f, imageShowImage);
    }

    public void startTextShow() {
        start(builder.textShowTiming, builder.textShowInterpolators, textShowText, 0f, 1f, textShowImage);
    }

    /**
     * 先结束上一次未完成的切换（其结束回调照常执行），再同时开始文字与图片两条动画。
     */
    private void start(long[] timing, Interpolator[] interpolators, AnimatorCallback text, float textFrom, float textTo, AnimatorCallback image) {
        if (running != null && running.isRunning()) {
            running.end();
        }
        running = new AnimatorSet();
        running.playTogether(create(timing[0], timing[2], interpolators[0], text, textFrom, textTo),
                create(timing[1], timing[3], interpolators[1], image, textTo, textFrom));
        running.start();
    }

    private static ValueAnimator create(long delay, long duration, Interpolator interpolator, final AnimatorCallback callback, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", from, to));
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (callback != null) {
            animator.addUpdateListener(callback::onAnimationUpdate);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd(animation);
                }
            });
        }
        return animator;
    }
}
