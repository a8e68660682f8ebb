/*
 * Holds the manufacturer id, device id, MAC, IP and router text of a found device, each starting
 * as an empty string rather than null.
 */
package com.vivo.vhome.db;

public class FoundDeviceInfo extends BaseInfo {
    /**
     * Because of the empty-string defaults, the getters return non-null values until a setter
     * stores null, since none of the setters checks its argument.
     */
    private String mManufacturerId = "";
    private String mDeviceId = "";
    private String mDeviceMac = "";
    private String mDeviceIp = "";
    private String mDeviceRouter = "";

    public String getManufacturerId() {
        return mManufacturerId;
    }

    public void setManufacturerId(String mManufacturerId) {
        this.mManufacturerId = mManufacturerId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public void setDeviceMac(String mDeviceMac) {
        this.mDeviceMac = mDeviceMac;
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    public void setDeviceIp(String mDeviceIp) {
        this.mDeviceIp = mDeviceIp;
    }

    public String getDeviceRouter() {
        return mDeviceRouter;
    }

    public void setDeviceRouter(String mDeviceRouter) {
        this.mDeviceRouter = mDeviceRouter;
    }
}
