/*
 * Moves the supply container by the translation value while moving the main side container from
 * originX to targetX, and for push-style show types the content too. onStart places the content at
 * 0 for showType 0 or 1 and at toX otherwise, sets side state 5 and reports onRestore. onEnd sets
 * state 4, reports onClose and fixes the slide progress at 1.
 */
package com.vivo.rxui.view.sideview;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RightSlideCallback implements AnimCallback {
    /**
     * 管理的 sideView 对象
     */
    public final SideView sideView;

    /**
     * 当前的显示类型
     */
    public final int showType;

    /**
     * 布局参数
     */
    public final ConstraintLayout.LayoutParams layoutParams;

    /**
     * 终点偏移量
     */
    public final float toX;

    /**
     * 起始偏移量
     */
    public final float fromX;

    /**
     * 起始边距
     */
    public final int startMargin;

    /**
     * 结束边距
     */
    public final int endMargin;

    /**
     * 原点x坐标
     */
    public final float originX;

    /**
     * 目标x坐标
     */
    public final float targetX;

    /**
     * 开始透明值
     */
    public final float startAlpha;

    public RightSlideCallback(SideView sideView, int showType, float toX, float fromX, int startMargin,
                              int endMargin, ConstraintLayout.LayoutParams layoutParams, float originX,
                              float targetX, float startAlpha) {
        this.sideView = sideView;
        this.showType = showType;
        this.toX = toX;
        this.fromX = fromX;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        this.layoutParams = layoutParams;
        this.originX = originX;
        this.targetX = targetX;
        this.startAlpha = startAlpha;
    }

    @Override
    public void onStart() {
        if (showType == 0) {
            sideView.mContainerContent.setTranslationX(0);
        } else if (showType == 1) {
            sideView.mContainerContent.setTranslationX(0);
        } else {
            sideView.mContainerContent.setTranslationX(toX);
        }

        // Only mask types 2 and 0 are handled here: 2 shows the mask for the fade in onProgress, 0
        // calls hideMask, and any other type leaves the mask as it is.
        if (sideView.mMaskViewType == 2) {
            sideView.mMaskView.setVisibility(View.VISIBLE);
        } else if (sideView.mMaskViewType == 0) {
            sideView.hideMask();
        }

        SideView.setSideState(sideView, 5);

        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onRestore();
        }
    }

    @Override
    public void onProgress(float value) {
        sideView.mSupplyContainer.setTranslationX(value);

        // 当前进度
        float fraction = (value - fromX) / (toX - fromX);

        // fraction, computed just above, is 0 at fromX and 1 at toX; fromX 0, toX 300 and value 75
        // give 0.25, so a margin running from 0 to 400 becomes 100.
        if (showType == 1) {
            // 压缩内容区域
            if (sideView.mMarginEnabled) {
                float mappedValue = startMargin + (endMargin - startMargin) * fraction;
                layoutParams.setMarginStart((int) mappedValue);
                sideView.mContainerContent.setLayoutParams(layoutParams);
            }
        } else {
            if (showType != 0) {
                // 推走内容区域
                sideView.mContainerContent.setTranslationX(
                        originX + (targetX - originX) * fraction);
            }
        }

        // Fades the mask from startAlpha to 1; startAlpha 0.2 at fraction 0.25 gives 0.4.
        if (sideView.mMaskViewType == 2) {
            // 蒙层处理
            sideView.mMaskView.setAlpha(startAlpha + (1 - startAlpha) * fraction);
        }

        sideView.mSideContainer.setTranslationX(
                originX + (targetX - originX) * fraction);
        // fromX plus fraction times (toX - fromX) equals value, so this reports |value / toX|.
        sideView.onSlideProgress(Math.abs((fromX + fraction * (toX - fromX)) / toX));
    }

    @Override
    public void onEnd() {
        SideView.setSideState(sideView, 4);
        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onClose();
        }
        sideView.onSlideProgress(1);
    }
}
