/*
 * Turns a ScrollView's scroll position into top and bottom blur fractions from 0 to 1 and reports
 * them to OnScrollCalculatedListener. The top fraction follows getScrollY. The bottom fraction is
 * the amount of content still hidden below the viewport, measured against the first child's
 * height. Results go into cached fields and their "Temp" copies for the getters, and
 * calculateNestedScroll passes the cached pair to BaseScrollBlur.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

/***
 * ScrollView滑动根据其顶部和底部滑动距离来计算出顶部和底部模糊比例
 * */
public class VScrollViewScrollBlur implements VCalculator<ScrollView> {

    private static final String TAG = "VScrollViewScrollBlur";
    // 默认临界值
    private float mCriticalValue = VPixelUtils.dp2Px(16);
    //顶部偏移辅助参量
    private float topPercentTemp = 1f;
    //底部偏移辅助参量
    private float bottomPercentTemp = 0f;
    //顶部模糊百分比缓存值
    private float topPercent = 0f;
    //底部模糊百分比缓存值
    private float bottomPercent = 1f;

    public VScrollViewScrollBlur() {

    }

    public VScrollViewScrollBlur(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    public float getTopPercentTemp() {
        return topPercentTemp;
    }

    public float getBottomPercentTemp() {
        return bottomPercentTemp;
    }

    /***
     * 设置临界值
     * */
    public void setCriticalValue(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    @Override
    public void calculateScroll(ScrollView contentView, View topView, View bottomView, OnScrollCalculatedListener listener) {
        calculateScroll(contentView, topView, bottomView, false, listener);
    }

    /**
     * 计算ScrollView的滑动占比
     *
     * @param contentView 被计算的中间内容区
     * @param topView     顶部View
     * @param bottomView  底部View
     * @param listener    滑动计算回调
     */
    @Override
    public void calculateScroll(ScrollView contentView, View topView, View bottomView, boolean addCriticalValue, OnScrollCalculatedListener listener) {
        int scrollY = contentView.getScrollY();
        int viewHeight = contentView.getHeight();
        // Takes the first child as the whole scrollable content, so its height is the total
        // content height.
        int maxHeight = contentView.getChildAt(0).getHeight();
        // bottomY is the content coordinate of the viewport's lower edge.
        int bottomY = scrollY + viewHeight;
        // A negative scroll offset skips the top update entirely and leaves the previous
        // topPercent in place.
        if (topView != null && scrollY >= 0) {
            // With a critical value of 48, scrollY 12 gives 12 / 48 = 0.25, which survives the
            // two-decimal rounding unchanged; scrollY 60 gives 1.
            if (scrollY == 0) {
                topPercent = 0f;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(scrollY) <= this.mCriticalValue) {
                // 变化范围100 [0-16]
                topPercent = (float) (Math.round(Math.abs(scrollY) / this.mCriticalValue * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + topPercent);
                }
            } else {
                topPercent = 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);
                }
            }
            topPercentTemp = topPercent;
            if (listener != null) {
                listener.onScrollTopCalculated(topPercent);
            }
        }

        if (bottomView != null) {
            /*
            · 当  bottomY == maxHeight 代表ScrollView已经滑动到最底部
            · 当  bottomY <  maxHeight 代表ScrollView尚未滑动到最底部（有底部滑动空间），有底部ScrollView底部重叠部分的需求
             */
            int distance = maxHeight - bottomY;
            // Zero or less means the content ends at or above the viewport bottom, so there is no
            // blur. A 3000 px child at scrollY 1000 with a height of 1980 gives 20, which is 0.42
            // at a critical value of 48.
            if (distance <= 0) {
                bottomPercent = 0;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "ScrollView 已滑动到最底部, 底部导航栏不做模糊处理：" + bottomPercent);
                }
            } else {
                // 按 distance 的绝对值计算底部百分比

                if (Math.abs(distance) <= this.mCriticalValue) {
                    bottomPercent = (float) (Math.round(Math.abs(distance) / this.mCriticalValue * 100.0) / 100.0);

                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "此时 ScrollView 底部与底部导航栏重合部分介于0-16dp，模糊百分比：" + bottomPercent);
                    }
                } else {
                    // More hidden content than the critical value means full blur, so 200 px left
                    // below at 48 gives 1.
                    bottomPercent = 1;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "此时 ScrollView 底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比：" + bottomPercent);
                    }
                }
            }
            // Unlike the top branch, the bottom fraction is updated and reported on every call
            // that has a bottom view.
            bottomPercentTemp = bottomPercent;
            if (listener != null) {
                listener.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    @Override
    public void calculateNestedScroll(float deltaY, int type, OnScrollCalculatedListener listener) {
        // Uses the fractions cached by the last calculateScroll, or the initial 0 and 1 before any
        // call.
        BaseScrollBlur.calculateScroll(deltaY, type, mCriticalValue, topPercent, bottomPercent, listener);
    }


}
