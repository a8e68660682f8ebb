/*
 * Declares listener callbacks for a finished network configuration with device and bind data,
 * opening a package's main page, and a Bundle request with plugin hash.
 */
package com.vivo.iot.sdk.core.iotfaces;

import android.os.Bundle;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkDeviceBindData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;

public interface IPluginManagerListener {
    void onConfigNetworkFinish(SdkDeviceInfo sdkDeviceInfo, SdkDeviceBindData sdkDeviceBindData);
    void jumpMainPage(String pkgName);
    void request(Bundle bundle, IVOptCallback callback, String pluginHash, String qappPackage);

}
