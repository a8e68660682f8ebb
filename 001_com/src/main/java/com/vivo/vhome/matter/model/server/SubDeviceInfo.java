/*
 * Serializable bean that carries one sub-device's UUID, name, room, product type, manufacturer,
 * settings string and property definitions, with plain getters, setters and a brace-wrapped
 * toString.
 */
package com.vivo.vhome.matter.model.server;

import java.io.Serializable;
import java.util.List;

public class SubDeviceInfo implements Serializable {
    private String deviceUuid;
    private String deviceName;
    /**
     * roomId and productTypeId are primitives, so an unset bean reports 0 rather than null.
     */
    private long roomId;
    private int productTypeId;
    private String manufacturerId;
    private String deviceSetting;
    /**
     * Property definitions, such as those built by the cluster transforms. setProps keeps the
     * caller's list reference, so later changes to that list show up here.
     */
    private List<ModelProp> props;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getDeviceSetting() {
        return deviceSetting;
    }

    public void setDeviceSetting(String deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    public List<ModelProp> getProps() {
        return props;
    }

    public void setProps(List<ModelProp> props) {
        this.props = props;
    }

    @Override
    public String toString() {
        return "{" +
                "deviceUuid='" + deviceUuid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", roomId=" + roomId +
                ", productTypeId=" + productTypeId +
                ", manufacturerId='" + manufacturerId + '\'' +
                ", deviceSetting='" + deviceSetting + '\'' +
                ", props=" + props +
                '}';
    }
}
