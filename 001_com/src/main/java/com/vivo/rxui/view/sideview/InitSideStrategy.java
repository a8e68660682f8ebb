package com.vivo.rxui.view.sideview;

import com.vivo.responsivecore.DeviceInfo2;

/**
 * Decides the state a {@link SideView} starts in (0, 1 or 2) from the device and its parameters.
 */
public interface InitSideStrategy {
    int decideState(SideView sideView, DeviceInfo2 deviceInfo, InitSideParam param);
}
