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
 * 打开设备的控制页: 先载入设备的插件(快应用或插件 SDK), 授权已满足时直接控制, 否则先走授权.
 * 与首页设备卡片点击的流程相同, 供主页处理外部转来的"操作设备"事件.
 */
public class DeviceControlPresenter implements SdkHelper.LoadCallback {
    private static final String TAG = "DeviceControlPresenter";

    private final Activity activity;
    /**
     * 进入控制前所在页面, 与配网 presenter 的来源一致
     */
    private final int lastPage;
    /**
     * 上报来源
     */
    private final int rs;
    private final SdkHelper sdkHelper;
    private DeviceInfo controlDeviceInfo = null;

    public DeviceControlPresenter(Activity activity, int lastPage, int rs) {
        this.activity = activity;
        this.lastPage = lastPage;
        this.rs = rs;
        sdkHelper = new SdkHelper(activity);
        sdkHelper.init();
    }

    /**
     * 打开设备的控制页; 需要跳到第三方应用的设备交给第三方应用
     */
    public void operateDevice(DeviceInfo deviceInfo) {
        VHomeLog.logInfo(TAG, "[operateDevice] lastPage = " + lastPage + ", device = " + deviceInfo);
        if (AuthManager.getInstance().isJumpToThirdApp(activity, deviceInfo, false)) {
            return;
        }
        controlDeviceInfo = deviceInfo;
        sdkHelper.setDeviceInfo(deviceInfo);
        sdkHelper.startUpPluginSdk(this, true);
    }

    @Override
    public void onLoadSdkEnd(boolean manual, PluginInfo pluginInfo) {
        if (pluginInfo == null || controlDeviceInfo == null || activity.isFinishing()) {
            return;
        }
        if (AuthManager.getInstance().isAuthSatisfied(controlDeviceInfo)) {
            IotController.getInstance().startControl(controlDeviceInfo, pluginInfo, null, "iot", false, rs);
        } else {
            IotController.getInstance().startAuth(controlDeviceInfo, pluginInfo, null, 9, "iot");
        }
    }

    @Override
    public void onLoadSdkFailed(int reason) {
        VHomeLog.logInfo(TAG, "[onLoadSdkFailed] reason = " + reason);
        if (reason == SdkHelper.REASON_NETWORK_ERROR && !activity.isFinishing()) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
        }
    }
}
