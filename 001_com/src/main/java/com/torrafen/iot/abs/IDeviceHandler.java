package com.torrafen.iot.abs;

import com.torrafen.iot.entity.ConnectData;
import com.torrafen.iot.entity.ControllData;
import com.torrafen.iot.entity.DeviceInfo;

import java.util.Map;

/**
 * The device handler a plugin registers under key 1 of PluginBaseApplication.getIotHandlers();
 * the host calls these methods by name.
 */
public interface IDeviceHandler {

    void scanDevice(long timeout, IOperationCallback callback);

    void getVersion(IOperationCallback callback);

    void getDeviceInfoByQrCode(String url, IOperationCallback callback);

    void startConfigDevice(ConnectData connectData, DeviceInfo deviceInfo, IOperationCallback callback);

    void stopConfigureDevice(IOperationCallback callback);

    void queryDeviceStatus(DeviceInfo deviceInfo, IOperationCallback callback);

    void updateDeviceStatus(DeviceInfo deviceInfo, ControllData controllData, IOperationCallback callback);

    void encodeData(String input, String type, IOperationCallback callback);

    void decodeData(String input, String type, IOperationCallback callback);

    void startScanDeviceWifi(String input, IOperationCallback callback);

    void stopScanDeviceWifi(String input, IOperationCallback callback);

    void setAccount(Map<String, String> account, IOperationCallback callback);
}
