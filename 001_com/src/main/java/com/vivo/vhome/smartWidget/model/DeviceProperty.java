package com.vivo.vhome.smartWidget.model;

/**
 * One value of an enumerated device property (for example an air conditioner's mode) with the
 * description shown for it.
 */
public class DeviceProperty {
    private String value;
    private String description;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
