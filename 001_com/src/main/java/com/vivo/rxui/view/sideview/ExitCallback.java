/*
 * Moves the supply container by the translation value while moving the main side container, and
 * for some show types the content, between startX and endX. onStart sets side state 9, clears the
 * content margin for showType 0 and reports onEnter. onEnd sets state 8, reports onExit and then
 * resets the slide progress to 0. The mask is touched only when mMaskViewType is 2.
 */
package com.vivo.rxui.view.sideview;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ExitCallback implements AnimCallback {
    /**
     * 管理的 sideView 对象
     */
    public final SideView sideView;

    /**
     * 显示的类型
     */
    public final int showType;

    /**
     * 布局参数
     */
    public final ConstraintLayout.LayoutParams layoutParams;

    /**
     * 起始偏移量
     */
    public final float width;

    /**
     * 目标边距
     */
    public final int targetValue;

    /**
     * 起始x坐标
     */
    public final float startX;

    /**
     * 结束x坐标
     */
    public final float endX;

    /**
     * 透明度
     */
    public final float startAlpha;

    /**
     * 除数
     */
    public final int divisor;

    public ExitCallback(SideView sideView, int showType, ConstraintLayout.LayoutParams layoutParams,
                        float width, int targetValue, float startX, float endX, float startAlpha, int divisor) {
        this.sideView = sideView;
        this.showType = showType;
        this.layoutParams = layoutParams;
        this.width = width;
        this.targetValue = targetValue;
        this.startX = startX;
        this.endX = endX;
        this.startAlpha = startAlpha;
        this.divisor = divisor;
    }

    @Override
    public void onStart() {
        SideView.setSideState(sideView, 9);

        if (showType == 0) {
            layoutParams.setMarginStart(0);
            sideView.mContainerContent.setLayoutParams(layoutParams);
        }

        if (sideView.mMaskViewType == 2) {
            sideView.mMaskView.setVisibility(View.VISIBLE);
        }

        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onEnter();
        }
    }

    @Override
    public void onProgress(float value) {
        sideView.mSupplyContainer.setTranslationX(value);
        // fraction is 0 when value equals width and 1 when value reaches 0; for example width 300
        // and value 75 give 0.75.
        float fraction = (width - value) / width;

        if (showType == 1) {
            //压缩内容
            float mappedValue = targetValue - (targetValue - sideView.mSideContainer.getWidth()) * fraction;
            // The margin runs from targetValue at fraction 0 to the side container's width at
            // fraction 1; targetValue 400, a width of 300 and fraction 0.5 give 350, truncated to
            // int.
            layoutParams.setMarginStart((int) mappedValue);
            sideView.mContainerContent.setLayoutParams(layoutParams);
        } else {
            // showType 0 needs no per-frame content change because onStart already zeroed its
            // margin; every type besides 0 and 1 pushes the content by translationX.
            if (showType != 0) {
                //推走内容
                sideView.mContainerContent.setTranslationX(
                        startX + (endX - startX) * fraction);
            }
        }

        if (sideView.mMaskViewType == 2) {
            sideView.mMaskView.setAlpha(startAlpha * (1 - fraction));
        }
        sideView.mSideContainer.setTranslationX(startX + (endX - startX) * fraction);
        // width minus fraction times width equals value, so this reports |value / divisor|.
        sideView.onSlideProgress(
                Math.abs((width - fraction * width) / divisor));
    }

    @Override
    public void onEnd() {
        if (sideView.mMaskViewType == 2) {
            sideView.hideMask();
        }

        SideView.setSideState(sideView, 8);
        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onExit();
        }
        sideView.onSlideProgress(0);
    }
}
