package com.vivo.vhome.presenter;

import android.app.Activity;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Opens the control page of a device of the account: its plugin is loaded first, then the device
 * is controlled, or authorized first when its manufacturer's authorization is missing.
 */
public class DeviceControlPresenter implements SdkHelper.LoadCallback {
    private static final String TAG = "DeviceControlPresenter";

    private final Activity activity;
    private final int rs;
    private final SdkHelper sdkHelper;
    private DeviceInfo deviceInfo;

    public DeviceControlPresenter(Activity activity, int lastPage, int rs) {
        this.activity = activity;
        this.rs = rs;
        sdkHelper = new SdkHelper(activity);
        sdkHelper.init();
    }

    public void operateDevice(DeviceInfo device) {
        // A device controlled in its maker's own app is handed over there.
        if (AuthManager.getInstance().isJumpToThirdApp(activity, device, false)) {
            return;
        }
        deviceInfo = device;
        sdkHelper.setDeviceInfo(device);
        sdkHelper.startUpPluginSdk(this, true);
    }

    @Override
    public void onLoadSdkEnd(boolean manual, PluginInfo pluginInfo) {
        VHomeLog.logVerbose(TAG, "[onLoadSdkEnd] " + pluginInfo);
        if (pluginInfo == null || deviceInfo == null || activity.isFinishing()) {
            return;
        }
        if (AuthManager.getInstance().isAuthSatisfied(deviceInfo)) {
            IotController.getInstance().startControl(deviceInfo, pluginInfo, null, "iot", false, rs);
        } else {
            IotController.getInstance().startAuth(deviceInfo, pluginInfo, null, 9, "iot");
        }
    }

    @Override
    public void onLoadSdkFailed(int reason) {
        // Reason 1 is a network failure; the others are not shown.
        if (reason == 1 && !activity.isFinishing()) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
        }
    }
}
