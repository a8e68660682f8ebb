/*
 * Animates a hovered target view through the pointer lifecycle. The view scales up on enter,
 * follows pointer movement by translating, shrinks and fades when pressed, and scales back up and
 * unfades on release. When the pointer leaves, every property returns to rest. Each callback
 * builds a fresh AnimatorSet of ObjectAnimators with a 217 ms duration and the shared
 * interpolator. The TargetView holds the shared state: scale and alpha coefficients, origin
 * translation and alpha, a down flag, and the running press and release sets. onRelease sets the
 * down flag, onCancel and onFinish clear it, and onExit reads it to pick onFinish over a plain
 * scale-back.
 */
package com.vivo.widget.hover.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.base.HoverAnimator;
import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.view.TargetView;

public class TargetHoverAnimator extends HoverAnimator {
    /**
     * Shared by every set, so all transitions use the same easing; control points (0.25, 0.45) and
     * (0.3, 1) rise fast and settle gently toward the end value.
     */
    private final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Grows the target from natural size 1.0 to the scale coefficient on both axes together; a
     * coefficient of 1.05 takes a 100 px wide view to 105 px over 217 ms. The start is fixed at
     * 1.0, not the current scale.
     */
    @Override
    public void onEnter(final TargetView view) {
        if (view == null) {
            return;
        }
        // Guarding with isDebugEnabled skips building the log string when debug logging is off.
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("enter target : " + view.getTargetView());
        }
        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, view.getScaleCoefficient()),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, view.getScaleCoefficient())
        );
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }
    /**
     * Undoes the enter scale and, unless animation is forbidden, slides the view from wherever
     * onMove left it back to the stored origin translation.
     */
    @Override
    public void onExit(final TargetView view) {
        if (view == null) {
            return;
        }
        HoverLog.logDebug("exit target : " + view.getTargetView());
        // A still-pressed view also has its faded alpha to restore, so the fuller reset in
        // onFinish runs instead, which also clears the down flag.
        if (view.isDown()) {
            onFinish(view);
            return;
        }
        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(targetView, "scaleX", view.getScaleCoefficient(), 1.0f);
        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(targetView, "scaleY", view.getScaleCoefficient(), 1.0f);
        // When animation is forbidden, onMove never translated the view, so only the scale needs
        // reverting.
        if (view.isForbidAnim()) {
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        }else {
            animatorSet.playTogether(
                    scaleXAnimator,
                    scaleYAnimator,
                    ObjectAnimator.ofFloat(targetView,"translationX",
                            view.getTargetView().getTranslationX(), view.getOriginTranslationX()),
                    ObjectAnimator.ofFloat(targetView,"translationY",
                            view.getTargetView().getTranslationY(), view.getOriginTranslationY())
            );
        }
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }
    /**
     * Adds a fraction of the pointer delta to the current translation, so offsets accumulate
     * across calls; dx 10 with ratioX 0.2 shifts the view 2 px right each time.
     */
    @Override
    public void onMove(final TargetView view, int dx, int dy, int maxX, int maxY, float ratioX, float ratioY) {
        if (view == null) {
            return;
        }
        View targetView = view.getTargetView();
        boolean isForbidAnim = view.isForbidAnim();
        if (!isForbidAnim) {
            targetView.setTranslationX(targetView.getTranslationX() + dx * ratioX);
            targetView.setTranslationY(targetView.getTranslationY() + dy * ratioY);
        }
    }
    /**
     * Press effect: scale drops from the coefficient to 1.0 while alpha fades from the origin
     * value to the alpha coefficient, e.g. 1.0 to 0.6.
     */
    @Override
    public void onRelease(final TargetView view) {
        if (view == null) {
            return;
        }
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("actionDown target : " + view.getTargetView());
        }
        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", view.getScaleCoefficient(), 1.0f),
                ObjectAnimator.ofFloat(targetView, "scaleY", view.getScaleCoefficient(), 1.0f),
                ObjectAnimator.ofFloat(targetView, "alpha", view.getOriginAlpha(), view.getAlphaCoefficient())
        );
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the reference on end means a non-null down set marks a press animation
                // that is still running.
                view.setDownAnimatorSet(null);
            }
        });
        // The down flag is set before start, so an onExit arriving mid-animation already routes to
        // onFinish.
        view.setDown(true);
        view.setDownAnimatorSet(animatorSet);
        animatorSet.start();
    }
    /**
     * Reverses the press: scale returns to the hover coefficient because the pointer is still over
     * the view, and alpha goes back to its origin value.
     */
    @Override
    public void onCancel(final TargetView view) {
        if (view == null) {
            return;
        }
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("actionUp target : " + view.getTargetView());
        }
        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, view.getScaleCoefficient()),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, view.getScaleCoefficient()),
                ObjectAnimator.ofFloat(targetView, "alpha", view.getAlphaCoefficient(), view.getOriginAlpha())
        );
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener hears about the release when its animation starts, not when it
                // ends.
                if (listener != null) {
                    listener.onActionUp();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setUpAnimatorSet(null);
            }
        });
        // Clearing the flag means a later onExit takes the plain scale-back path.
        view.setDown(false);
        view.setUpAnimatorSet(animatorSet);
        animatorSet.start();
    }
    /**
     * Scale starts from the view's current scale rather than the coefficient, so it continues
     * smoothly from a partly finished enter or press. Alpha starts from the alpha coefficient, the
     * pressed value.
     */
    @Override
    public void onFinish(final TargetView view) {
        if (view == null) {
            return;
        }
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("actionUpWithExit target : " + view.getTargetView());
        }
        view.setDown(false);
        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), 1.0f),
                ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), 1.0f),
                ObjectAnimator.ofFloat(targetView,"translationX",
                    view.getTargetView().getTranslationX(),view.getOriginTranslationX()),
                ObjectAnimator.ofFloat(targetView,"translationY",
                        view.getTargetView().getTranslationY(),view.getOriginTranslationY()),
                ObjectAnimator.ofFloat(targetView, "alpha", view.getAlphaCoefficient(), view.getOriginAlpha())
        );
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }
}
