/*
 * Animates the fast scroller's parts in and out through ViewPropertyAnimator. One view fades, a
 * drag view fades and may slide off the host edge, and a thumb/popup pair fades together. Each
 * show/hide pair guards on its own boolean, so a repeated call in the same state starts no new
 * animation, and the flag flips before the animation starts. Auto-hide is reported as on, with a
 * fixed delay of 3000 ms. The host view is read only for its layout direction and width when the
 * drag view slides out.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VPathInterpolatorCompat;

public class FadeScrollbarAnimator implements FastScroller.VisibilityAnimator {

    // 视图显示隐藏动画插值器
    private static final Interpolator FADE_INTERPOLATOR = VPathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1);

    // 拖动视图显示隐藏动画插值器
    private static final Interpolator SLIDE_INTERPOLATOR = VPathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1);

    // 成对视图显示隐藏动画插值器
    private static final Interpolator PAIR_INTERPOLATOR = VPathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1);

    // 控制自动隐藏逻辑开关
    private boolean enabled = true;

    // 视图显示隐藏状态
    private boolean verticalVisible = false;

    // 拖动视图显示隐藏状态
    private boolean horizontalVisible = true;

    // 成对视图显示隐藏状态
    private boolean pairVisible;

    private final View host;

    public FadeScrollbarAnimator(View host) {
        this.host = host;
    }

    @Override
    public int getAutoHideDelay() {
        return 3000;
    }

    @Override
    public boolean shouldAutoHide() {
        return enabled;
    }

    @Override
    public void showView(View view) {
        if (verticalVisible) {
            return;
        }
        verticalVisible = true;
        view.animate().alpha(1f).translationX(0)
                .setDuration(150L)
                .setInterpolator(FADE_INTERPOLATOR)
                .start();
    }

    @Override
    public void hideView(View view) {
        if (!verticalVisible) {
            return;
        }
        verticalVisible = false;
        view.animate().alpha(0f).translationX(0)
                .setDuration(150L)
                .setInterpolator(FADE_INTERPOLATOR)
                .start();
    }

    @Override
    public void showDragView(View view) {
        if (horizontalVisible) {
            return;
        }
        horizontalVisible = true;
        // Resets translationX to 0 so a drag view slid out by hideDragView returns to its laid-out
        // place while fading back in.
        view.animate().alpha(1f).translationX(0)
                .setDuration(150L)
                .setInterpolator(SLIDE_INTERPOLATOR)
                .start();
    }

    @Override
    public void hideDragView(View view) {
        if (!horizontalVisible) {
            return;
        }
        horizontalVisible = false;
        // Layout direction decides which edge counts as the host edge and which way the view
        // slides.
        boolean isRtl = host.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int hiddenOffset = Math.max(view.getWidth(), view.getWidth());
        float translation = 0;
        // 仅当视图贴在宿主边缘时才滑出
        if (isRtl ? view.getLeft() == 0 : view.getRight() == host.getWidth()) {
            // Example: in LTR, a view 40 px wide whose right edge equals the host width gets
            // translation 40, which moves it fully past the right edge; in RTL with left 0 it gets
            // -40. In any other position the translation stays 0 and the view only fades.
            translation = isRtl ? -hiddenOffset : hiddenOffset;
        }
        view.animate().alpha(0f).translationX(translation)
                .setDuration(200L)
                .setInterpolator(SLIDE_INTERPOLATOR)
                .start();
    }

    @Override
    public void showPopups(View thumbImage, View popupView) {
        if (pairVisible) {
            return;
        }
        pairVisible = true;

        // Both views start the same 200 ms fade at the same time, so they appear in step.
        thumbImage.animate().alpha(1f).setDuration(200L).setInterpolator(PAIR_INTERPOLATOR).start();
        popupView.animate().alpha(1f).setDuration(200L).setInterpolator(PAIR_INTERPOLATOR).start();
    }

    @Override
    public void hidePopups(View thumbImage, View popupView) {
        if (!pairVisible) {
            return;
        }
        pairVisible = false;

        thumbImage.animate().alpha(0f).setDuration(200L).setInterpolator(PAIR_INTERPOLATOR).start();
        popupView.animate().alpha(0f).setDuration(200L).setInterpolator(PAIR_INTERPOLATOR).start();
    }
}
