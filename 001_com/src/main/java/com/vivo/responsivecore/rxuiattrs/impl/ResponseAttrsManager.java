package com.vivo.responsivecore.rxuiattrs.impl;

import android.app.Activity;
import android.view.View;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DisplayManager2;
import com.vivo.responsivecore.ResponsiveLayout;
import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.responsivecore.rxuiattrs.api.ViewAttrsBinder;
import com.vivo.responsivecore.rxuiattrs.impl.view.ResponseAttrsView;

/**
 * Holds whether responsive attributes are on for the current device (asked of the checker) and
 * applies or reverts them on the views of an activity's content.
 */
public class ResponseAttrsManager {
    private final ResponseChecker checker;
    private final ViewAttrsBinder binder = new ResponseAttrsView();
    private ResponsiveLayout responsiveLayout;
    private boolean enabled;

    private ResponseAttrsManager(ResponseChecker checker) {
        this.checker = checker;
    }

    public static ResponseAttrsManager create(ResponseChecker checker) {
        return new ResponseAttrsManager(checker);
    }

    public void init(Activity activity) {
        if (activity != null) {
            onDeviceInfoChanged(DisplayManager2.getInstance().getActivityDeviceInfo(activity));
        }
    }

    public void setResponsiveLayout(ResponsiveLayout responsiveLayout) {
        this.responsiveLayout = responsiveLayout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        enabled = checker != null && deviceInfo != null && checker.matches(deviceInfo);
    }

    /** Re-evaluates the attributes of the whole tree under root for the new device info. */
    public void onDisplayChanged(View root, DeviceInfo2 deviceInfo) {
        onDeviceInfoChanged(deviceInfo);
        binder.onResponsiveChanged(root, deviceInfo);
        if (enabled) {
            binder.applyResponse(root);
        } else {
            binder.revertResponse(root);
        }
    }

    /** Applies the state-dependent attributes of a view for the device info. */
    public void applyAttrs(View view, DeviceInfo2 deviceInfo) {
        binder.onResponsiveChanged(view, deviceInfo);
    }

    /** Applies the attributes of a view that has no responsive state. */
    public void refreshAttrs(View view) {
        binder.applyResponse(view);
    }
}
