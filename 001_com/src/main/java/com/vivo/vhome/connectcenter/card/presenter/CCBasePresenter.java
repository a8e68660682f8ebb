/*
 * Declares the steps a per-type card presenter performs: fill its property from a DeviceStatus,
 * load extra model data and report through the listener, compute the using state, report power,
 * and attach the card's actions to a DeviceInfo.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import android.content.Context;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.smartWidget.model.DeviceStatus;

public interface CCBasePresenter {
    void initDeviceSelfInfo(CCCardDeviceProperty cardDeviceProperty, DeviceStatus deviceStatus);
    void requestDeviceModelData(Context context, DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty, CCPresenterListener ccPresenterListener);
    int getUsingState(DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty);
    boolean hasPowerOn(CCCardDeviceProperty cardDeviceProperty);
    void createActionFunction(Context context, DeviceInfo deviceInfo, CCCardDeviceProperty cardDeviceProperty);
}
