package com.vivo.vhome.server.response;

/**
 * A device that measures the home environment, and what it measures. The environment setting
 * page also uses it for its rows: show level 1 is an environment's title row, 2 a device row.
 */
public class EnvironmentDevice {
    private long deviceId;
    private String deviceName;
    private String environmentName;
    private int showLevel;
    private boolean selected;
    private int status;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
