/*
 * Holds the air-conditioner state shown on a card: CCAirPresenter fills mode, selfClean and
 * temperature from the device status, then the range fields from model data.
 */
package com.vivo.vhome.connectcenter.card.bean;

/**
 * @Description 空调卡片专用属性
 */
public class CCAirProperty {
    /**
     * Both flags start true; CCAirPresenter clears enableTemperature in fan mode and
     * showTemperature in auto mode for certain manufacturer ids.
     */
    public boolean showTemperature = true;
    public boolean enableTemperature = true;
    public String mode;
    public boolean selfClean;
    public float temperature;
    public float minTemperature;
    public float maxTemperature;
    public float stepLength;

    @Override public String toString() {
        return "CCAirProperty{" + "showTemperature=" + showTemperature + ", enableTemperature="
                + enableTemperature + ", mode=" + mode + ", selfClean=" + selfClean + ", temperature="
                + temperature + ", minTemperature=" + minTemperature + ", maxTemperature=" + maxTemperature
                + ", stepLength=" + stepLength + '}';
    }
}
