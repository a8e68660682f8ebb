package com.vivo.vhome.ha;

/**
 * The result of binding a Home Assistant device by its bind code.
 */
public class BindResult {
    private String state;
    private String deviceUuid;
    private String deviceName;
    private String deviceCategory;
    private String deviceSeries;

    public String getState() {
        return state;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceSeries() {
        return deviceSeries;
    }
}
