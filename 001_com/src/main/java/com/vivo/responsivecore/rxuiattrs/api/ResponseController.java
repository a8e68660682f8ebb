package com.vivo.responsivecore.rxuiattrs.api;

import android.app.Activity;

import com.vivo.responsivecore.DeviceInfo2;

/** Follows an activity's device info and tells whether the responsive layout is on. */
public interface ResponseController {
    void attach(Activity activity);

    boolean isResponsive();

    boolean onDisplayChanged(DeviceInfo2 deviceInfo);
}
