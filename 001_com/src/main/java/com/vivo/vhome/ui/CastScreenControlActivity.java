/*
 * Shows a cast-screen control page for one device passed in the intent, with image, music, video
 * and mirroring entries and a title bar that can open cast settings. onCreate reads the device
 * first, because the title, the item handlers and the uid lookup all depend on deviceInfo and
 * isSkyDevice. It then wires up the views and checks Wi-Fi, location permission and location
 * service, prompting for at most one of them. Each item click must pass a shared 500 ms debounce
 * and, for non-sky devices, an online check. It then records the device uid with DlnaDeviceScanner
 * and starts a list activity in another package. Mirroring either opens the system Wi-Fi display
 * settings or, for sky devices, starts casting through IoTScreenCastManager, connecting to its
 * service on first use.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.iot.sdk.media.IInitListener;
import com.vivo.iot.sdk.media.IoTScreenCastManager;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.CastSceenLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends BasePermissionActivity, which supplies the inherited mTitleView, setTitleClickListener,
 * onPermissionResult and the blur hooks overridden at the end of the class.
 */
public class CastScreenControlActivity extends BasePermissionActivity {

    /**
     * Starts as an empty DeviceInfo so later calls have an object even when the intent carries no
     * usable device; loadDeviceFromIntent replaces it when it can.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    private TextView wifiTextView;
    private Context context;
    private final String logTag = CastScreenControlActivity.class.getSimpleName();

    // 最后一次点击时间
    private long lastClickTime = 0;

    private Dialog locationPermissionDialog = null;
    private Dialog wifiDisconnectDialog = null;
    private Dialog locateServiceDialog = null;
    private boolean awaitingSettingsResult = false;

    private ScrollView scrollView;
    private RelativeLayout contentView;
    /**
     * Set once in loadDeviceFromIntent from the manufacturer name; it picks the uid source, skips
     * the offline check, switches the mirroring path and adds the title menu item.
     */
    private boolean isSkyDevice;
    /**
     * Remembers whether the IoTScreenCastManager service is connected so later mirroring clicks
     * start casting directly instead of calling init again; only the init listener callbacks
     * change it.
     */
    private boolean isSkyServiceConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_screen_control);
        // Must run before initTitleBar and before any click can happen, since both read deviceInfo
        // and isSkyDevice.
        loadDeviceFromIntent();
        initCastItems();
        initTitleBar();
        setupBlurFeature();
        checkPermissions();
    }

    /**
     * Also sets context, which checkPermissions and every dialog rely on, so it has to run first
     * even when the extra is missing.
     */
    private void loadDeviceFromIntent() {
        context = this;
        VHomeLog.logInfo(logTag, "CastScreenControlActivity onCreate() ");
        Serializable serializable = IntentUtils2.getSerializableExtraSafe(getIntent(), "device_item");
        // A missing or wrongly typed extra, including null, returns here, leaving the empty
        // DeviceInfo in place and isSkyDevice false.
        if (!(serializable instanceof DeviceInfo)) {
            return;
        }
        deviceInfo = (DeviceInfo) serializable;
        VHomeLog.logInfo(logTag, " mDeviceInfo 111 mac = " + deviceInfo.getDeviceMac());
        // TextUtils.equals returns false for a null manufacturer name against the literal, so a
        // device without a name is handled as a non-sky device.
        isSkyDevice = TextUtils.equals(deviceInfo.getManufacturerName(), "skyworth");
        if (isSkyDevice) {
            return;
        }

        // Only non-sky devices get the account open id attached; the sky branch returns just
        // above.
        deviceInfo.setOpenId(AccountManager2.getInstance().getOpenId());
    }

    private void initCastItems() {
        CastSceenLayout imageLayout = findViewById(R.id.cast_screen_image);
        imageLayout.setPrimary(getString(R.string.cast_screen_image));
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageList();
            }
        });
        CastSceenLayout musicLayout = findViewById(R.id.cast_screen_music);
        musicLayout.setPrimary(getString(R.string.cast_screen_music));
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAudioList();
            }
        });
        CastSceenLayout videoLayout = findViewById(R.id.cast_screen_video);
        videoLayout.setPrimary(getString(R.string.cast_screen_video));
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoList();
            }
        });
        CastSceenLayout miracastLayout = findViewById(R.id.cast_screen_miracast);
        miracastLayout.setPrimary(getString(R.string.cast_screen_miracast));
        miracastLayout.setSummary(getString(R.string.cast_screen_miracat_sub));
        miracastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiDisplaySettings();
            }
        });

        // Kept in a field because onResume and onPermissionResult both rewrite it with the current
        // SSID.
        wifiTextView = (TextView) findViewById(R.id.current_wifi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VHomeLog.logInfo(logTag, "getCurrentWifiSSID=" + getCurrentWifiSsid());
        wifiTextView.setText(getCurrentWifiSsid());

        // Status is pulled again on every resume, so the copy in deviceInfo, which
        // openCastSettings hands on, matches DeviceStatusManager after the user returns from
        // another screen.
        DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);
        deviceInfo.setStatus(statusInfo.state);

        DlnaDeviceScanner.getInstance().bindService();
    }

    private void openWifiDisplaySettings() {
        if (!isClickAllowed()) {
            return;
        }

        // Sky devices skip the scanner and the system settings screen entirely and cast through
        // the IoT service instead.
        if (isSkyDevice) {
            startSkyCastScreen();
            return;
        }
        // Records the chosen device before the settings screen opens, so the scanner knows which
        // device the user picked; a failure to start the activity is caught and only printed.
        DlnaDeviceScanner.getInstance().setCurrentDevice(getDeviceUid());
        try {
            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVideoList() {
        if (!isClickAllowed()) {
            return;
        }

        // A state of 0 counts as offline: a toast is shown and nothing is launched. Sky devices
        // bypass this check.
        if (!isSkyDevice && DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo).state == 0) {
            ToastUtils.showToast(this,R.string.offline);
            return;
        }

        // The same uid goes to the scanner and to the "deviceUid" extra, so the external list
        // screen and the scanner refer to one device.
        DlnaDeviceScanner.getInstance().setCurrentDevice(getDeviceUid());
        Intent it = new Intent();
        it.putExtra("deviceUid", getDeviceUid());
        it.setClassName("com.vivo.upnpserver","com.vivo.upnpserver.activity.VideoListActivity");
        startActivity(it);
    }

    /**
     * Sky devices are identified by their cp device id, all others by their MAC; either can be
     * null when the intent held no device.
     */
    private String getDeviceUid() {
        if (isSkyDevice) {
            return deviceInfo.getCpDeviceId();
        }
        return deviceInfo.getDeviceMac();
    }

    /**
     * Same steps as openVideoList; only the target activity class differs.
     */
    private void openAudioList() {
        if (!isClickAllowed()) {
            return;
        }

        if (!isSkyDevice && DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo).state == 0) {
            ToastUtils.showToast(this,R.string.offline);
            return;
        }

        DlnaDeviceScanner.getInstance().setCurrentDevice(getDeviceUid());
        Intent it = new Intent();
        it.putExtra("deviceUid", getDeviceUid());
        it.setClassName("com.vivo.upnpserver","com.vivo.upnpserver.activity.AudioListActivity");
        startActivity(it);
    }

    /**
     * Same steps as openVideoList; only the target activity class differs.
     */
    private void openImageList() {
        if (!isClickAllowed()) {
            return;
        }

        if (!isSkyDevice && DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo).state == 0) {
            ToastUtils.showToast(this,R.string.offline);
            return;
        }

        DlnaDeviceScanner.getInstance().setCurrentDevice(getDeviceUid());
        Intent it = new Intent();
        it.putExtra("deviceUid", getDeviceUid());
        it.setClassName("com.vivo.upnpserver","com.vivo.upnpserver.activity.ImageListActivity");
        startActivity(it);
    }

    // 判断是否能点击
    private boolean isClickAllowed() {
        // A click passes only when more than 500 ms have gone by since the last accepted one.
        // Example: accepted at 1000, a tap at 1400 is refused (400 is not over 500) and leaves
        // lastClickTime at 1000, so a tap at 1501 passes. The timestamp is shared by all four
        // entries, so a quick tap on a different item is also dropped.
        long timestamp = System.currentTimeMillis();
        if (timestamp - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    private void initTitleBar() {
        // The left title button closes the page and the right one opens cast settings; only sky
        // devices get a menu item added below.
        mTitleView = (VivoTitleView) findViewById(R.id.titleview);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackClick();
            }

            @Override
            public void onRightClick() {
                openCastSettings();
            }
        });
        mTitleView.setTitle(deviceInfo == null ? "" : deviceInfo.getName());
        if (isSkyDevice) {
            ArrayList<MenuItemInfo> menuItems = new ArrayList<>();
            MenuItemInfo menuItem = new MenuItemInfo();
            menuItem.setIconRes(3861);
            menuItems.add(menuItem);
            mTitleView.setMenuItems(menuItems);
        }
    }

    /**
     * Passes deviceInfo under the same "device_item" key this activity reads, including the status
     * refreshed in onResume.
     */
    private void openCastSettings() {
        Intent intent = new Intent(this, ScreenCastSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_item", deviceInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public String getCurrentWifiSsid() {
        // 获取wifi名称
        WifiManager wifiManager = (WifiManager) VHomeApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wifiId = "";
        if (null != wifiInfo) {
            wifiId = wifiInfo.getSSID().replaceAll("\"", "");
        }
        return wifiId;
    }

    private void checkPermissions() {
        // Conditions are checked in priority order and only the first unmet one is acted on: Wi-Fi
        // off shows a dialog, else a missing permission is requested with code 6 (answered in
        // onPermissionResult), else a disabled location service shows a dialog. This runs only
        // from onCreate, so later conditions are not revisited here after the first is resolved.
        boolean hasLocationPermission = PermissionManager.hasLocationPermission(context);
        boolean isWifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        boolean isLocationServiceEnabled = PermissionManager.isLocationServiceEnabled();

        if (!isWifiEnabled) {
            showWifiDisconnectDialog();
        } else if (!hasLocationPermission) {
            PermissionManager.requestLocationPermission(context, 6);
        } else if (!isLocationServiceEnabled) {
            showLocateServiceDialog();
        }
    }

    private void showWifiDisconnectDialog() {
        // Cancels any dialog still showing before building a new one so repeated calls do not
        // stack; both buttons dismiss it and the positive one also opens Wi-Fi settings.
        dismissWifiDisconnectDialog();
        wifiDisconnectDialog = DialogHelper2.createNetworkMessageDialog(context
                , context.getString(R.string.dialog_network_disconnect_title)
                , context.getString(R.string.dialog_wifi_disconnect_msg)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissWifiDisconnectDialog();
                        IntentUtils2.gotoWifiSettings(context);
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissWifiDisconnectDialog();
                    }
                });
    }

    private void dismissWifiDisconnectDialog() {
        if (wifiDisconnectDialog != null && wifiDisconnectDialog.isShowing()) {
            wifiDisconnectDialog.cancel();
        }
    }

    private void showLocateServiceDialog() {
        // A new dialog is built, and its show is reported, only when none is currently showing.
        if (locateServiceDialog == null || !locateServiceDialog.isShowing()) {
            locateServiceDialog = DialogHelper2.createLocateServiceDialog(context
                    , R.string.dialog_locate_service_close_scan_msg
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissLocateServiceDialog();
                            DataReportHelper.reportDialogClick(6, 2);
                            awaitingSettingsResult = true;
                            IntentUtils2.gotoLocationSettings(CastScreenControlActivity.this, 1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissLocateServiceDialog();
                            DataReportHelper.reportDialogClick(6, 1);
                        }
                    });
            DataReportHelper.reportDialogShow(6, 6);
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean isPermissionGranted, boolean showRequestPermission) {
        super.onPermissionResult(permission, isPermissionGranted, showRequestPermission);
        // Only the location permission is handled. When granted, the SSID label is refreshed
        // because Android can hide the SSID without that permission; when denied but the system
        // may still ask again, nothing happens.
        if (PermissionManager.isLocationPermission(permission)) {
            if (isPermissionGranted || showRequestPermission) {
                if (isPermissionGranted) {
                    wifiTextView.setText(getCurrentWifiSsid());
                }
                return;
            }
            // A permanent denial shows the go-to-settings dialog only when
            // DialogHelper2.markShownOnce accepts the key; otherwise it returns silently.
            if (!DialogHelper2.markShownOnce("permission_location")) {
                return;
            }

            dismissLocationDialog();
            locationPermissionDialog = DialogHelper2.createPermissionDialog(context, permission,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissLocationDialog();
                            DataReportHelper.reportDialogClick(2, 2);
                            awaitingSettingsResult = true;
                            IntentUtils2.gotoAppDetailSettings(context);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissLocationDialog();
                            DataReportHelper.reportDialogClick(2, 1);
                        }
                    });
        }
    }

    private void dismissLocationDialog() {
        if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
            locationPermissionDialog.cancel();
        }
    }

    private void dismissLocateServiceDialog() {
        if (locateServiceDialog != null && locateServiceDialog.isShowing()) {
            locateServiceDialog.cancel();
        }
    }

    private void startSkyCastScreen() {
        VHomeLog.logDebug(logTag, "[startSkyCastScreen], mSkyServiceConnect = " + isSkyServiceConnected);
        // With a live connection casting starts at once; otherwise init connects first and
        // onConnectSuccess starts casting, while onDisConnect clears the flag so the next click
        // initializes again.
        if (isSkyServiceConnected) {
            IoTScreenCastManager.getInstance().startScreenCast();
            return;
        }
        IoTScreenCastManager.init(context, new IInitListener.Stub() {
            @Override
            public void onConnectSuccess() throws RemoteException {
                isSkyServiceConnected = true;
                IoTScreenCastManager.getInstance().startScreenCast();
            }

            @Override
            public void onDisConnect() throws RemoteException {
                isSkyServiceConnected = false;
            }
        });
    }

    @Override
    protected void setupBlurFeature() {
        // Both views are assigned before super.setupBlurFeature() runs, so the getters below
        // already return them if that call uses them.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, scrollView, true);
        contentView = (RelativeLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentView;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
