/*
 * Plain data holder for one manufacturer's QR code rule: a main regex that must match the code
 * text, plus a sub-regex with a start position and a length for each of device class, type, SN and
 * mode. It has no logic beyond accessors and toString, so any checking of these values is left to
 * the code that reads them.
 */
package com.vivo.vhome.qrcode;

public class QrcodeDeviceRule {
    private String manufacturer;//厂商标识
    private String matchRegex;//定义主匹配规则

    /**
     * Class, type, SN and mode each use the same triple of sub-regex, position and length. Int
     * members start at 0 and String members at null until set, and no setter checks its argument.
     */
    private String classSubregex;//设备Class类型截取正则
    private int classPosition;//设备Class类型开始位置
    private int classLen;//设备Class类型截取长度

    private String typeSubregex;//设备Type类型截取正则
    private int typePosition;//设备type类型开始位置
    private int typeLen;//设备type类型截取长度

    private String snSubregex;//设备SN截取正则
    private int snPosition;//设备SN开始位置
    private int snLen;//设备SN类型截取长度

    private String modeSubregex;//设备MODE截取正则
    private int modePosition;//设备MODE开始位置
    private int modeLen;//设备MODE类型截取长度

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMatchRegex() {
        return matchRegex;
    }

    public void setMatchRegex(String matchRegex) {
        this.matchRegex = matchRegex;
    }

    public String getClassSubregex() {
        return classSubregex;
    }

    public void setClassSubregex(String classSubregex) {
        this.classSubregex = classSubregex;
    }

    public int getClassPosition() {
        return classPosition;
    }

    public void setClassPosition(int classPosition) {
        this.classPosition = classPosition;
    }

    public int getClassLen() {
        return classLen;
    }

    public void setClassLen(int classLen) {
        this.classLen = classLen;
    }

    public String getTypeSubregex() {
        return typeSubregex;
    }

    public void setTypeSubregex(String typeSubregex) {
        this.typeSubregex = typeSubregex;
    }

    public int getTypePosition() {
        return typePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public int getTypeLen() {
        return typeLen;
    }

    public void setTypeLen(int typeLen) {
        this.typeLen = typeLen;
    }

    public String getSnSubregex() {
        return snSubregex;
    }

    public void setSnSubregex(String snSubregex) {
        this.snSubregex = snSubregex;
    }

    public int getSnPosition() {
        return snPosition;
    }

    public void setSnPosition(int snPosition) {
        this.snPosition = snPosition;
    }

    public int getSnLen() {
        return snLen;
    }

    public void setSnLen(int snLen) {
        this.snLen = snLen;
    }

    public String getModeSubregex() {
        return modeSubregex;
    }

    public void setModeSubregex(String modeSubregex) {
        this.modeSubregex = modeSubregex;
    }

    public int getModePosition() {
        return modePosition;
    }

    public void setModePosition(int modePosition) {
        this.modePosition = modePosition;
    }

    public int getModeLen() {
        return modeLen;
    }

    public void setModeLen(int modeLen) {
        this.modeLen = modeLen;
    }

    /**
     * The labels differ from the member names (matchregex and the deviceClass_, deviceType_,
     * deviceSn_ and deviceMode_ prefixes), so log searches must use these keys. Unset strings
     * print as the quoted text null.
     */
    @Override
    public String toString() {
        return "QRCodeDeviceInfoRule{" +
                "manufacturer='" + manufacturer + '\'' +
                ", matchregex='" + matchRegex + '\'' +
                ", deviceClass_subregex='" + classSubregex + '\'' +
                ", deviceClass_position=" + classPosition +
                ", deviceClass_len=" + classLen +
                ", deviceType_subregex='" + typeSubregex + '\'' +
                ", deviceType_position=" + typePosition +
                ", deviceType_len=" + typeLen +
                ", deviceSn_subregex='" + snSubregex + '\'' +
                ", deviceSn_position=" + snPosition +
                ", deviceSn_len=" + snLen +
                ", deviceMode_subregex='" + modeSubregex + '\'' +
                ", deviceMode_position=" + modePosition +
                ", deviceMode_len=" + modeLen +
                '}';
    }
}
