package com.vivo.vhome.blur;

import android.view.View;

/**
 * Blur处理的基本信息
 */
public interface ScrollBlurSource {
    /**
     * 需要监听滚动的 View
     * @return
     */
    View getObservedView();

    /**
     * 如果需要伸展位置，则实现该接口
     * @return
     */
    View getExtendedView();

    /**
     * 应用滚动效果类型
     * @return
     */
    int applyScrollType();

    /**
     * 需要进行模糊计算的View
     * @return
     */
    View getCalcBlurView();
}
