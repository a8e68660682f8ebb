package com.vivo.vhome.smartWidget.model;

import android.text.TextUtils;

import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个设备的状态，服务器查询设备状态的结果
 */
public class DeviceStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private int result;
    private long deviceId;
    private String manufacturerId;
    private String cpDeviceId;
    private String deviceName;
    private int online;
    private Status status;
    private Status originStatus;
    private String description;
    private String productImg;
    private int roomId;
    private String roomName;
    private ConTemperatureRange temperatureRange = new ConTemperatureRange();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getOriginStatus() {
        return originStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public ConTemperatureRange getTemperatureRange() {
        return temperatureRange;
    }

    /**
     * 多路开关（插座）的各路开关，名字为 name 加序号
     */
    public List<MultiPowerBean> getMultiPowerList(String name) {
        List<MultiPowerBean> list = new ArrayList<>();
        if (status == null) {
            return list;
        }
        for (int i = 1; i <= 4; i++) {
            String power = status.getMultiPower(i);
            if (TextUtils.isEmpty(power)) {
                continue;
            }
            MultiPowerBean bean = new MultiPowerBean();
            bean.setSwitchKey("vivo_std_power_" + i);
            bean.setSwitchName(name + i);
            bean.setPowerOn(TextUtils.equals(power, "on"));
            bean.setEndpointId(i);
            list.add(bean);
        }
        return list;
    }
}
