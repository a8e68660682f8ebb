/*
 * Gathers the match settings for one Bluetooth scan rule: three strings (manufacturer code, main
 * regex and device UUID) and five BleItem fields for type, subtype, sn, mode and ads. The strings
 * start empty, but the BleItem fields start null, so code that reads an item must handle null
 * until its setter has run. clone copies every field into a new instance, and toString prints all
 * of them.
 */
package com.vivo.vhome.devicescan.bean;

/**
 * 蓝牙扫描匹配字段
 */
public class BleScanRuleBean {

    /**
     * 厂商代码
     */
    private String vivoManufacturerCode = "";
    /**
     * 主正则表达式
     */
    private String mainRegex = "";

    /**
     * DeviceUuid
     */
    private String deviceUuid = "";

    /**
     * 类型编码
     */
    private BleItem type;
    /**
     * 子类型编码
     */
    private BleItem subtype;

    /**
     * sn  蓝牙设备标识
     */
    private BleItem sn;

    /**
     * mode 配网类型
     */
    private BleItem mode;

    /**
     * ads
     */
    private BleItem ads;


    public String getVivoManufacturerCode() {
        return vivoManufacturerCode;
    }

    public void setVivoManufacturerCode(String vivoManufacturerCode) {
        this.vivoManufacturerCode = vivoManufacturerCode;
    }

    public String getMainRegex() {
        return mainRegex;
    }

    public void setMainRegex(String mainRegex) {
        this.mainRegex = mainRegex;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public BleItem getType() {
        return type;
    }

    public void setType(BleItem type) {
        this.type = type;
    }

    public BleItem getSubtype() {
        return subtype;
    }

    public void setSubtype(BleItem subtype) {
        this.subtype = subtype;
    }

    public BleItem getSn() {
        return sn;
    }

    public void setSn(BleItem sn) {
        this.sn = sn;
    }

    public BleItem getMode() {
        return mode;
    }

    public void setMode(BleItem mode) {
        this.mode = mode;
    }

    public BleItem getAds() {
        return ads;
    }

    public void setAds(BleItem ads) {
        this.ads = ads;
    }

    /**
     * Builds the copy through the no-arg constructor and setters instead of super.clone, so the
     * class need not implement Cloneable and no CloneNotSupportedException can arise. The copy is
     * shallow: both beans share the same BleItem objects, so calling a setter on, for example, the
     * clone's type item also changes the original's.
     */
    @Override
    public BleScanRuleBean clone(){
        BleScanRuleBean clone = new BleScanRuleBean();
        clone.setAds(ads);
        clone.setDeviceUuid(deviceUuid);
        clone.setMainRegex(mainRegex);
        clone.setMode(mode);
        clone.setSn(sn);
        clone.setSubtype(subtype);
        clone.setType(type);
        clone.setVivoManufacturerCode(vivoManufacturerCode);
        return clone;
    }

    /**
     * Each BleItem is printed through its own toString, and an unset item prints as null.
     */
    @Override
    public String toString() {
        return "BleScanRuleBean{" +
                "vivoManufacturerCode='" + vivoManufacturerCode + '\'' +
                ", mainRegex='" + mainRegex + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", type=" + type +
                ", subtype=" + subtype +
                ", sn=" + sn +
                ", mode=" + mode +
                ", ads=" + ads +
                '}';
    }
}
