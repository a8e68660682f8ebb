package com.vivo.vhome.atomic.bean;

/**
 * 原子组件控制设备时下发的属性
 */
public class Properties {
    private String power;

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
