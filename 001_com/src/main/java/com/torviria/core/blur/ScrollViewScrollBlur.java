/*
 * Computes top and bottom blur fractions for a ScrollView from its scroll position, the caller's
 * topHeight and bottomHeight, and the height of its first child, then reports them through a
 * ScrollBlurCallback. The latest fractions are kept in fields, clamped to at most 1 and, on legacy
 * ROM, snapped to 0 or 1 before each report.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * 对于 ScrollView 进行滑动和 View 高度的计算
 */
public class ScrollViewScrollBlur {
    private float topThreshold = VPixelUtils.dp2Px(12.0f);
    private float slideThreshold = VPixelUtils.dp2Px(6.0f);
    private final boolean isLegacyRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    private float topPercent = 0;
    private float bottomPercent = 1;

    public void calculateScroll(ScrollView scrollView, int topHeight, int bottomHeight, View topView, View bottomView, ScrollBlurCallback callback) {
        if (scrollView == null) {
            VLogUtils.d("VScrollViewScrollBlur", "scrollView is null");
            return;
        }

        int scrollY = scrollView.getScrollY();//拖动的距离
        int height = scrollView.getHeight();//ScrollView 的高度
        // Expects a child at index 0; its height is taken as the content height.
        int verScrollRange = scrollView.getChildAt(0).getHeight();//内容的高度
        // Bottom edge of the visible area in content coordinates, less the vertical padding.
        int allHeight = height + scrollY - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        int distance;
        // 顶部模糊处理
        if (topView != null) {
            // Space left before the scroll reaches topHeight; with slideThreshold 18px, topHeight
            // 60 and scrollY 51 give 9 and a fraction of 0.5.
            distance = topHeight - scrollY;
            // 位于顶部
            if (scrollY <= 0) {
                // At or above the top the blur is 0, and the callback receives this value here and
                // again below.
                VLogUtils.d("VScrollViewScrollBlur", "scrollY " + scrollY);
                topPercent = 0;
                if (null != callback) {
                    callback.onScrollTopCalculated(topPercent);
                }
            } else {
                if (distance > slideThreshold) {
                    topPercent = 0;
                } else if (scrollY <= topHeight && distance >= 0 && distance <= slideThreshold) {
                    topPercent = (float) (Math.round((slideThreshold - distance) / slideThreshold * 100.0) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VScrollViewScrollBlur", "The distance between ScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                    }
                } else {
                    // Reached once scrollY passes topHeight, giving full blur.
                    topPercent = 1;
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VScrollViewScrollBlur", "ScrollView calculateScroll topPercent：" + topPercent);
            }
            if (null != callback) {
                topPercent = Math.min(topPercent, 1);
                if (isLegacyRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                callback.onScrollTopCalculated(topPercent);
            }
        }
        // 底部模糊处理
        if (bottomView != null) {
            // 上拉
            distance = bottomHeight + allHeight - verScrollRange;
            // A distance larger than the threshold means no bottom blur.
            if (distance > slideThreshold) {
                bottomPercent = 0;
            } else if (distance <= slideThreshold) {
                // Negative distances give values above 1, e.g. -18 gives 2.0, which the clamp
                // below brings to 1 only when a callback is present.
                bottomPercent = (float) (Math.round((slideThreshold - distance) / slideThreshold * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VScrollViewScrollBlur", "ScrollView bottom slide is between 0-6dp, bottomPercent:" + bottomPercent);
                }
            } else {
                bottomPercent = 1;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VScrollViewScrollBlur", "ScrollView calculateScroll bottomPercent：" + bottomPercent);
            }
            if (null != callback) {
                bottomPercent = Math.min(bottomPercent, 1);
                if (isLegacyRom) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }
                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }
}
