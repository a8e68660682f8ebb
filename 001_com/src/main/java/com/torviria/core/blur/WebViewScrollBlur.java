/*
 * Derives top and bottom blur fractions for a WebView from its scroll offset, its height and its
 * scaled content height, and reports each through a ScrollBlurCallback. Both sides use a single
 * 6dp slide threshold. The latest fractions are kept in fields, clamped to 1 and, on legacy ROM,
 * snapped to 0 or 1 before each report.
 */
package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * 对于 WebView 进行滑动和 View 高度的计算
 */
public class WebViewScrollBlur {
    private float slideThreshold = VPixelUtils.dp2Px(6.0f);
    private final boolean isLegacyRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    private float topPercent = 0;
    private float bottomPercent = 1;

    /**
     * 滑动计算和模糊比例计算区分 TOP 和 BOTTOM 的组件模式，通过控制两个不同的组件来决定对应部分的显示状态
     *
     * @param webView          需要模糊处理的 WebView
     * @param callback         模糊回调
     * @param topView          顶部显示的边界组件，可以为空
     * @param bottomView       底部显示的边界组件，可以为空
     */
    public void calculateScroll(WebView webView, View topView, View bottomView, ScrollBlurCallback callback) {
        // Delegates with no tab overlap.
        calculateScroll(webView, topView, bottomView, false, callback);
    }

    /**
     * 滑动计算和模糊比例计算区分 TOP 和 BOTTOM 的组件模式，通过控制两个不同的组件来决定对应部分的显示状态
     *
     * @param webView          需要模糊处理的 WebView
     * @param callback         模糊回调
     * @param topView          顶部显示的边界组件，可以为空
     * @param bottomView       底部显示的边界组件，可以为空
     * @param hasTab           是否存在 tab 交叠
     */
    public void calculateScroll(WebView webView, View topView, View bottomView, boolean hasTab, ScrollBlurCallback callback) {
        // WebView的结构是一个viewport窗口，里面有一个页面（通过contentheight和contentwidth获取）
        int offsetY = webView.getScrollY(); // WebView滚动距离
        int webViewHeight = webView.getHeight();
        int webViewPaddingTop = webView.getPaddingTop();
        int webViewPaddingBottom = webView.getPaddingBottom();
        // Content height minus padding is multiplied by the WebView's scale to get view pixels;
        // e.g. 1000 with no padding at scale 1.5 gives 1500.
        int realContentHeight = (int) Math.floor((webView.getContentHeight() - webViewPaddingTop - webViewPaddingBottom) * webView.getScale()); // 真实内容高度

        // 计算顶部模糊参数
        if (topView != null) {
            if (offsetY == 0) {
                topPercent = 0;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VWebViewScrollBlur", "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else {
                // Offsets up to the threshold fade in linearly: with slideThreshold 18px an offset
                // of 9 gives 0.5, and beyond 18 the blur is full.
                if (Math.abs(offsetY) <= slideThreshold) {
                    topPercent = (float) (Math.round(Math.abs(offsetY) / slideThreshold * 100.0) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VWebViewScrollBlur", "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + topPercent);
                    }
                } else {
                    topPercent = 1;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VWebViewScrollBlur", "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);
                    }
                }
            }
            if (null != callback) {
                topPercent = Math.min(topPercent, 1);
                if (isLegacyRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                callback.onScrollTopCalculated(topPercent);
            }
        }

        // 计算底部模糊参数
        if (bottomView != null) {
            // Content still hidden below the viewport; e.g. content 1500, offset 600 and height
            // 891 leave 9.
            int diffY = realContentHeight - (offsetY + webViewHeight);
            if (diffY >= 0 && diffY <= slideThreshold) {
                // The fraction grows with the remaining content: 9 of 18 gives 0.5, and reaching
                // the very end gives 0.
                bottomPercent = (float) (Math.round(Math.abs(diffY) / slideThreshold * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VWebViewScrollBlur", "此时 ScrollView 底部与底部导航栏重合部分介于0-16dp，模糊百分比：" + bottomPercent);
                }
            } else {
                // Both more remaining content than the threshold and a negative diffY, such as
                // content shorter than the view, give full blur.
                bottomPercent = 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VWebViewScrollBlur", "此时 ScrollView 底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比：" + bottomPercent);
                }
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
