/*
 * Slides the main side container into view, mapping each translation value onto the content
 * margin, content translation or mask alpha depending on showType and mMaskViewType. onStart
 * clears the content margin for every showType except 1, resets the content translation, sets side
 * state 3 and reports onOpen. onEnd sets state 2, reports onStateChange with 2 when reverse is
 * set, else 1, and fixes the slide progress at 1.
 */
package com.vivo.rxui.view.sideview;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class LeftSlideCallback implements AnimCallback {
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
     * 终点位置
     */
    public final float fromOffset;

    /**
     * 起始位置
     */
    public final float toOffset;

    /**
     * 起始边距
     */
    public final int startMargin;

    /**
     * 结束边距
     */
    public final int endMargin;

    /**
     * 原点横坐标
     */
    public final float originX;

    /**
     * 起始透明度
     */
    public final float startAlpha;

    /**
     * 是否反转
     */
    public final boolean reverse;

    public LeftSlideCallback(SideView sideView, int showType, ConstraintLayout.LayoutParams layoutParams,
                             float fromOffset, float toOffset, int startMargin, int endMargin, float originX,
                             float startAlpha, boolean reverse) {
        this.sideView = sideView;
        this.showType = showType;
        this.layoutParams = layoutParams;
        this.fromOffset = fromOffset;
        this.toOffset = toOffset;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        this.originX = originX;
        this.startAlpha = startAlpha;
        this.reverse = reverse;
    }

    @Override
    public void onStart() {
        if (showType == 0) {
            layoutParams.setMarginStart(0);
            sideView.mContainerContent.setLayoutParams(layoutParams);
        } else if (showType != 1) {
            layoutParams.setMarginStart(0);
            sideView.mContainerContent.setLayoutParams(layoutParams);
        }

        // For mMaskViewType 1 the mask is shown and faded in by onProgress; any other type calls
        // hideMask.
        if (sideView.mMaskViewType == 1) {
            sideView.mMaskView.setVisibility(View.VISIBLE);
        } else {
            sideView.hideMask();
        }

        sideView.mContainerContent.setTranslationX(0);

        SideView.setSideState(sideView, 3);

        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onOpen();
        }
    }

    @Override
    public void onProgress(float value) {
        sideView.mSideContainer.setTranslationX(value);

        // fraction is 0 at toOffset and 1 at fromOffset; for example toOffset 0, fromOffset 300
        // and value 150 give 0.5.
        float fraction = (value - toOffset) / (fromOffset - toOffset);

        if (showType == 0) {
            // 叠加

        } else if (showType == 1) {
            // 压缩内容
            if (sideView.mMarginEnabled) {
                // Moves the start margin linearly; startMargin 0 and endMargin 400 at fraction 0.5
                // give 200, truncated to int.
                float mappedValue = startMargin + (endMargin - startMargin) * fraction;
                layoutParams.setMarginStart((int) mappedValue);
                sideView.mContainerContent.setLayoutParams(layoutParams);
            }
        } else {
            // 推走内容
            sideView.mContainerContent.setTranslationX(originX + (fromOffset - originX) * fraction);
        }

        if (sideView.mMaskViewType == 1) {
            // Fades from startAlpha up to fully opaque; startAlpha 0.4 at fraction 0.5 gives 0.7.
            sideView.mMaskView.setAlpha(startAlpha + (1 - startAlpha) * fraction);
        }

        // The numerator equals value, so this reports |value / fromOffset|, which is 1 when the
        // slide reaches fromOffset.
        sideView.onSlideProgress(Math.abs((toOffset + fraction * (fromOffset - toOffset)) / fromOffset));
    }

    @Override
    public void onEnd() {
        SideView.setSideState(sideView, 2);
        if (sideView.mSideViewListener != null) {
            sideView.mSideViewListener.onStateChange(reverse ? 2 : 1);
        }
        sideView.onSlideProgress(1);
    }
}
