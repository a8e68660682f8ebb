package com.vivo.vhome.matter.quick.bean;

/**
 * An app (another fabric) that a Matter device is connected to: its fabric index as the id, and
 * its fabric label, or the vendor id in hex when it has none, as the name.
 */
public class ConnectedApp {
    private String id;
    private String appName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
