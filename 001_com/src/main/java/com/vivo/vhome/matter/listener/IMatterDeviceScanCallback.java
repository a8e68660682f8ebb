/*
 * Callback that receives the list of CHIPDeviceInfo entries a device scan produced.
 */
package com.vivo.vhome.matter.listener;

import com.vivo.vhome.matter.bean.CHIPDeviceInfo;

import java.util.List;

public interface IMatterDeviceScanCallback {

    void onDeviceScanResult(List<CHIPDeviceInfo> deviceInfos);
}
