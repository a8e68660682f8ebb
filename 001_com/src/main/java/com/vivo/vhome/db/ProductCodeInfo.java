/*
 * Serializable description of a product code. It holds a protocol version, the vendor's id, name
 * and code, a main and a sub product each with a code string, a numeric code and a name, and a
 * category. Strings default to an empty string and numeric codes to -1; accessors store and return
 * values unchanged.
 */
package com.vivo.vhome.db;

import java.io.Serializable;

public class ProductCodeInfo implements Serializable {

    /**
     * With a fixed stream id, adding or removing fields does not by itself make older serialized
     * forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 协议版本
     */
    private String protocolVersion = "";
    /**
     * 厂商识别码
     */
    private String vendorId = "";
    /**
     * 厂商名字
     */
    private String vendorName = "";
    /**
     * 厂商编号
     */
    private String vendorCode = "";
    /**
     * 主产品码
     */
    private String mainProductCode = "";
    /**
     * Stored as a boxed Long but read and written through primitive long accessors, which unbox
     * and box; the -1 default stays until setMainCode is called.
     */
    private Long mainCode = -1L;
    private String mainName = "";
    /**
     * 子产品码
     */
    private String subProductCode = "";
    /**
     * Works the same way as mainCode: boxed storage, primitive accessors, and -1 until setSubCode
     * is called.
     */
    private Long subCode = -1L;
    private String subName = "";
    /**
     * Reached through getmCategory and setmCategory, whose names keep the m prefix.
     */
    private String mCategory = "";

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getMainProductCode() {
        return mainProductCode;
    }

    public void setMainProductCode(String mainProductCode) {
        this.mainProductCode = mainProductCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    /**
     * Unboxes mainCode. The setter takes a primitive, so setter calls can never store null here.
     */
    public long getMainCode() {
        return mainCode;
    }

    public void setMainCode(long mainCode) {
        this.mainCode = mainCode;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    public long getSubCode() {
        return subCode;
    }

    public void setSubCode(long subCode) {
        this.subCode = subCode;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    @Override
    public String toString() {
        // Prints every field, including both numeric codes.
        return "ProductCodeInfo{" +
                "protocolVersion='" + protocolVersion + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", vendorName='" + vendorName + '\'' +
                ", vendorCode='" + vendorCode + '\'' +
                ", mainProductCode='" + mainProductCode + '\'' +
                ", mainCode=" + mainCode +
                ", mainName='" + mainName + '\'' +
                ", subProductCode='" + subProductCode + '\'' +
                ", subCode=" + subCode +
                ", subName='" + subName + '\'' +
                ", mCategory='" + mCategory + '\'' +
                '}';
    }

    /**
     * Returns the literal 1L instead of reading serialVersionUID, so the two must be changed
     * together if the id ever changes.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }
}
