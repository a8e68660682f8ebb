/*
 * Holds identity data for one bridge: numeric vendor and product ids, a manufacturer id string, a
 * device id and a device UUID. The constructor sets every field, and setters can change any of
 * them afterwards. toString prints all five fields for logging and quotes the three strings.
 */
package com.vivo.vhome.matter.bean;

/**
 * 描述 : Bridge信息
 */
public class Bridge {
    private int vendorId;
    private int productId;
    private String manufacturerId;

    private String deviceId;
    private String deviceUuid;

    /**
     * The parameter order puts deviceUuid before deviceId; since both are Strings, swapping them
     * at a call site still compiles but stores each value in the other field.
     */
    public Bridge(int vendorId, int productId, String manufacturerId, String deviceUuid, String deviceId) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.manufacturerId = manufacturerId;
        this.deviceUuid = deviceUuid;
        this.deviceId = deviceId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    @Override
    public String toString() {
        return "{" +
                "vendorId=" + vendorId +
                ", productId=" + productId +
                ", manufacturerId='" + manufacturerId + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
