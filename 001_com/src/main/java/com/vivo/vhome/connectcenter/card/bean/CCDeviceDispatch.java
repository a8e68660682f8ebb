/*
 * Builds a dispatch target from a connection-center DeviceInfo, converting its id with
 * CCUtils.getIotDeviceId; the constructor sets only deviceId, so serviceId and option start null.
 */
package com.vivo.vhome.connectcenter.card.bean;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.connectcenter.card.CCUtils;

public class CCDeviceDispatch {
    public String deviceId;
    public String serviceId;
    public String option;

    public CCDeviceDispatch(DeviceInfo deviceInfo) {
        this.deviceId = CCUtils.getIotDeviceId(deviceInfo.getDeviceId());
    }
}
