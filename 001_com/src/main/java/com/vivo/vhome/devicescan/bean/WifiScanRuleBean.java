/*
 * Carries the match settings for one Wi-Fi scan rule: a manufacturer code string, a main regex
 * string and four WifiItem fields for type, subtype, sn and mode. The strings default to empty,
 * and the items stay null until they are set. clone and toString cover all six fields.
 */
package com.vivo.vhome.devicescan.bean;

/**
 * WIFI扫描匹配字段
 */
public class WifiScanRuleBean {

    /**
     * 厂商代码
     */
    private String vivoManufacturerCode = "";
    /**
     * 主正则表达式
     */
    private String mainRegex = "";


    /**
     * type 类型编码
     */
    private WifiItem type;
    /**
     * subtype 子类型编码
     */
    private WifiItem subtype;

    /**
     *
     * sn 设备标识
     */
    private WifiItem sn;


    /**
     *
     * mode 配网类型
     */
    private WifiItem mode;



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

    public WifiItem getType() {
        return type;
    }

    public void setType(WifiItem type) {
        this.type = type;
    }

    public WifiItem getSubtype() {
        return subtype;
    }

    public void setSubtype(WifiItem subtype) {
        this.subtype = subtype;
    }

    public WifiItem getSn() {
        return sn;
    }

    public void setSn(WifiItem sn) {
        this.sn = sn;
    }

    public WifiItem getMode() {
        return mode;
    }

    public void setMode(WifiItem mode) {
        this.mode = mode;
    }

    /**
     * Copies each field by setter into a fresh instance rather than calling super.clone, so
     * Cloneable is not needed. The WifiItem references are shared, not duplicated, so changing an
     * item reached through the copy also changes it for this bean.
     */
    @Override
    public WifiScanRuleBean clone(){
        WifiScanRuleBean clone = new WifiScanRuleBean();
        clone.setMainRegex(mainRegex);
        clone.setMode(mode);
        clone.setSn(sn);
        clone.setSubtype(subtype);
        clone.setType(type);
        clone.setVivoManufacturerCode(vivoManufacturerCode);
        return clone;
    }

    /**
     * Each WifiItem is printed through its own toString, and an unset item prints as null.
     */
    @Override
    public String toString() {
        return "WifiScanRuleBean{" +
                "vivoManufacturerCode='" + vivoManufacturerCode + '\'' +
                ", mainRegex='" + mainRegex + '\'' +
                ", type=" + type +
                ", subtype=" + subtype +
                ", sn=" + sn +
                ", mode=" + mode +
                '}';
    }
}
