package com.torviria.core.blur;

import android.view.View;

/**
 * Interface fields are implicitly public static final constants. VListViewScrollBlur declares
 * private instance fields with the same names, and those hide these constants inside that class.
 */
public interface VCalculator<T extends View> {
    // 顶部模糊百分比初始值
    float topPercentTemp = 1f;

    // 底部模糊百分比初始值
    float bottomPercentTemp = 0f;

    /**
     * 滑动比例
     *
     * @param view                      滚动的view
     * @param toolbar                   被遮挡的view
     * @param bottomNavigationView      被遮挡的view
     * @param onScrollCalculatedListener 回调
     * @param considerCriticalValue     true-以模糊临界值作为触发模糊的分割标线 false-以View分割标线作为释放模糊的分割标线
     *
     */
     void calculateScroll(T view, View toolbar, View bottomNavigationView,boolean considerCriticalValue, OnScrollCalculatedListener onScrollCalculatedListener);


    /**
     * 滑动比例
     *
     * @param view                      滚动的view
     * @param toolbar                   被遮挡的view
     * @param bottomNavigationView      被遮挡的view
     * @param onScrollCalculatedListener 回调
     *
     */
    void calculateScroll(T view, View toolbar, View bottomNavigationView, OnScrollCalculatedListener onScrollCalculatedListener);


    /**
     * 滑动比例
     *
     * @param topDistance               顶部滑动距离
     * @param bottomDistance            底部滑动距离
     * @param onScrollCalculatedListener 回调
     */
    void calculateNestedScroll(float topDistance, int bottomDistance, OnScrollCalculatedListener onScrollCalculatedListener);


}
