/*
 * Frame animation copied from another AnimationDrawable that reports start and end through two
 * abstract hooks. A Handler on the constructing thread does the timing: start posts
 * onAnimationStart at once and onAnimationEnd after the summed frame durations, and stop cancels
 * both.
 */
package com.vivo.agentsdk.view.custom;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Jovi帧动画
 */

public abstract class CustomFrameAnimation extends AnimationDrawable {

    private AnimationDrawable mAnimationDrawable;
    private Handler mHandler;
    private Runnable mRunnable;

    public CustomFrameAnimation(AnimationDrawable animationDrawable) {
        mAnimationDrawable = animationDrawable;
        mHandler = new Handler();
        // 只取源动画除最后5帧以外的帧
        for (int i = 0, length = animationDrawable.getNumberOfFrames() - 5; i < length; i++) {
            // With five or fewer source frames the loop never runs and the animation stays empty.
            addFrame(animationDrawable.getFrame(i), animationDrawable.getDuration(i));
        }
    }

    @Override
    public void start() {
        super.start();
        // Drops callbacks from an earlier start so a restart does not fire a stale onAnimationEnd.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onAnimationStart();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationEnd();

            }
        }, getTotalDuration());
    }

    @Override
    public void stop() {
        super.stop();
        mHandler.removeCallbacksAndMessages(null);
    }


    public abstract void onAnimationStart();
    public abstract void onAnimationEnd();

    /**
     * Sums in an int: frames of 50, 50 and 100 ms give 200.
     */
    public long getTotalDuration() {
        int duration = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            duration += getDuration(i);
        }

        return duration;
    }

}
