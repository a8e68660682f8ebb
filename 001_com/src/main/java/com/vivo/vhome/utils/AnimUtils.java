package com.vivo.vhome.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

/**
 * Fades, image switches and frame animations of the sand-table screen. Every fade runs 300 ms on
 * the same ease-in-out curve as ViewAnimUtils; the start action runs before, the end action after.
 */
public class AnimUtils {

    private static final long FADE_DURATION = 300L;

    public static void fadeIn(View view, Runnable startAction, Runnable endAction) {
        fadeInDelayed(view, 0, startAction, endAction);
    }

    public static void fadeInDelayed(View view, long delay, Runnable startAction, Runnable endAction) {
        if (view == null) {
            return;
        }
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        animateAlpha(view, 1.0f, delay, startAction, endAction);
    }

    public static void fadeOut(View view, Runnable startAction, Runnable endAction) {
        fadeOutDelayed(view, 0, startAction, endAction);
    }

    /**
     * Fades to alpha 0, then sets GONE and restores alpha 1 before the end action.
     */
    public static void fadeOutDelayed(final View view, long delay, Runnable startAction, final Runnable endAction) {
        if (view == null) {
            return;
        }
        animateAlpha(view, 0.0f, delay, startAction, new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
    }

    public static void showWithAnim(View view, Runnable endAction) {
        fadeIn(view, null, endAction);
    }

    public static void hideWithAnim(View view, Runnable endAction) {
        fadeOut(view, null, endAction);
    }

    public static void switchOnImage(ImageView view, int resId) {
        switchImageDelayed(view, 0, resId);
    }

    public static void switchOffImage(ImageView view, int resId) {
        switchImageDelayed(view, 0, resId);
    }

    public static void switchOnImageDelayed(ImageView view, long delay, int resId) {
        switchImageDelayed(view, delay, resId);
    }

    public static void switchOffImageDelayed(ImageView view, long delay, int resId) {
        switchImageDelayed(view, delay, resId);
    }

    /**
     * Starts the image's frame animation from its first frame; other drawables are left alone.
     */
    public static void startFrameAnimation(ImageView view) {
        if (view == null || !(view.getDrawable() instanceof AnimationDrawable)) {
            return;
        }
        AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
        drawable.stop();
        drawable.start();
    }

    public static void stopFrameAnimation(ImageView view) {
        if (view != null && view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).stop();
        }
    }

    /**
     * The sum of a frame animation's frame durations in ms; 0 for any other drawable.
     */
    public static long getAnimationDuration(Drawable drawable) {
        long duration = 0;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                duration += animation.getDuration(i);
            }
        }
        return duration;
    }

    private static void switchImageDelayed(final ImageView view, long delay, final int resId) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(resId);
            }
        }, delay);
    }

    private static void animateAlpha(View view, float alpha, long delay, Runnable startAction, Runnable endAction) {
        ViewPropertyAnimator animator = view.animate().alpha(alpha).setDuration(FADE_DURATION)
                .setStartDelay(delay).setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        if (startAction != null) {
            animator.withStartAction(startAction);
        }
        if (endAction != null) {
            animator.withEndAction(endAction);
        }
        animator.start();
    }
}
