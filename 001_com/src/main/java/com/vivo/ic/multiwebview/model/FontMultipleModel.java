/*
 * Holds font scaling settings: an on/off flag plus three ratios. It only stores them; no clamping
 * or combining of the ratios happens here.
 */
package com.vivo.ic.multiwebview.model;

//字体放大model
public class FontMultipleModel {
    /**
     * With no initialisers, the flag starts false and every ratio 0 until set.
     */
    private boolean enable;
    private float sysFontScaleRatio;  //系统字体相对于默认字体的放大倍率
    private float appFontScaleRatio;  //APP设置的字体放大倍率，相对系统字体大小
    private float maxFontScaleRatio;  //APP设置最大字体放大倍率，若超过此值以此为准

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public float getSysFontScaleRatio() {
        return sysFontScaleRatio;
    }

    public void setSysFontScaleRatio(float sysFontScaleRatio) {
        this.sysFontScaleRatio = sysFontScaleRatio;
    }

    public float getAppFontScaleRatio() {
        return appFontScaleRatio;
    }

    public void setAppFontScaleRatio(float appFontScaleRatio) {
        this.appFontScaleRatio = appFontScaleRatio;
    }

    public float getMaxFontScaleRatio() {
        return maxFontScaleRatio;
    }

    public void setMaxFontScaleRatio(float maxFontScaleRatio) {
        this.maxFontScaleRatio = maxFontScaleRatio;
    }
}
