package com.vivo.vhome.smartWidget.model;

import java.io.Serializable;
import java.util.List;

/**
 * 设备状态查询的响应
 */
public class DeviceStatusResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String msg;
    private List<DeviceStatus> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DeviceStatus> getData() {
        return data;
    }

    public void setData(List<DeviceStatus> data) {
        this.data = data;
    }
}
