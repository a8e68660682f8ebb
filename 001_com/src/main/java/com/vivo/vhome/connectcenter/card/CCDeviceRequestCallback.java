package com.vivo.vhome.connectcenter.card;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;

/**
 * Receives the device and its parsed property when a request ends.
 */
public interface CCDeviceRequestCallback {
    void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty deviceProperty);
}
