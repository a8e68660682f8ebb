/*
 * Runs the add-device screen: it scans for nearby devices over Wi-Fi, LAN, Bluetooth and DLNA
 * through a DeviceScanHelper, shows them in a grid, and passes a tapped device either to
 * DeviceConfigNetworkPresenter for network setup or to cast screen control. onCreate reads the
 * intent extras, builds the helper and presenter, then the views, and unless the no-result flag is
 * set it starts a full scan 250 ms later. Scan results come back through the ScanCallback2
 * methods, move to the UI thread, are deduplicated, optionally filtered by the lottery task, and
 * are pushed into the adapter. Each start*Scan method checks its prerequisites and prompts when
 * one is missing. Dialog buttons that open settings set returnedFromSettings, which lets onResume
 * restart the Wi-Fi and LAN scans.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.DeviceScanHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.decoration.GridSpacingItemDecoration;
import com.vivo.vhome.ui.widget.dynamic.DeviceScanAnimView;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;

/**
 * 发现更多设备，配网页面
 */
public class MoreDevicesActivity extends BasePermissionFragmentActivity implements DeviceScanHelper.ScanCallback2 {
    private DeviceScanAnimView scanAnimView = null;
    private RecyclerView recyclerView = null;
    private View emptyView = null;
    private DeviceAdapter deviceAdapter = null;
    /**
     * The same list object is handed to the adapter and changed in place by addDevice,
     * refreshDeviceList and showEmptyState; onCreate replaces it with the "moreDevices" extra when
     * an intent is present.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    private DeviceScanHelper scanHelper = null;
    private Dialog locationDialog = null;
    private Dialog wifiDialog = null;
    private Dialog locateDialog = null;
    private DeviceConfigNetworkPresenter presenter = null;
    /**
     * Set to true just before the location-permission or location-service dialog opens a settings
     * page; onResume reads it once and then clears it.
     */
    private boolean returnedFromSettings = false;
    /**
     * Counts the Bluetooth polls scheduled by scheduleRetry; retryScanIfNeeded resets it to 0
     * before the first poll.
     */
    private int retryCount = 0;
    private VivoTitleView titleView = null;
    private RelativeLayout contentLayout;
    private boolean fromPointMarket = false;
    /**
     * When true, no automatic scan is started and onResume skips the list refresh.
     */
    private boolean noResult;
    /**
     * Stays null unless the "lottery" extra is present; while non-null the list only keeps devices
     * that match this task.
     */
    private LotteryTaskBean lotteryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_device_scan);
        Intent intent = getIntent();
        if (intent != null) {
            devices = (ArrayList<DeviceInfo>) IntentUtils2.getSerializableExtraSafe(intent, "moreDevices");
            noResult = IntentUtils2.getBooleanExtraSafe(intent, "mFlagNoResult", false);
            fromPointMarket = IntentUtils2.getBooleanExtraSafe(intent, "is_from_point_market", false);
            // Checking hasExtra first keeps lotteryTask null when the extra is absent, and a null
            // lotteryTask disables all filtering.
            if (intent.hasExtra("lottery")) {
                lotteryTask = (LotteryTaskBean) IntentUtils2.getSerializableExtraSafe(intent, "lottery");
            }
        }

        initTitleView();

        // Order matters here: scanHelper and presenter must exist before initViews, because the
        // item listener and the delayed scan use them. initViews also assigns contentLayout, which
        // the task-bar layout call below needs.
        initScanHelper();
        initViews();
        updateLayoutWithTaskBar(contentLayout);
    }

    private void initTitleView() {
        titleView = findViewById(R.id.titleview);
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                closeActivity();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });
        titleView.setTitle(getString(R.string.device_add_by_scan_title));
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
    }

    @Override
    protected int getSpanCount() {
        // Sets the number of grid columns: 3 for a compact layout, otherwise 5.
        return ScreenUtils2.isCompactLayout(this) ? 3 : 5;
    }

    /**
     * 关闭页面
     */
    private void closeActivity() {
        finish();
    }

    private void initScanHelper() {
        DataReportHelper.reportScanPageEnter(2);
        scanHelper = new DeviceScanHelper(this, false);
        presenter = new DeviceConfigNetworkPresenter(this, 6, 2, fromPointMarket);
    }

    private void initViews() {
        scanAnimView = findViewById(R.id.anim_view);
        contentLayout = findViewById(R.id.content_layout);

        // Sizing is deferred until the view has been posted to its message queue. The height is
        // set to the screen width, so a 1080-pixel-wide screen gives a 1080-pixel-tall animation
        // area.
        scanAnimView.post(new Runnable() {
            @Override
            public void run() {
                int radarSize = ScreenUtils2.getScreenWidth(MoreDevicesActivity.this);
                ViewGroup.LayoutParams params = scanAnimView.getLayoutParams();
                params.height = radarSize;
                scanAnimView.setLayoutParams(params);
            }
        });

        emptyView = findViewById(R.id.device_not_found);
        recyclerView = findViewById(R.id.recyclerview);
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.setData(devices);
        deviceAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo baseInfo) {
                if (presenter != null && baseInfo instanceof DeviceInfo) {
                    // Permission requests are issued before the login check. If the user is not
                    // logged in, login starts and the tap is dropped, so the user has to tap again
                    // after logging in.
                    checkPermissions();
                    if (!ensureServiceReady()) {
                        return;
                    }
                    DeviceInfo deviceInfo = (DeviceInfo) baseInfo;
                    // A manufacturer id of "-1" sends the device to cast screen control instead of
                    // network configuration, and in that case no config click is reported.
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "-1")) {
                        IntentUtils2.gotoCastScreenControl(MoreDevicesActivity.this, deviceInfo);
                    } else {
                        presenter.startConfig(deviceInfo);
                        DataReportHelper.reportDeviceConfigClick(deviceInfo, 2);
                    }
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        recyclerView.setAdapter(deviceAdapter);

        // 未标记为无结果时，延迟启动扫描
        if (!noResult) {
            // The 250 ms delay lets the screen finish building before the first full scan; with
            // noResult set, the list stays as passed in until the user taps scan again.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAllScan();
                }
            }, 250);
        }

        // 重新扫描
        findViewById(R.id.scan_again_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportHelper.reportScanAgainClick();
                startAllScan();
            }
        });

        // 扫描帮助页面
        findViewById(R.id.scan_help_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoDeviceConnectHelp(MoreDevicesActivity.this,
                        getString(R.string.device_scan_help_tips), getString(R.string.device_scan_help_msg));
                DataReportHelper.reportScanHelpClick();
            }
        });
    }

    /**
     * 检查所需权限状态
     */
    private void checkPermissions() {
        // At most one request is made per call. Contacts permission is checked first, and the
        // phone-state request is only considered once contacts permission is held.
        if (!PermissionManager.hasContactsPermissionCompat(this)) {
            PermissionManager.requestContactsPermission(this, getDialogType());
        } else if (PermissionManager.isPermissionBlocked(this)) {
            PermissionManager.requestPhoneStatePermission(this, getDialogType());
        }
    }

    /**
     * 根据抽奖任务过滤设备
     */
    private ArrayList<DeviceInfo> filterByLottery(ArrayList<DeviceInfo> srcDevices) {
        // Returns a new list holding the entries that match the lottery task, in their original
        // order. Callers must make sure lotteryTask is non-null first.
        ArrayList<DeviceInfo> dstDevices = new ArrayList<>();
        for (DeviceInfo deviceInfo : srcDevices) {
            if (lotteryTask.matchesDevice(deviceInfo)) {
                dstDevices.add(deviceInfo);
            }
        }
        return dstDevices;
    }

    private void refreshDeviceList() {
        if (lotteryTask != null) {
            ArrayList<DeviceInfo> filterDevices = filterByLottery(devices);
            // The filtered result is copied back into the existing list rather than reassigned, so
            // the devices field keeps pointing at the same object.
            devices.clear();
            devices.addAll(filterDevices);
        }
        deviceAdapter.setData(devices);
        // The empty view is hidden while a scan is running or when any device is listed. For
        // example, with zero devices and no scan running, it becomes visible.
        emptyView.setVisibility(devices.size() > 0 || scanHelper.isScaning() ? View.GONE : View.VISIBLE);
        if (scanHelper.isScaning()) {
            scanAnimView.start();
        } else {
            scanAnimView.stop();
        }
    }

    private void showLocationPermissionDialog(String permission) {
        // Any location dialog still showing is cancelled before a new one is created, so the field
        // only tracks one dialog.
        dismissLocationDialog();
        locationDialog = DialogHelper2.createPermissionDialog(
                this,
                permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocationDialog();
                        DataReportHelper.reportDialogButtonClick(2, 2);
                        // Set before leaving for the app settings page, so that onResume can
                        // restart the Wi-Fi and LAN scans once the user returns.
                        returnedFromSettings = true;
                        IntentUtils2.gotoAppDetailSettings(MoreDevicesActivity.this);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocationDialog();
                        DataReportHelper.reportDialogButtonClick(2, 1);
                    }
                });
    }

    private void showWifiDisconnectDialog() {
        dismissWifiDialog();
        wifiDialog = DialogHelper2.createNetworkMessageDialog(
                this,
                getString(R.string.dialog_network_disconnect_title),
                getString(R.string.dialog_wifi_disconnect_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissWifiDialog();
                        IntentUtils2.gotoWifiSettings(MoreDevicesActivity.this);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissWifiDialog();
                    }
                });
    }

    private void showLocateServiceDialog() {
        // Unlike the other two dialogs, an existing location-service dialog is kept rather than
        // replaced, and no new show event is reported while it is visible.
        if (locateDialog != null && locateDialog.isShowing()) {
            return;
        }

        locateDialog = DialogHelper2.createLocateServiceDialog(this,
                R.string.dialog_locate_service_close_scan_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocateDialog();
                        DataReportHelper.reportDialogButtonClick(6, 2);
                        returnedFromSettings = true;
                        IntentUtils2.gotoLocationSettings(MoreDevicesActivity.this, 1);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocateDialog();
                        DataReportHelper.reportDialogButtonClick(6, 1);
                    }
                });
        DataReportHelper.reportDialogShow(6, 6);
    }

    private void retryScanIfNeeded() {
        // Polling only starts when enableBluetooth() returns true. recyclerView is required
        // because it is the view the delayed polls are posted to.
        if (BleDeviceScanner.getInstance().enableBluetooth() && recyclerView != null) {
            retryCount = 0;
            scheduleRetry();
        }
    }

    /**
     * Each call posts one check 1 s later. If Bluetooth is on, it runs the BLE scan and refreshes
     * the list; otherwise it reschedules while retryCount <= 3. Trace: the counts go 1, 2, 3, 4,
     * and the check at count 4 stops, so there are at most four checks over about 4 s.
     */
    private void scheduleRetry() {
        retryCount += 1;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanHelper != null) {
                    if (BleDeviceScanner.getInstance().isBluetoothEnabled()) {
                        startBleScan();
                        refreshDeviceList();
                    } else if (retryCount <= 3) {
                        scheduleRetry();
                    }
                }
            }
        }, 1000);
    }

    /**
     * 发起所有类型的设备扫描操作（WiFi、DLNA、局域网、蓝牙）
     */
    private void startAllScan() {
        VHomeLog.logDebug("MoreDevicesActivity", "[startAllScan]");

        // The helper is reset first so the per-type scan-state checks below start from the
        // helper's reset state; the list is refreshed only after all four scans have been
        // requested.
        scanHelper.reset();

        startWifiScan();
        startLanScan();
        startBleScan();
        startDlnaScan();

        refreshDeviceList();
    }

    /**
     * 发起DLNA设备扫描
     */
    private void startDlnaScan() {
        boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        // When Wi-Fi is off, startWifiScan has usually shown this dialog already.
        // showWifiDisconnectDialog cancels the earlier one, so only one stays on screen.
        if (!wifiEnabled) {
            showWifiDisconnectDialog();
        }

        if (wifiEnabled && scanHelper.getDlnaScanState() == 1) {
            // The DLNA service is unbound before the scan is requested.
            DlnaDeviceScanner.getInstance().unbindService();
            scanHelper.scanDlnaDevice();
        }
    }

    /**
     * 发起wifi设备扫描
     */
    private void startWifiScan() {
        boolean locationPermission = PermissionManager.hasLocationPermission(this);
        boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        boolean locationEnabled = PermissionManager.isLocationServiceEnabled();
        // Only the first missing prerequisite is prompted for, in this order: Wi-Fi, then location
        // permission, then location service. The scan below needs all three plus the helper's
        // Wi-Fi scan state.
        if (!wifiEnabled) {
            showWifiDisconnectDialog();
        } else if (!locationPermission) {
            checkPermissions();
            PermissionManager.requestLocationPermission(this, 6);
        } else if (!locationEnabled) {
            showLocateServiceDialog();
        }

        if (locationPermission && wifiEnabled && locationEnabled
                && scanHelper.getWifiScanState() == 1) {
            scanHelper.scanWifiDevice();
        }
    }

    /**
     * 发起蓝牙设备扫描
     */
    private void startBleScan() {
        boolean bluetoothEnabled = BleDeviceScanner.getInstance().isBluetoothEnabled();
        boolean locationPermission = PermissionManager.hasLocationPermission(this);
        boolean locationEnabled = PermissionManager.isLocationServiceEnabled();
        // When Bluetooth is off, this starts the polling retry instead of prompting. Missing
        // location permission or service blocks the BLE scan here without any prompt.
        if (!bluetoothEnabled) {
            retryScanIfNeeded();
        }

        if (bluetoothEnabled && locationPermission && locationEnabled
                && scanHelper.getBleScanState() == 1) {
            scanHelper.scanBleDevice();
        }
    }

    /**
     * 发起局域网设备扫描
     */
    private void startLanScan() {
        // A LAN scan needs only Wi-Fi and the helper's LAN state. No prompt is shown here, because
        // the Wi-Fi and DLNA starters already handle a Wi-Fi-off state.
        if (WifiDeviceScanner.getInstance().isWifiEnabled()
                && scanHelper.getLanScanState() == 1) {
            scanHelper.scanLanDevice();
        }
    }

    /**
     * 显示设备空列表
     */
    private void showEmptyState() {
        // The work runs on the UI thread because it touches a view and the adapter's list;
        // onDeviceNotFound calls this method without switching threads itself.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);

                    devices.clear();
                    deviceAdapter.setData(devices);
                }
            }
        });
    }

    /**
     * 添加扫描设备
     */
    private void addDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceAdapter == null) {
            return;
        }

        // Every non-null device is reported as found, including ones dropped below for having no
        // name or being duplicates.
        DataReportHelper.reportDeviceFound(deviceInfo, 2);

        if (TextUtils.isEmpty(deviceInfo.getName())) {
            // 名称为空的设备不显示
            return;
        }

        String mac = deviceInfo.getDeviceMac();
        // A device is treated as a duplicate if it equals a listed entry or shares its MAC. An
        // empty MAC skips the MAC comparison, so two different devices with empty MACs are both
        // kept.
        for (DeviceInfo device : devices) {
            // 相同设备或者MAC地址相同的设备，不需要重复显示
            if (device.equals(deviceInfo) || (!TextUtils.isEmpty(mac)
                    && TextUtils.equals(device.getDeviceMac(), mac))) {
                return;
            }
        }

        emptyView.setVisibility(View.GONE);

        devices.add(deviceInfo);
        // Each time a device is added, the whole list is filtered again, so a device that doesn't
        // match the lottery task is removed right after being added.
        if (lotteryTask != null) {
            ArrayList<DeviceInfo> filterDevices = filterByLottery(devices);
            devices.clear();
            devices.addAll(filterDevices);
        }
        deviceAdapter.setData(devices);
    }

    private void dismissWifiDialog() {
        // cancel is only called on a dialog that is showing; a null or hidden dialog is left
        // alone.
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.cancel();
        }
    }

    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.cancel();
        }
    }

    private void dismissLocateDialog() {
        if (locateDialog != null && locateDialog.isShowing()) {
            locateDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // 从应用权限设置或定位服务设置页面返回，继续扫描WIFI设备
        if (returnedFromSettings) {
            boolean locationEnabled = PermissionManager.isLocationServiceEnabled();
            boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
            boolean locationPermission = PermissionManager.hasLocationPermission(this);

            if (locationEnabled && wifiEnabled && locationPermission) {
                startWifiScan();
                startLanScan();
                refreshDeviceList();
            }
        } else {
            if (locationDialog != null && locationDialog.isShowing()) {
                boolean locationPermission = PermissionManager.hasLocationPermission(this);
                if (locationPermission) {
                    dismissLocationDialog();
                }
            }
        }

        // Clearing the flag here keeps a later resume without a settings visit from rescanning.
        // When the flag was set, the list can be refreshed twice on this resume.
        returnedFromSettings = false;
        if (!noResult) {
            refreshDeviceList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation stops while the screen is paused; refreshDeviceList on resume starts it
        // again if the helper is still scanning.
        if (scanAnimView != null) {
            scanAnimView.stop();
            scanAnimView.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scan helper and the presenter when the screen is destroyed.
        if (scanHelper != null) {
            scanHelper.release();
        }
        if (presenter != null) {
            presenter.release2();
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean userClick) {
        super.onPermissionResult(permission, granted, userClick);
        // Only location results are handled. If the request was refused without a user click, the
        // explanation dialog appears only when markShownOnce returns true. If it was granted, the
        // Wi-Fi and BLE scans start. A refusal with a user click does nothing here.
        if (PermissionManager.isLocationPermission(permission)) {
            if (!granted && !userClick) {
                if (!DialogHelper2.markShownOnce("permission_location")) {
                    return;
                }

                showLocationPermissionDialog(permission);
            } else if (granted) {
                startWifiScan();
                // 权限申请成功后启动扫描操作
                startBleScan();
            }
        }

    }
    
    @Override
    public void onDeviceScanResult(DeviceInfo deviceInfo) {
        // Moves each result onto the UI thread, because addDevice changes the adapter's list and
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addDevice(deviceInfo);
            }
        });
    }

    @Override
    public void onDeviceNotFound() {
        if (scanAnimView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scanAnimView != null) {
                        scanAnimView.stop();
                    }
                }
            });
        }
        // The list size is read on the calling thread; the empty state is applied later on the UI
        // thread through showEmptyState.
        if (devices != null && devices.size() == 0) {
            showEmptyState();
        }
    }

    public boolean ensureServiceReady() {
        // When the user is not logged in, login is started and false is returned, so the caller
        // drops the current action.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(this);
            return false;
        }
        return true;
    }
}
