/*
 * Starts network configuration for a clicked device from a host Activity and carries the result on
 * to the device detail step. startConfig records the device, then sends it to a native guide page,
 * to a Wi-Fi connection page, or to the plugin path. The plugin path asks for storage permission
 * when the device supports plugins, then starts SdkHelper, whose onLoadSdkEnd callback hands the
 * device to IotController behind a loading dialog. A local broadcast receiver registered on that
 * path waits for a finish broadcast tagged with this Activity's simple name and merges
 * clicked-device fields into the returned device. The host must forward onResume,
 * onPermissionChecked and onDestroy for permission retries, pending results and cleanup to run.
 */
package com.vivo.vhome.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.DataReporter;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.sporthealth.ui.SportDeviceListActivity;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.ui.VHomeActivity;
import com.vivo.vhome.ui.WifiConnectionActivity;
import com.vivo.vhome.ui.WifiConnectionNewActivity;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.HomeSettings;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceConfigNetworkPresenter implements SdkHelper.LoadCallback {
    private static final String TAG = "DeviceConfigNetworkPresenter";

    /**
     * Traffic-source string set by startConfig and passed on to the Wi-Fi connection page,
     * IotController.startConfig and the detail page.
     */
    protected String configSource;

    /**
     * Set by startConfig and cleared by gotoDeviceDetail; while it is null, the receiver and
     * onLoadSdkEnd ignore their input.
     */
    protected DeviceInfo clickedDeviceInfo = null;
    protected int configType;

    /**
     * Device carried by the finish broadcast; it is non-null only until gotoDeviceDetail clears
     * it.
     */
    private DeviceInfo pendingDeviceInfo = null;
    private BroadcastReceiver configReceiver = null;
    private SdkHelper sdkHelper = null;
    private int requestCode;
    private BottomDialog loadingDialog = null;

    private Activity activity;

    /**
     * Set when the permission dialog sends the user to app settings, so the next onResume checks
     * the permission again and starts the SDK if it was granted.
     */
    private boolean waitingPermission = false;

    /**
     * Passed to startUpPluginSdk; when false, onLoadSdkEnd returns without starting any
     * configuration.
     */
    protected boolean pluginSdkEnabled = true;

    /**
     * True only from startConfig until the next onResume, or until onLoadSdkFailed reports error
     * code 1.
     */
    private boolean clicked = false;
    private WifiManager wifiManager;

    public DeviceConfigNetworkPresenter(Activity activity, int requestCode, int configType) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.configType = configType;
        wifiManager = (WifiManager) this.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void registerConfigReceiver() {

        // Drops any earlier receiver first, so repeated starts leave only one registered receiver.
        unregisterConfigReceiver();

        configReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String configFromActivity = intent.getStringExtra("config_from_cls");
                VHomeLog.logInfo(TAG, "[onReceive] " + configFromActivity + ", mActivity = " + activity.getClass().getSimpleName());
                // The expected name is the one onLoadSdkEnd hands to IotController.setConfigClass,
                // so only a broadcast tagged with this host's class name goes further.
                if (!TextUtils.equals(configFromActivity, activity.getClass().getSimpleName())) {
                    // 不是本Activity发出的配网完成广播，不关心
                    return;
                }

                Serializable object = intent.getSerializableExtra("device_item");
                if (!(object instanceof DeviceInfo)) {
                    VHomeLog.logInfo(TAG, "[onReceive] object is not DeviceInfo");
                    return;
                }

                if (clickedDeviceInfo == null) {
                    VHomeLog.logInfo(TAG, "[onReceive] mClickDeviceInfo null");
                    return;
                }

                pendingDeviceInfo = (DeviceInfo) object;
                gotoDeviceDetail();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.vhome.ACTION_CONFIGNETWORK_FINISH");
        // Registered on the application's LocalBroadcastManager, so it stays registered after the
        // Activity is gone unless onDestroy or a later registration removes it.
        LocalBroadcastManager.getInstance(VHomeApplication.getInstance()).registerReceiver(configReceiver, intentFilter);
    }

    private void unregisterConfigReceiver() {
        if (configReceiver != null) {
            LocalBroadcastManager.getInstance(VHomeApplication.getInstance()).unregisterReceiver(configReceiver);
            configReceiver = null;
        }
    }

    private void checkPermissionAndStart() {
        // With a debug config, permission and SdkHelper are skipped: a PluginInfo holding only the
        // debug rpk package name goes straight to onLoadSdkEnd.
        if (UnionDebug.hasDebugConfig()) {
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setRpkPackageName(UnionDebug.getDebugConfig().getRpkPackageName());
            onLoadSdkEnd(true, pluginInfo);
        } else if (clickedDeviceInfo.isPluginSupported()) {
            if (activity instanceof VHomeActivity) {
                ((VHomeActivity) activity).setStoragePermissionRs(1);
            }
            // The permission result comes back through onPermissionChecked, which starts the SDK
            // when the permission is granted.
            PermissionManager.requestStoragePermission(activity, requestCode);
        } else {
            startPluginSdk();
        }
        // The receiver is registered on all three branches, after the start call, because the
        // finish broadcast arrives only later.
        registerConfigReceiver();

    }

    /**
     * 是否点击过设备且设备信息仍在
     */
    public boolean hasClickedDevice() {
        return clicked && clickedDeviceInfo != null;
    }

    /**
     * SDK是否正在启动
     *
     * @return true启动中 false 没启动
     */
    public boolean isSdkStartingUp() {
        if (sdkHelper != null) {
            return sdkHelper.isIsStartUping();
        }
        return false;
    }

    /**
     * 设置配网类型并且开始配网
     */
    public void setConfigTypeAndStart(DeviceInfo deviceInfo, int configType) {
        this.configType = configType;
        startConfig(deviceInfo, false, "iot");
    }


    /**
     * Same as startConfig with no Wi-Fi check and source "iot".
     */
    public void start(DeviceInfo deviceInfo) {
        startConfig(deviceInfo, false, "iot");
    }


    /**
     * 单品开始配网
     *
     * @param deviceInfo      设备信息
     * @param checkNetwork    是否检测网络
     * @param configMethodSrc 指定配网引流方式
     */
    public void startConfig(DeviceInfo deviceInfo, boolean checkNetwork, String configMethodSrc) {
        configSource = configMethodSrc;
        clicked = true;
        clickedDeviceInfo = deviceInfo;
        VHomeLog.logInfo(TAG, "[onClick] " + clickedDeviceInfo);
        DataReporter.cacheDeviceInfo(clickedDeviceInfo);

        // Native connect pages take the user to the guide page only; no receiver is registered
        // here, so a finish broadcast is not handled by this presenter.
        if (clickedDeviceInfo.isConnectPageUseNative()) {
            IntentUtils2.gotoConfigOperationGuide(activity, clickedDeviceInfo, configType);

            finishInnerJumpActivity();
            return;

        } else {
            // Modes 0 and 1 go through the Wi-Fi connection page, any other mode goes straight to
            // the plugin path. For example, mode 2 calls checkPermissionAndStart, and mode 0 does
            // the same when the host already is a Wi-Fi connection page, instead of opening
            // another one.
            int connectWay = clickedDeviceInfo.getNetworkConfigMode();
            if (connectWay != 0
                    && connectWay != 1) {
                checkPermissionAndStart();
            } else {
                if (activity instanceof WifiConnectionActivity
                        || activity instanceof WifiConnectionNewActivity) {
                    checkPermissionAndStart();
                    return;
                }
                checkWifiAndConfig(checkNetwork);
            }
        }

    }


    private void checkWifiAndConfig(boolean checkNetwork) {
        // Only startConfig callers passing true get this check; start and setConfigTypeAndStart
        // pass false. isWifiEnabled tests whether the radio is on, not whether a network is
        // joined.
        if (checkNetwork) {
            if (!wifiManager.isWifiEnabled()) {
                showWifiDisconnectDialog();
                return;
            }
        }
        IntentUtils2.gotoWifiConnection(activity, clickedDeviceInfo, configType, configSource, false);
        finishInnerJumpActivity();
    }


    private void showWifiDisconnectDialog() {
        dismissDialog();
        // The dialog is kept in loadingDialog so dismissDialog can close it later; button 1 opens
        // Wi-Fi settings and any other button only closes it.
        loadingDialog = DialogHelper.showNetworkDisconnectDialogWithText(activity,
                activity.getString(R.string.dialog_network_disconnect_title),
                activity.getString(R.string.dialog_device_add_conenet), new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int which) {
                dismissDialog();
                if (which == 1) {
                    IntentUtils2.gotoWifiSettings(activity);
                }
            }
        });
    }


    public void startPluginSdk() {
        // The SdkHelper is created and initialised once, then reused; the device is set again on
        // each call, so the latest clicked device is the one loaded. Results come back through
        // onLoadSdkEnd or onLoadSdkFailed.
        if (sdkHelper == null) {
            sdkHelper = new SdkHelper(activity);
            sdkHelper.init();
        }

        sdkHelper.setDeviceInfo(clickedDeviceInfo);
        sdkHelper.startUpPluginSdk(this, pluginSdkEnabled);
    }

    public void onResume() {
        VHomeLog.logInfo(TAG, "[resume]");
        // At most one branch runs per resume, in this order. For example, coming back from app
        // settings with the permission granted starts the SDK; if it is still denied, nothing
        // happens.
        if (waitingPermission) {
            waitingPermission = false;
            if (PermissionManager.hasStoragePermission(activity)) {
                startPluginSdk();
            }
        } else if (pendingDeviceInfo != null && clickedDeviceInfo != null) {
            // 收到配网完成的广播
            gotoDeviceDetail();

        } else if (clicked && clickedDeviceInfo != null) {
            // 点击过设备时，非jimi厂商的设备发送 4118 事件
            if (!TextUtils.equals(clickedDeviceInfo.getManufacturerId(), "jimi")) {
                RxBus.getInstance().post(new NormalEvent(4118));
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()
                && activity != null && !activity.isFinishing()
                && PermissionManager.hasStoragePermission(activity)) {
            // 权限已授予后关闭弹窗
            dismissDialog();
        }
        // 重置clicked标记
        clicked = false;
    }

    public void onPermissionChecked(String permission,
                                    boolean granted, boolean deniedForever) {
        // Only storage permission is handled; a permanent denial shows nothing.
        if (PermissionManager.isStoragePermission(permission)) {
            if (granted) {
                startPluginSdk();
            } else if (!deniedForever) {
                showPermissionDialog(permission);
            }
        }
    }

    public void onDestroy() {
        // The helper is released but not set to null, so the presenter should not be restarted
        // after this.
        unregisterConfigReceiver();
        if (sdkHelper != null) {
            sdkHelper.release();
        }
        dismissDialog();
    }


    private void gotoDeviceDetail() {
        VHomeLog.logInfo(TAG, "gotoDeviceDetail");
        // Saves the router SSID and password that the clicked device carried.
        HomeSettings.setWifiPassword(clickedDeviceInfo.getWifiRouterSsid(), clickedDeviceInfo.getWifiRouterPwd());

        // Copies class, config mode (stored as status), feature flags, dist and request id from
        // the clicked device onto the received one.
        pendingDeviceInfo.setClassId(clickedDeviceInfo.getClassId());
        pendingDeviceInfo.setStatus(clickedDeviceInfo.getNetworkConfigMode());
        pendingDeviceInfo.setFeatureSupport(clickedDeviceInfo.getFeatureSupport());
        pendingDeviceInfo.setDist(clickedDeviceInfo.getDist());
        pendingDeviceInfo.setRequestId(clickedDeviceInfo.getRequestId());

        // When the device lacks cloud support and its CP type differs from the clicked category, a
        // worker thread looks for a stored device of the same manufacturer and class whose
        // category equals that CP type, and takes its name and product id. Otherwise the clicked
        // product id is used directly.
        if (!pendingDeviceInfo.isCloudSupported()
                && !TextUtils.equals(pendingDeviceInfo.getCpDeviceType(), clickedDeviceInfo.getCategory())) {
            VHomeLog.logInfo(TAG, "not support cloud");
            // Local copies are needed because both fields are set to null further down, before the
            // worker runs.
            final DeviceInfo pending = pendingDeviceInfo;
            final DeviceInfo originalInfo = clickedDeviceInfo;
            HeavyWorkerThread.getInstance(). post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadDevicesWithClassId(pending.getManufacturerId(), pending.getClassId());
                    if (deviceInfoList != null) {
                        for(DeviceInfo deviceInfo : deviceInfoList) {
                            if (deviceInfo != null && TextUtils.equals(pending.getCpDeviceType(), deviceInfo.getCategory())) {
                                pending.setName(deviceInfo.getName());
                                pending.setProductId(deviceInfo.getProductId());
                                VHomeLog.logDebug(TAG, "user click " + originalInfo.getCategory() + " but really config " + pending.getCpDeviceType());
                                break;
                            }
                        }
                    }

                    // If no stored device matched, or the match had no product id, the clicked
                    // device's product id is used.
                    if (TextUtils.isEmpty(pending.getProductId())) {
                        pending.setProductId(originalInfo.getProductId());
                    }
                    // On this branch navigation happens on the worker thread; on the cloud branch
                    // it happens on the caller's thread.
                    gotoDeviceConfigurationActivity(pending);
                }

            });


        } else {
            VHomeLog.logInfo(TAG, "support cloud");
            pendingDeviceInfo.setProductId(clickedDeviceInfo.getProductId());
            gotoDeviceConfigurationActivity(pendingDeviceInfo);
        }

        // Clearing both fields makes a repeated broadcast a no-op until the next startConfig.
        pendingDeviceInfo = null;
        clickedDeviceInfo = null;
    }

    /**
     * 跳转设备配置页面
     */
    private void gotoDeviceConfigurationActivity(DeviceInfo pending) {
        VHomeLog.logInfo(TAG, "gotoDeviceConfigurationActivity " + activity);
        // The sport device list takes the result through its own callback instead of opening the
        // detail page.
        if (activity instanceof SportDeviceListActivity) {
            ((SportDeviceListActivity) activity).onDeviceConfigFinish(pending);
        } else {
            IntentUtils2.gotoDeviceDetail(activity, pending, configType, configSource, null);
        }
    }


    private void showPermissionDialog(String permission) {
        dismissDialog();
        loadingDialog = DialogHelper.showPermissionDialog(activity, permission, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int which) {
                dismissDialog();
                // Set before leaving for app settings so onResume knows to check the permission
                // again.
                waitingPermission = true;
                IntentUtils2.gotoAppDetails(activity);
            }
        });
    }

    private void showLoadingDialog() {
        // The finishing check is repeated inside the Runnable because the Activity may start
        // finishing before the posted work runs.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        dismissDialog();
                        loadingDialog = DialogHelper.showProgressDialog(activity,
                                activity.getString(R.string.progress_loading));
                    }

                }
            });

        }

    }

    private void dismissLoadingDialog() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        dismissDialog();
                    }
                }
            });
        }
    }

    private void dismissDialog() {
        // Only cancels a dialog that is showing; the reference is kept, so later isShowing checks
        // stay valid.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 插件sdk加载完成回调
     *
     * @param ret        成功或者失败
     * @param pluginInfo 插件信息
     */
    @Override
    public void onLoadSdkEnd(boolean ret, PluginInfo pluginInfo) {
        // Also guards against a late SDK callback that arrives after gotoDeviceDetail has cleared
        // the clicked device.
        if (clickedDeviceInfo == null || !pluginSdkEnabled) {
            return;
        }
        String manufacturerId = clickedDeviceInfo.getManufacturerId();

        showLoadingDialog();
        // Each outcome closes the loading dialog; only errors are logged.
        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int requestCode, String data) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(int requestCode, String error) {
                VHomeLog.logInfo(TAG, "[onError] err:" + error);
                dismissLoadingDialog();
            }

            @Override
            public void onTimeout(int requestCode, String timeoutInfo) {
                dismissLoadingDialog();
            }
        };
        // This name is what the receiver later compares against config_from_cls.
        IotController.getInstance().setConfigClass(activity.getClass().getSimpleName());

        // Manufacturer "jimi" opens a hybrid app; every other manufacturer goes through
        // IotController.startConfig with the traffic source.
        if (TextUtils.equals("jimi", manufacturerId)) {
            IotController.getInstance().openHybridApp(clickedDeviceInfo, pluginInfo, callback);
        } else {
            IotController.getInstance().startConfig(activity, clickedDeviceInfo, pluginInfo, callback, configSource);
        }


    }

    /**
     * 提示SDK加载失败
     *
     * @param errorCode 错误码
     */
    @Override
    public void onLoadSdkFailed(int errorCode) {
        // Only error code 1 shows the not-connected toast and clears clicked; other codes are
        // ignored.
        if (errorCode == 1) {
            ToastUtils.showResId(R.string.toast_network_not_connected);
            clicked = false;
        }
    }

    private void finishInnerJumpActivity() {
        // An InnerJumpActivity host finishes once it has handed the user off to the next page.
        if (activity instanceof InnerJumpActivity) {
            ((InnerJumpActivity) activity).finish();
        }
    }

}
