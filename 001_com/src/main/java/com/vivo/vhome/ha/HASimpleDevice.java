package com.vivo.vhome.ha;

/**
 * The device a bind code was issued for: its name, its id on the HA side and its category.
 */
public class HASimpleDevice {

    private String deviceName;
    private String cpDeviceId;
    private String productId;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        this.cpDeviceId = cpDeviceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
