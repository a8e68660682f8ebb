/*
 * Drives the main side container out of view during a collapse animation, mapping each translation
 * value to the mask alpha, the content area's margin or translation depending on showType, and the
 * supply container's offset. onStart sets side state 7 and reports onDismiss, onProgress runs once
 * per frame, and onEnd sets state 6, zeroes the supply offset and reports onFinish with 2 when
 * reverse is set, else 1.
 */
package com.vivo.rxui.view.sideview;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CollapseCallback implements AnimCallback {
    /**
     * 管理的 sideView 对象
     */
    public final SideView sideView;

    /**
     * 显示的类型
     */
    public final int showType;

    /**
     * 起始位置
     */
    public final float startOffset;

    /**
     * 起始透明度
     */
    public final float startAlpha;

    /**
     * 结束边距
     */
    public final int marginEnd;

    /**
     * 布局参数
     */
    public final ConstraintLayout.LayoutParams layoutParams;

    /**
     * 平移范围
     */
    public final float translationRange;

    /**
     * 基础平移量
     */
    public final float baseTranslation;

    /**
     * 除数
     */
    public final int divisor;

    /**
     * 是否反转
     */
    public final boolean reverse;

    public CollapseCallback(SideView sideView, int showType, float startOffset,
                            float startAlpha, int marginEnd, ConstraintLayout.LayoutParams layoutParams,
                            float translationRange, float baseTranslation, int divisor, boolean reverse) {
        this.sideView = sideView;
        this.showType = showType;
        this.startOffset = startOffset;
        this.startAlpha = startAlpha;
        this.marginEnd = marginEnd;
        this.layoutParams = layoutParams;
        this.translationRange = translationRange;
        this.baseTranslation = baseTranslation;
        this.divisor = divisor;
        this.reverse = reverse;
    }

    @Override
    public void onStart() {
        if (showType == 0) {
            sideView.mMaskView.setVisibility(View.VISIBLE);
        } else if (showType == 1) {
            sideView.hideMask();
        } else {
            // For showType values other than 0 and 1, which onProgress treats as pushing the
            // content, the start margin is cleared so only translationX moves the content.
            sideView.hideMask();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sideView.mContainerContent.getLayoutParams();
            layoutParams.setMarginStart(0);
            sideView.mContainerContent.setLayoutParams(layoutParams);
        }

        // This runs after the showType branch, so mMaskViewType has the last word on the mask:
        // type 1 leaves it visible, and any other type ends with hideMask.
        if (sideView.mMaskViewType == 1) {
            sideView.mMaskView.setVisibility(View.VISIBLE);
        } else {
            sideView.hideMask();
        }

        SideView.setSideState(sideView, 7);

        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onDismiss();
        }
    }

    @Override
    public void onProgress(float value) {
        sideView.mSideContainer.setTranslationX(value);

        // percent is 0 when value equals startOffset and 1 when value reaches 0; for example
        // startOffset 300 and value 150 give 0.5, so a startAlpha of 0.6 becomes 0.3.
        float percent = (startOffset - value) / startOffset;

        if (showType == 0) {
            // 叠加
            sideView.mMaskView.setAlpha(startAlpha * (1 - percent));
        } else if (showType == 1) {
            // 压缩内容
            if (sideView.mMarginEnabled) {
                float mappedValue = marginEnd * (1 - percent);
                layoutParams.setMarginStart((int) mappedValue);
                sideView.mContainerContent.setLayoutParams(layoutParams);
            }
        } else {
            // 推走内容
            sideView.mContainerContent.setTranslationX(translationRange * (1 - percent));
        }

        if (sideView.mMaskViewType == 1) {
            sideView.mMaskView.setAlpha(startAlpha * (1 - percent));
        }

        if (sideView.mSupplyEnabled) {
            float mappedValue = baseTranslation - startOffset * percent;
            // Clamps at 0 from below: baseTranslation 200, startOffset 300 and percent 1 give
            // -100, which is written as 0.
            if (mappedValue > 0) {
                sideView.mSupplyContainer.setTranslationX(mappedValue);
            } else {
                sideView.mSupplyContainer.setTranslationX(0);
            }
        }

        // startOffset times (1 - percent) equals value, so this reports |value / divisor|; value
        // 150 with divisor 300 reports 0.5.
        sideView.onSlideProgress(Math.abs((startOffset - percent * startOffset) / divisor));
    }

    @Override
    public void onEnd() {
        sideView.hideMask();

        if (sideView.mSupplyEnabled) {
            sideView.mSupplyContainer.setTranslationX(0);
        }

        SideView.setSideState(sideView, 6);
        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onFinish(reverse ? 2 : 1);
        }
        // Resets the reported progress to 0 after the listener has received onFinish.
        sideView.onSlideProgress(0);
    }
}
