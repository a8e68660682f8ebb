/*
 * Shows or hides a view's blur material by driving its alpha through VBlurUtils.setMaterialAlpha.
 * Raising alpha applies the target at once, after cancelling any hide still animating on that
 * view. Lowering alpha animates from start to end over ALPHA_DURATION milliseconds. A static map
 * shared by all calls links each view to its running hide, and equal start and end values do
 * nothing.
 */
package com.torviria.core.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;

import java.util.HashMap;
import java.util.Map;

public class TabLayoutAnimationUtils {
    /**
     * Holds the hide started most recently; running hides are tracked per view so showing cancels
     * only that view's hide.
     */
    private static ValueAnimator alphaAnimation;
    private static final Map<View, ValueAnimator> RUNNING_HIDES = new HashMap<>();
    public static int ALPHA_DURATION = 100;

    public static void setupAnimation(View view, float startAlpha, float endAlpha) {
        if (view == null) {
            VLogUtils.e("view is null");
            return;
        }
        if (startAlpha < endAlpha) {
            // 显示时直接设置目标透明度
            ValueAnimator runningHide = RUNNING_HIDES.get(view);
            // Cancelling makes the animator call onAnimationEnd, which drops the map entry, and it
            // stops later hide frames from overwriting the alpha set just below.
            if (runningHide != null && runningHide.isRunning()) {
                runningHide.cancel();
            }
            VBlurUtils.setMaterialAlpha(view, endAlpha);
        } else if (startAlpha > endAlpha) {
            // 执行隐藏动画

            alphaAnimation = ValueAnimator.ofFloat(startAlpha, endAlpha);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((float) animation.getAnimatedValue());
                    VBlurUtils.setMaterialAlpha(view, value);
                }
            });
            alphaAnimation.setDuration(ALPHA_DURATION);
            alphaAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the entry only if it still points to this animator, because a newer
                    // hide on the same view may have replaced it.
                    if (RUNNING_HIDES.get(view) == animation) {
                        RUNNING_HIDES.remove(view);
                    }
                }
            });
            RUNNING_HIDES.put(view, alphaAnimation);
            alphaAnimation.start();
        }

    }

    public static void setAlphaDuration(int duration) {
        // The duration is read when a hide starts, so a change affects only hides started
        // afterwards.
        ALPHA_DURATION = duration;
    }
}
