/*
 * Decides whether a device qualifies for the responsive layout. It matches only when the device
 * type string equals "foldable_unfold" and the responsive state is one of four listed values. It
 * returns false for null input or any other type.
 */
package com.vivo.responsivecore.rxuiattrs.impl.strategy;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.rxui.util.LogUtils2;

public class FoldableStrategy implements ResponseChecker {

    @Override
    public boolean matches(DeviceInfo2 deviceInfo) {
        if (deviceInfo != null) {
            LogUtils2.logCtrlDebug("FoldableStrategy", "checkResponse getDeviceState :"
                    + deviceInfo.getResponsiveState() + ", deviceType :" + deviceInfo.getDeviceType());
            // TextUtils.equals compares string content and accepts a null type, which then fails
            // the match.
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int responsiveState = deviceInfo.getResponsiveState();
                return responsiveState == 1
                        || responsiveState == 240
                        || responsiveState == 15
                        || responsiveState == 16;
            }
        }
        return false;
    }
}
