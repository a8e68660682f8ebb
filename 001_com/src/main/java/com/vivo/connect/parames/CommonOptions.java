package com.vivo.connect.parames;

/**
 * 连接操作的通用参数：服务 id 与对端设备 id，以 JSON 传给连接服务
 */
public class CommonOptions {

    private String serviceId;

    private String deviceId;

    public CommonOptions(String serviceId, String deviceId) {
        this.serviceId = serviceId;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "CommonOptions{serviceId='" + serviceId + "', deviceId='" + deviceId + "'}";
    }
}
