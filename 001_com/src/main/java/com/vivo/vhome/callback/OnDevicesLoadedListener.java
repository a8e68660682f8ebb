/*
 * Single-method callback reporting an error code, a device list and a cache flag.
 */
package com.vivo.vhome.callback;

import com.vivo.vhome.db.DeviceInfo;

import java.util.ArrayList;

/**
 * 设备加载完成回调
 *
 */
public interface OnDevicesLoadedListener {
    void onResponse(int errorCode, ArrayList<DeviceInfo> devices, boolean isFromCache);
}
