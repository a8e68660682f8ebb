package com.vivo.responsivecore.rxuiattrs.api;

import com.vivo.responsivecore.DeviceInfo2;

/** Decides whether responsive attributes apply on a device. */
public interface ResponseChecker {
    boolean matches(DeviceInfo2 deviceInfo);
}
