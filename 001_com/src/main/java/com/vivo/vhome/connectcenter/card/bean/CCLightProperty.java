/*
 * Holds a light card's brightness, its allowed range and an optional mode name, filled by
 * CCLightPresenter.
 */
package com.vivo.vhome.connectcenter.card.bean;

/**
 * @Description 灯卡片专用属性
 */
public class CCLightProperty {
    /**
     * Stays -1 when the light is off, because CCLightPresenter reads brightness only while powered
     * on; the range defaults to 10 through 100.
     */
    public int brightNess = -1;
    public int maxBrightNess = 100;
    public int minBrightNess = 10;
    public String lightMode;

    @Override
    public String toString() {
        return "CCLightProperty{" +
                "brightNess=" + brightNess +
                ", maxBrightNess=" + maxBrightNess +
                ", minBrightNess=" + minBrightNess +
                ", lightMode=" + lightMode +
                '}';
    }
}
