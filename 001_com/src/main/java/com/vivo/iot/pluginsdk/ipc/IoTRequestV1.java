package com.vivo.iot.pluginsdk.ipc;

import com.vivo.iot.pluginsdk.ipc.entity.BluetoothDeviceInfo;

/**
 * A plugin request: the device it is about and the function to run on it; sent serialized by Gson.
 */
public class IoTRequestV1 {
    private BluetoothDeviceInfo data;
    private Function function;

    public IoTRequestV1(BluetoothDeviceInfo data, Function function) {
        this.data = data;
        this.function = function;
    }
}
