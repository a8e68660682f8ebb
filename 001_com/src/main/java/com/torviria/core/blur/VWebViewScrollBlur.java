/*
 * Turns a WebView's scroll position into top and bottom blur fractions from 0 to 1 for
 * OnScrollCalculatedListener. The top fraction follows getScrollY. The bottom fraction compares
 * the scaled page content height with the viewport's lower edge. Cached values and their "Temp"
 * copies are stored on each call, and calculateNestedScroll forwards the cached pair to
 * BaseScrollBlur.
 */
package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

/***
 * WebView滑动根据其顶部和底部滑动距离来计算出顶部和底部模糊比例
 */
public class VWebViewScrollBlur implements VCalculator<WebView> {

    private static final String TAG = "VWebViewScrollBlur";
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


    public VWebViewScrollBlur() {

    }

    public VWebViewScrollBlur(float criticalValue) {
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
     */
    public void setCriticalValue(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    @Override
    public void calculateScroll(WebView contentView, View topView, View bottomView, OnScrollCalculatedListener listener) {
        calculateScroll(contentView, topView, bottomView, false, listener);
    }

    @Override
    public void calculateNestedScroll(float deltaY, int type, OnScrollCalculatedListener listener) {
        // Passes the fractions cached by the last calculateScroll, or 0 and 1 before any call.
        BaseScrollBlur.calculateScroll(deltaY, type, mCriticalValue, topPercent, bottomPercent, listener);
    }

    /**
     * 计算WebView的滑动占比
     *
     * @param contentView 被计算的中间内容区
     * @param topView     顶部View
     * @param bottomView  底部View
     * @param listener    滑动计算回调
     */
    @Override
    public void calculateScroll(WebView contentView, View topView, View bottomView, boolean addCriticalValue, OnScrollCalculatedListener listener) {
        int scrollY = contentView.getScrollY();
        //WebView的高度
        int viewHeight = contentView.getHeight();
        int paddingTop = contentView.getPaddingTop();
        int paddingBottom = contentView.getPaddingBottom();
        float scale = contentView.getScale();
        // Padding is subtracted from getContentHeight before the result is multiplied by the zoom
        // scale and floored: 1000 with no padding at scale 2.5 gives 2500.
        int contentHeight = (int) Math.floor(((contentView.getContentHeight() - paddingTop - paddingBottom) * scale));
        //顶部模糊
        if (topView != null) {
            // With a critical value of 48, scrollY 30 gives 0.63 after two-decimal rounding, and
            // anything beyond 48 gives 1.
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
        //底部模糊
        if (bottomView != null) {
            //WebView底部剩余高度（值大于mCriticalValue或小于0时，底部完全模糊）
            int distance = (contentHeight - (scrollY + viewHeight));
            //底部百分比 0~16
            if ((distance >= 0 && distance <= this.mCriticalValue)) {
                // With 2500 px of content, scrollY 500 and a 1980 px view, 20 px remain below,
                // which gives 0.42 at 48. A distance of 0 gives 0.
                bottomPercent = (float) (Math.round(Math.abs(distance) / this.mCriticalValue * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "此时 ScrollView 底部与底部导航栏重合部分介于0-16dp，模糊百分比：" + bottomPercent);
                }
            } else {
                // A negative distance, where the viewport reaches past the content, also lands
                // here and gives full blur, whereas the ScrollView variant gives 0 in that case.
                bottomPercent = 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "此时 ScrollView 底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比：" + bottomPercent);
                }
            }
            bottomPercentTemp = bottomPercent;
            if (listener != null) {
                listener.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

}
