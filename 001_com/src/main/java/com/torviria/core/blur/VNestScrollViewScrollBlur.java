/*
 * Computes top and bottom blur fractions for a NestedScrollView from its scroll offset alone. The
 * top comes from how far it has scrolled, and the bottom from how much content remains below the
 * visible area. Fractions inside the critical band are linear and rounded to two decimals, and the
 * results are kept in fields that calculateNestedScroll passes to BaseScrollBlur.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

// 计算 NestedScrollView 滑动中，顶部和底部的模糊百分比
public class VNestScrollViewScrollBlur implements VCalculator<NestedScrollView>{
    private static final String TAG = "VScrollViewScrollBlur";

    // 模糊和不模糊的临界值，默认16dp
    private float mCriticalValue = VPixelUtils.dp2Px(16f);

    /**
     * Until the first calculation the top is unblurred and the bottom fully blurred.
     */
    private float topPercent = 0f;
    private float bottomPercent = 1f;

    public VNestScrollViewScrollBlur(){

    }

    /**
     * @param criticalValue 模糊时临界值
     */
    public VNestScrollViewScrollBlur(float criticalValue){
        this.mCriticalValue = criticalValue;
    }

    /**
     * 临界值单位px，默认16dp
     *
     * @param criticalValue criticalValue
     */
    public void setCriticalValue(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    @Override
    public void calculateScroll(NestedScrollView scrollView, View toolbar, View tabView, OnScrollCalculatedListener onScrollCalculatedListener) {
        calculateScroll(scrollView,toolbar,tabView,false,onScrollCalculatedListener);
    }

    @Override
    public void calculateNestedScroll(float topDistance, int bottomDistance, OnScrollCalculatedListener onScrollCalculatedListener) {
        BaseScrollBlur.calculateScroll(topDistance, bottomDistance, mCriticalValue, topPercent, bottomPercent, onScrollCalculatedListener);
    }

    @Override
    public void calculateScroll(NestedScrollView scrollView, View toolbar, View tabView, boolean considerCriticalValue, OnScrollCalculatedListener onScrollCalculatedListener) {
        int scrollY = scrollView.getScrollY();
        int visibleViewHeight = scrollView.getHeight();
        // The scroll view must hold a child; that child's height is the full content height used
        // for the bottom check.
        int childViewHeight = scrollView.getChildAt(0).getHeight();
        // Bottom edge of the viewport, measured in content coordinates.
        int allScrollChangeViewHeight = visibleViewHeight + scrollY;

        if (toolbar != null) {
            if (scrollY == 0) {
                // 顶部为不模糊状态
                topPercent = 0;
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "ScrollView 处于初始化位置，不做模糊处理");}
            } else if (Math.abs(scrollY) <= mCriticalValue) {
                topPercent = (float) (Math.round(Math.abs(scrollY) / mCriticalValue * 100.0) / 100.0);
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + topPercent);}
            } else {
                // 顶部为模糊状态
                topPercent = 1f;
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);}
            }

            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollTopCalculated(topPercent);
            }
        }

        if (tabView != null) {
            // Negative while content remains below the viewport, with its size being that
            // remaining height. Example with criticalValue 48: height 800, scrollY 200 and content
            // height 1030 give -30, so 30 / 48 rounds to 0.63.
            int calculateHeight = allScrollChangeViewHeight - childViewHeight;

            // Zero or positive means the viewport reaches the end of the content, which includes
            // content shorter than the view.
            if (calculateHeight >= 0) {
                // 底部为不模糊状态
                bottomPercent = 0f;
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "ScrollView 已滑动到最底部, 底部导航栏不做模糊处理：" + bottomPercent);}
            } else if (Math.abs(calculateHeight) <= mCriticalValue) {

                bottomPercent = (float) (Math.round(Math.abs(calculateHeight) / mCriticalValue * 100.0) / 100.0);
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时 ScrollView 底部与底部导航栏重合部分介于0-16dp，模糊百分比：" + bottomPercent);}
            } else {
                // 底部为模糊状态
                bottomPercent = 1f;
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时 ScrollView 底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比：" + bottomPercent);}
            }
            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

}
