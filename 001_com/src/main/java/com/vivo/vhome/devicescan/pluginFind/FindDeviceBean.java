package com.vivo.vhome.devicescan.pluginFind;

/**
 * A device a plugin's find call reports: its maker, category, series, MAC and device id.
 */
public class FindDeviceBean {
    private String manufacturer;
    private String category;
    private String series;
    private String mac;
    private String deviceId;

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCategory() {
        return category;
    }

    public String getSeries() {
        return series;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
