package com.vivo.vhome.matter.bean.quick;

import com.vivo.vhome.matter.bean.PropertyState;
import java.util.ArrayList;
import java.util.List;

/**
 * A sub-device of a Matter bridge as a quick app sees it: its ids, name, icon, online state (1 online, 0 offline) and properties.
 */
public class QuickSubDevice {
    private String deviceId;
    private int online;
    private String icon;
    private String deviceName;
    private String deviceUuid;
    private String className;
    private String manufacturerId;
    private String category;
    private String productId;
    private List<PropertyState> propList = new ArrayList<>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<PropertyState> getPropList() {
        return propList;
    }

    public void addPropItem(PropertyState prop) {
        propList.add(prop);
    }
}
