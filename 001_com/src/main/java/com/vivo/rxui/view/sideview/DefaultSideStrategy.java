/*
 * Picks an initial side state code of 0, 1 or 2 from the view, the device info and InitSideParam.
 * Any null input gives 0, and disabled sliding or an unhandled showType fall back to the edit
 * flag. showType 1 yields 0 only for compress states 6 or 7. showType 0 depends on a 90-degree
 * rotation, the multi-state change flag and the device's responsive state.
 */
package com.vivo.rxui.view.sideview;

import android.view.Surface;

import com.vivo.responsivecore.DeviceInfo2;

public class DefaultSideStrategy implements InitSideStrategy {

    @Override
    public int decideState(SideView sideView, DeviceInfo2 sDeviceInfo, InitSideParam param) {
        if (sideView == null || sDeviceInfo == null || param == null) {
            return 0;
        }
        boolean edit = param.isEdit();

        if (!param.isEnableSlide()) {
            return edit ? 1 : 0;
        }

        if (param.getShowType() == 1) {
            if ((param.getCompressState() == 6) || (param.getCompressState() == 7)) {
                return 0;
            }
            return 1;
        }

        if (param.getShowType() == 0) {
            if (sDeviceInfo.getRotation() == Surface.ROTATION_90) {
                if (param.isMultStateChanged()) {
                    // Only a rotated layout whose multi-state flag changed can return 2, and only
                    // while the supply side is shown.
                    if (sideView.isSupplySideShow()) {
                        return 2;
                    }
                    if (sideView.isSupplySideHide() || sideView.isSideShow() || edit) {
                        return 1;
                    }
                    return 0;
                }
                return edit ? 1 : 0;
            }

            if (sDeviceInfo.getResponsiveState() == 32
                    || sDeviceInfo.getResponsiveState() == 64
                    || sDeviceInfo.getResponsiveState() == 128
                    || sDeviceInfo.getResponsiveState() == 256
                    || (param.getCompressState() == 6
                    || param.getCompressState() == 7)) {
                return 0;
            }

            return 1;
        }

        return edit ? 1 : 0;
    }
}
