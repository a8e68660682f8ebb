/*
 * Tracks whether an activity's display should use the responsive layout and hands the actual test
 * to a pluggable ResponseChecker. attach reads the activity's device info to seed the state. Later
 * onDisplayChanged calls compare the new info with the last one seen and run the checker again
 * only when rotation, responsive state or device type differ. updateResponseState reports true
 * only on an actual flip, so callers can react just to changes.
 */
package com.vivo.responsivecore.rxuiattrs.impl.strategy;

import android.app.Activity;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DisplayManager2;
import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.responsivecore.rxuiattrs.api.ResponseController;
import com.vivo.rxui.util.LogUtils2;

/**
 * 折叠屏响应
 */
public class ResponseStrategy implements ResponseController {

    /**
     * Stays false until attach or onDisplayChanged sets it, and isResponsive returns it as is.
     */
    public boolean responsive;
    public DeviceInfo2 lastDevice = null;
    public ResponseChecker checker;

    public ResponseStrategy(ResponseChecker responseChecker) {
        checker = responseChecker;
    }

    @Override
    public void attach(Activity activity) {
        // 获取设备状态响应客户端
        lastDevice = DisplayManager2.getInstance().getActivityDeviceInfo(activity);
        boolean response = checkDevice(lastDevice);
        updateResponseState(response);
    }

    @Override
    public boolean isResponsive() {
        // 必须调用attach方法
        return responsive;
    }

    @Override
    public boolean onDisplayChanged(DeviceInfo2 deviceInfo) {
        if (deviceInfo == null) {
            LogUtils2.logError("ResponseStrategy", "onDisplayChanged deviceInfo null");
            return false;
        }

        // A repeat of the last seen rotation, state and type is reported as no change. A null
        // lastDevice, as before any attach, always passes through.
        if (lastDevice != null
                && lastDevice.getRotation() == deviceInfo.getRotation()
                && lastDevice.getResponsiveState() == deviceInfo.getResponsiveState()
                && lastDevice.getDeviceType() == deviceInfo.getDeviceType()) {
            LogUtils2.warnLog("ResponseStrategy", "onDisplayChanged is not changed!");
            return false;
        }
        LogUtils2.logCtrlDebug("ResponseStrategy", "onDisplayChanged deviceInfo:" + deviceInfo.toString());
        // lastDevice is updated before the check, so the next call compares against this info.
        lastDevice = deviceInfo;
        boolean response = checkDevice(deviceInfo);
        return updateResponseState(response);
    }

    /**
     * Example: responsive false and response true sets the field to true and returns true. A
     * second call with true then returns false.
     */
    public final boolean updateResponseState(boolean response) {
        LogUtils2.logCtrlDebug("ResponseStrategy", "updateResponseState from :" + responsive + ", to " + response);
        if (responsive != response) {
            responsive = response;
            return true;
        }
        return false;
    }

    /**
     * 检测设备状态
     *
     * @param deviceInfo device
     * @return valid
     */
    public boolean checkDevice(DeviceInfo2 deviceInfo) {
        // Without a checker, every device counts as non-responsive.
        if (checker != null) {
            return checker.matches(deviceInfo);
        }
        return false;
    }
}
