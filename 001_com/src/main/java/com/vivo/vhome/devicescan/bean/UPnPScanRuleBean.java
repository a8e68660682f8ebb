package com.vivo.vhome.devicescan.bean;

/**
 * One UPnP scan rule of upnp_scan_rule.xml: the maker's code and the device description fields
 * a found device is matched on.
 */
public class UPnPScanRuleBean {
    private String vivoManufacturerCode;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String modelNumber;

    public void setVivoManufacturerCode(String vivoManufacturerCode) {
        this.vivoManufacturerCode = vivoManufacturerCode;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public UPnPScanRuleBean clone() {
        UPnPScanRuleBean clone = new UPnPScanRuleBean();
        clone.setVivoManufacturerCode(vivoManufacturerCode);
        clone.setFriendlyName(friendlyName);
        clone.setManufacturer(manufacturer);
        clone.setModelName(modelName);
        clone.setModelNumber(modelNumber);
        return clone;
    }
}
