/*
 * Holds one switch's display data and on/off state as a plain mutable bean, with getters, setters
 * and a toString that prints every field.
 */
package com.vivo.vhome.connectcenter.card.bean;

public class MultiPowerBean {
    //开关唯一标识
    private String switchKey;
    //开关名字，用于展示
    private String switchName;
    //开关icon url，用于展示
    private String switchSrc;
    //开关状态
    private boolean powerOn;
    //子开关id
    private int endpointId;

    public String getSwitchKey() {
        return switchKey;
    }

    public void setSwitchKey(String switchKey) {
        this.switchKey = switchKey;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public String getSwitchSrc() {
        return switchSrc;
    }

    public void setSwitchSrc(String switchSrc) {
        this.switchSrc = switchSrc;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    /**
     * Only stores the flag; nothing here sends a command or notifies a listener when it changes.
     */
    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, and a null field prints as the word null inside
        // them, e.g. switchKey='null'.
        return "MultiPowerBean{" +
                "switchKey='" + switchKey + '\'' +
                ", switchName='" + switchName + '\'' +
                ", switchSrc='" + switchSrc + '\'' +
                ", powerOn=" + powerOn +
                ", endpointId=" + endpointId +
                '}';
    }
}
