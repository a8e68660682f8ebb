package com.vivo.vhome.smartWidget.model;

import java.io.Serializable;

/**
 * 空调温度的下限、上限与步长
 */
public class ConTemperatureRange implements Serializable {
    private static final long serialVersionUID = 1L;
    private float minValue;
    private float maxValue;
    private float stepLength;

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getStepLength() {
        return stepLength;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }
}
