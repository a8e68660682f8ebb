package com.vivo.vhome.smartWidget.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备当前的属性状态
 */
public class Status implements Serializable {
    private static final long serialVersionUID = 1L;
    private String power;
    @SerializedName("mode")
    private String conMode;
    @SerializedName("self_clean")
    private String selfClean;
    private float temperature;
    private int brightness;
    @SerializedName("light_mode")
    private int lightMode;
    @SerializedName("firmware_version")
    private String firmwareVersion;
    /**
     * 多路开关的各路状态
     */
    @SerializedName("vivo_std_power_1")
    private String power1;
    @SerializedName("vivo_std_power_2")
    private String power2;
    @SerializedName("vivo_std_power_3")
    private String power3;
    @SerializedName("vivo_std_power_4")
    private String power4;

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getConMode() {
        return conMode;
    }

    public void setConMode(String conMode) {
        this.conMode = conMode;
    }

    public String getSelfClean() {
        return selfClean;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getLightMode() {
        return lightMode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * 第index路开关的状态，1到4，无此路时为null
     */
    public String getMultiPower(int index) {
        switch (index) {
            case 1:
                return power1;
            case 2:
                return power2;
            case 3:
                return power3;
            case 4:
                return power4;
            default:
                return null;
        }
    }
}
