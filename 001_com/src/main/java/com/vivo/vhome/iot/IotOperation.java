/*
 * Declares the three ways to start a plugin for a device (config, control and auth), each given
 * the device and plugin records, a result callback and a device id; ActivityStarter implements it.
 */
package com.vivo.vhome.iot;

import android.app.Activity;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;

public interface IotOperation {
    void startConfig(Activity activity, DeviceInfo info, PluginInfo pluginInfo, IOperationCallback callback, String deviceId, int networkType);
    void startControl(DeviceInfo info, PluginInfo pluginInfo, IOperationCallback callback, String deviceId, boolean masterMuted, int networkType);
    void startAuth(DeviceInfo info, PluginInfo pluginInfo, IOperationCallback callback, int operateType, String deviceId);
}
