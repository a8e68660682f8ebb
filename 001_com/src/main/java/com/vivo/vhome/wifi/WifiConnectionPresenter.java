package com.vivo.vhome.wifi;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RouterItem;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * The configuration side of the router page: the device from the page's intent, the chosen
 * router and its password, handed to DeviceConfigNetworkPresenter to configure the device.
 */
public class WifiConnectionPresenter {

    /**
     * The router page, whose list is refreshed once the location permission is granted.
     */
    public interface WifiView {
        void refreshRouterList(boolean force);
    }

    private final Activity activity;
    private final int configType;
    private DeviceInfo deviceInfo;
    private int rs;
    private String appFrom;
    private RouterItem wifiEntry;
    private DeviceConfigNetworkPresenter configPresenter;

    public WifiConnectionPresenter(Activity activity, int configType) {
        this.activity = activity;
        this.configType = configType;
        // Made with the presenter, as DeviceSearchActivity does: the activity's onResume and
        // onDestroy reach it even when the intent holds no device.
        configPresenter = new DeviceConfigNetworkPresenter(activity, 0, configType);
    }

    /**
     * Takes the device from the intent ("device_item", "rs", "iot_app_from") and readies its
     * configuration. False when the intent holds no device: the page has nothing to configure.
     */
    public boolean registerConfigReceiver() {
        Object device = IntentUtils2.getSerializableExtraSafe(activity.getIntent(), "device_item");
        if (!(device instanceof DeviceInfo)) {
            return false;
        }
        deviceInfo = (DeviceInfo) device;
        rs = activity.getIntent().getIntExtra("rs", 0);
        appFrom = IntentUtils2.getStringExtraSafe(activity.getIntent(), "iot_app_from");
        return true;
    }

    public void bindWifiEntry(RouterItem item) {
        wifiEntry = item;
    }

    /**
     * The router entry and the encoded password go into the device, whose configuration starts.
     */
    public void onConfigNext(boolean isUpdatePlugin, String encodedPassword) {
        if (wifiEntry != null) {
            deviceInfo.setWifiRouterSsid(wifiEntry.ssid);
        }
        deviceInfo.setWifiRouterPwd(encodedPassword);
        DataReportHelper.reportRouterConnectionNextBtnClick(rs, deviceInfo);
        configPresenter.startConfigWithSource(deviceInfo, isUpdatePlugin, appFrom);
    }

    /**
     * A device that already has its cloud uid is bound: its detail page replaces the router page.
     */
    public void gotoDeviceDetail() {
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceUid())) {
            IntentUtils2.gotoDeviceDetail(activity, deviceInfo, rs, appFrom, "");
            activity.finish();
        }
    }

    public void reportConnectState(int savedCount, boolean readPassword) {
        DataReportHelper.reportRouterConnectExposure(deviceInfo, rs, savedCount > 0, savedCount, readPassword);
    }

    public void onResume() {
        configPresenter.onResume();
    }

    public void onPermissionChecked(String permission, boolean granted, boolean neverAsk) {
        configPresenter.onPermissionChecked(permission, granted, neverAsk);
        if (granted && activity instanceof WifiView) {
            ((WifiView) activity).refreshRouterList(true);
        }
    }

    public void onDestroy() {
        if (configPresenter != null) {
            configPresenter.release2();
        }
    }
}
