/*
 * Holds a critical value and starting top and bottom blur fractions of 0 and 1. It forwards each
 * nested-scroll delta and type to BaseScrollBlur together with them, and it has no view-based
 * calculation of its own.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.VPixelUtils;

/***
 * VSpringNestScrollView滑动根据嵌套滑动滑动距离来计算出顶部和底部模糊比例
 */
public class VSpringNestScrollViewScrollBlur {
    private static final String TAG = "VScrollViewScrollBlur";
    // 默认临界值
    private float mCriticalValue = VPixelUtils.dp2Px(16);
    //顶部模糊百分比缓存值
    private float topPercent = 0f;
    //底部模糊百分比缓存值
    private float bottomPercent = 1f;

    public VSpringNestScrollViewScrollBlur() {

    }

    public VSpringNestScrollViewScrollBlur(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    /***
     * 设置临界值
     */
    public void setCriticalValue(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    /**
     * 计算SpringNestScrollView的滑动占比
     *  @param deltaY delta
     *  @param type 嵌套滑动类型
     */
    public void calculateScroll(float deltaY, int type, OnScrollCalculatedListener listener) {
        // The cached fractions are never reassigned in this class, so every call passes 0 and 1.
        BaseScrollBlur.calculateScroll(deltaY, type, mCriticalValue, topPercent, bottomPercent, listener);
    }

}
