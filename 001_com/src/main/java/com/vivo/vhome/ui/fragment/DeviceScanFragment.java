/*
 * Shows devices found nearby by Wi-Fi, LAN and BLE scans in a three-column grid while a scan
 * animation runs, and lets the user pick one to configure or cast to. onCreateView builds a
 * DeviceScanHelper with this fragment as its callback, and 250 ms later startAllScan resets the
 * helper and the shared mDevices list and launches each scan whose preconditions hold. Results
 * arrive through onDeviceScanResult and onDeviceNotFound, are moved to the UI thread, deduplicated
 * into mDevices and pushed to the adapter and to the hosting DeviceAddActivity's device count.
 * Missing Wi-Fi, location permission, location service or Bluetooth raise dialogs, and returning
 * through onResume or handlePermissionResult restarts the affected scans.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.controller.DeviceScanHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.decoration.GridSpaceItemDecoration;
import com.vivo.vhome.ui.widget.dynamic.DeviceScanAnimView;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.wifi.DeviceConfigNetworkPresenter;

import java.util.ArrayList;

/**
 * Implements ScanCallback2 so DeviceScanHelper can deliver results here; each callback posts its
 * UI work to the activity before touching views or the list.
 */
public class DeviceScanFragment extends Fragment implements DeviceScanHelper.ScanCallback2 {

    private static final String TAG = "DeviceScanFragment";

    // 上下文实例
    private Context mContext = null;


    // 动画视图
    private DeviceScanAnimView  mScanAnimView = null;
    // 设备列表
    private RecyclerView mRecyclerView = null;
    // 未找到设备时显示布局
    private View mNotFoundView = null;
    // 设备列表适配器
    private DeviceListRecyclerViewAdapter mDeviceAdapter = null;
    // 设备列表数据
    private ArrayList<DeviceInfo> mDevices = new ArrayList<>();
    // 扫描管理工具
    private DeviceScanHelper mScanHelper = null;
    // 权限申请提示弹窗
    private BottomDialog mPermissionDialog = null;
    // 网络断开提示弹窗
    private BottomDialog mNetworkDialog = null;
    // 定位服务提示弹窗
    private BottomDialog mLocateDialog = null;
    // 打开蓝牙提示弹窗
    private BottomDialog mScanDialog = null;
    // 设备配网处理
    private DeviceConfigNetworkPresenter mLifecycleHelper = null;
    // 从设置页返回后需重新扫描
    private boolean mReturnFromSettings = false;
    // 尝试次数
    private int mRetryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_device_scan, null);
        // initScanHelper must run first: initViews uses mContext for the grid layout manager, and
        // its click listener and delayed scan rely on mScanHelper and mLifecycleHelper.
        initScanHelper();
        initViews(view);
        return view;
    }

    private void initScanHelper() {
        mContext = getContext();
        mScanHelper = new DeviceScanHelper(this, false);
        // The presenter receives the activity; it handles item clicks for network configuration
        // and gets resume, destroy and storage-permission events forwarded from this fragment.
        mLifecycleHelper = new DeviceConfigNetworkPresenter(getActivity(), 6, 2);
    }

    private void initViews(View view) {
        mScanAnimView = (DeviceScanAnimView) view.findViewById(R.id.anim_view);
        // Posted so it runs once the view is laid out; the height is set to the screen width, e.g.
        // 1080 px tall on a 1080 px wide screen.
        mScanAnimView.post(new Runnable() {
            @Override
            public void run() {
                int width = ScreenUtils.getScreenWidth();
                ViewGroup.LayoutParams params = mScanAnimView.getLayoutParams();
                params.height = width;
                mScanAnimView.setLayoutParams(params);
            }
        });
        mNotFoundView = view.findViewById(R.id.device_not_found);
        // 设备列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mDeviceAdapter = new DeviceListRecyclerViewAdapter();
        mDeviceAdapter.setItemClickListener(new DeviceListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseInfo data) {
                // Clicks before the presenter exists, or on items that are not DeviceInfo, are
                // ignored.
                if (mLifecycleHelper == null || !(data instanceof DeviceInfo)) {
                    return;
                }
                hideDeviceAddPage();
                DeviceInfo device = (DeviceInfo) data;
                // A manufacturer id of "-1" opens cast-screen control; any other device starts
                // network configuration and the click is reported.
                if (TextUtils.equals(device.getManufacturerId(), "-1")) {
                    IntentUtils2.gotoCastScreenControl(getContext(), device);
                } else {
                    mLifecycleHelper.start(device);
                    DataReportHelper.reportScanDeviceClick(device);
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration());
        mRecyclerView.setAdapter(mDeviceAdapter);
        // The first scan is delayed 250 ms and posted on the list view, so it runs on the UI
        // thread after the views above are set up.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAllScan();
            }
        }, 250);

        // 刷新-帮助
        VivoMarkupView markupView = (VivoMarkupView) view.findViewById(R.id.markup_view);
        // The left button reruns the full scan, which also clears the list; the right one opens
        // the connection help page.
        markupView.showTwoButtons();
        TextView leftView = markupView.getLeftButton();
        TextView rightView = markupView.getRightButton();
        if (leftView != null) {
            leftView.setText(R.string.device_scan_again);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataReportHelper.reportNearbyDeviceRescanBtnClick();
                    startAllScan();
                }
            });
        }
        if (rightView != null) {
            rightView.setText(R.string.device_scan_help);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils2.gotoDeviceConnectHelp(getContext(),
                            getString(R.string.device_scan_help_tips),
                            getString(R.string.device_scan_help_msg));
                    DataReportHelper.reportNearbyDeviceNotFoundBtnClick();
                }
            });
        }
    }

    /**
     * 刷新列表
     */
    private void refreshDeviceList() {
        // The adapter always gets the whole list; the not-found view shows only when the list is
        // empty and the helper reports it is no longer scanning, so zero devices during a scan
        // keeps it hidden and the animation running.
        mDeviceAdapter.setItems(mDevices);
        notifyDeviceCount();
        // 显示：未找到相关视图
        mNotFoundView.setVisibility(mDevices.size() <= 0 && !mScanHelper.isScaning() ? View.VISIBLE : View.GONE);
        // 控制动画显示
        if (mScanHelper.isScaning()) {
            mScanAnimView.start();
        } else {
            mScanAnimView.stop();
        }
    }

    /**
     * 通知主页面当前设备数量
     */
    private void notifyDeviceCount() {
        // Outside DeviceAddActivity the count is not reported anywhere.
        Activity activity = getActivity();
        if (activity instanceof DeviceAddActivity) {
            ((DeviceAddActivity) activity).updateDeviceCount(mDevices.size());
        }
    }

    /**
     * 获取当前添加面板类型
     */
    private int getDeviceAddType() {
        // Returns 0 outside DeviceAddActivity, so the scan methods, which prompt only when this
        // equals 1, show no dialogs there.
        Activity activity = getActivity();
        if (activity instanceof DeviceAddActivity) {
            return ((DeviceAddActivity) activity).getCurrentPage();
        }
        return 0;
    }

    private void hideDeviceAddPage() {
        // Sets the host's pending action to 0; called before leaving the page through an item
        // click or a location permission request.
        Activity activity = getActivity();
        if (activity instanceof DeviceAddActivity) {
            ((DeviceAddActivity) activity).setPendingAction(0);
        }
    }
    /**
     * 提示：无网络连接
     */
    private void showWifiDisconnectDialog() {
        // Any earlier network dialog is cancelled first so only one is shown; tag 1 opens Wi-Fi
        // settings, any other tag only closes it.
        dismissWifiDialog();
        mNetworkDialog = DialogHelper.showNetworkDisconnectDialogWithText(mContext,
                mContext.getString(R.string.dialog_network_disconnect_title),
                mContext.getString(R.string.dialog_wifi_disconnect_msg),
                new DialogHelper.TagClickListener() {
                    @Override
                    protected void onTagClick(int tag) {
                        dismissWifiDialog();
                        if (tag == 1) {
                            IntentUtils2.gotoWifiSettings(mContext);
                        }
                    }
                });

    }

    /**
     * 提示：打开定位服务
     */
    private void showLocateServiceDialog() {
        // 避免重复提示
        if (mLocateDialog != null && mLocateDialog.isShowing()) {
            return;
        }

        mLocateDialog = DialogHelper.showLocateServiceCloseDialog(mContext,
                R.string.dialog_locate_service_close_scan_msg,
                new DialogHelper.TagClickListener() {
                    @Override
                    protected void onTagClick(int tag) {
                        dismissLocateDialog();
                        if (tag == 1) {
                            // Set before leaving so onResume rescans Wi-Fi and LAN devices when
                            // the user comes back with location enabled.
                            mReturnFromSettings = true;
                            IntentUtils2.gotoLocationSettingsFragment(DeviceScanFragment.this, 1);
                        }
                    }
                });
        DataReportHelper.reportPermissionDialogShow(6, 6);
    }

    /**
     * 提示：打开蓝牙
     */
    private void showBleDialog() {
        // Same guard as the location dialog: no second Bluetooth prompt while one is showing.
        if (mScanDialog != null && mScanDialog.isShowing()) {
            return;
        }

        mScanDialog = DialogHelper.showBleDisconnectedDialog(mContext, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int tag) {
                super.onTagClick(tag);
                dismissBleDialog();
                // Only when the user confirms and enabling Bluetooth succeeds is the retry counter
                // reset and a delayed BLE rescan started; the list view must exist because
                // retryScan posts on it.
                if (tag == 1 && BleDeviceScanner.getInstance().enableBluetooth()) {
                    if (mRecyclerView != null) {
                        mRetryCount = 0;
                        retryScan();
                    }
                }
            }
        });
        DataReportHelper.reportPermissionDialogShow(6, 8);
    }

    /**
     * 操作蓝牙后，需延时重新扫描
     */
    private void retryScan() {
        // Counts each attempt and checks Bluetooth one second later, since it is not on right
        // after enabling. Trace from 0: checks run at counts 1, 2, 3 and 4; after the fourth
        // fails, 4 <= 3 is false and retrying stops, about four seconds in total.
        mRetryCount ++;
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed check does nothing once the fragment is detached or has no scan
                // helper.
                if (isDetached() || mScanHelper == null) {
                    return;
                }
                if (BleDeviceScanner.getInstance().isBluetoothEnabled()) {
                    scanBleDevices();
                    refreshDeviceList();
                } else {
                    if (mRetryCount <= 3) {
                        retryScan();
                    }
                }
            }
        }, 1000);
    }

    /**
     * 启动扫描
     */
    private void startAllScan() {
        VHomeLog.logDebug("DeviceScanFragment", "[startAllScan]");
        // 重置所有设备
        mScanHelper.reset();
        mDevices.clear();
        // WIFI设备
        scanWifiDevices();
        // 局域网设备
        scanLanDevices();
        // Ble设备
        scanBleDevices();
        // 刷新
        refreshDeviceList();
    }

    /**
     * 扫描dlna设备
     */
    private void scanDlnaDevices() {
        // Prompts only on page type 1; the DLNA scan runs only with Wi-Fi on and the helper's DLNA
        // state at 1.
        boolean needCheckWifiConnect = (getDeviceAddType() == 1);
        boolean isWifiConnected = WifiDeviceScanner.getInstance().isWifiEnabled();
        // 提示：WIFI未连接
        if (needCheckWifiConnect && !isWifiConnected) {
            showWifiDisconnectDialog();
        }
        if (isWifiConnected && mScanHelper.getDlnaScanState() == 1) {
            mScanHelper.scanDlnaDevice();
        }
    }

    /**
     * 扫描wifi设备
     */
    private void scanWifiDevices() {
        boolean needCheckWifiConnect = (getDeviceAddType() == 1);
        boolean hasLocatePermission = PermissionManager.hasLocationPermission(mContext);
        boolean isWifiConnected = WifiDeviceScanner.getInstance().isWifiEnabled();
        boolean isLocateEnabled = PermissionManager.isLocationServiceEnabled();
        // 提示：WIFI未连接
        if (needCheckWifiConnect) {
            if (!isWifiConnected) {
                showWifiDisconnectDialog();
            // 权限申请
            } else if (!hasLocatePermission) {
                hideDeviceAddPage();
                PermissionManager.requestLocationPermission(mContext, 6);
            // 提示：定位服务
            } else if (!isLocateEnabled) {
                showLocateServiceDialog();
            }
        }

        // WIFI设备扫描
        if (hasLocatePermission && isWifiConnected
                && isLocateEnabled && mScanHelper.getWifiScanState() == 1) {
            mScanHelper.scanWifiDevice();
        }
    }

    /**
     * 扫描局域网设备
     */
    private void scanLanDevices() {
        // LAN scanning needs only Wi-Fi and a LAN scan state of 1, and never prompts.
        boolean isWifiConnected = WifiDeviceScanner.getInstance().isWifiEnabled();
        // 局域网设备扫描
        if (isWifiConnected && mScanHelper.getLanScanState() == 1) {
            mScanHelper.scanLanDevice();
        }
    }

    /**
     * 扫描ble设备
     */
    private void scanBleDevices() {
        // Prompts to turn on Bluetooth only on page type 1; the BLE scan also requires location
        // permission and location service, but missing ones produce no prompt here.
        boolean needCheckWifiConnect = (getDeviceAddType() == 1);
        boolean isBleEnable = BleDeviceScanner.getInstance().isBluetoothEnabled();
        boolean hasPermission = PermissionManager.hasLocationPermission(mContext);
        boolean isLocateEnabled = PermissionManager.isLocationServiceEnabled();
        // Ble扫描开关提示
        if (needCheckWifiConnect && !isBleEnable) {
            // 提示打开蓝牙
            showBleDialog();
        }
        // Ble设备扫描
        if (isBleEnable && hasPermission
                && isLocateEnabled
                && mScanHelper.getBleScanState() == 1) {
            mScanHelper.scanBleDevice();
        }
    }

    private void showEmptyList() {
        // Checked again inside the posted runnable because the fragment may detach before it runs;
        // it clears the list and adapter and shows the not-found view.
        if (isDetached()) {
            return;
        }
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && mNotFoundView != null) {
                    mNotFoundView.setVisibility(View.VISIBLE);
                    mDevices.clear();
                    mDeviceAdapter.setItems(mDevices);
                    notifyDeviceCount();
                }
            }
        });
    }
    /**
     * 添加设备
     */
    private void addDevice(DeviceInfo device) {
        // Drops null devices, calls made before the adapter exists, and devices without a name.
        if (device == null || mDeviceAdapter == null) {
            return;
        }

        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        String macAddress = device.getDeviceMac();
        // A device is a duplicate if it equals one already listed or shares a non-empty MAC; e.g.
        // two results with the same MAC keep only the first, while devices with empty MACs rely on
        // equals alone.
        for (DeviceInfo dev : mDevices) {
            if (dev.equals(device) || (!TextUtils.isEmpty(macAddress)
                    && TextUtils.equals(dev.getDeviceMac(), macAddress))) {
                return;
            }
        }

        // Any accepted device hides the not-found view right away, even if the scan later reports
        // nothing further.
        mNotFoundView.setVisibility(View.GONE);
        mDevices.add(device);
        mDeviceAdapter.setItems(mDevices);
        notifyDeviceCount();
    }

    private void dismissWifiDialog() {
        // Each dismiss helper cancels only a showing dialog and keeps the field, so the show
        // methods can test isShowing later.
        if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
            mNetworkDialog.cancel();
        }
    }

    /**
     * 关闭权限提示弹窗
     */
    private void dismissPermissionDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.cancel();
        }
    }

    /**
     * 关闭定位服务提示弹窗
     */
    private void dismissLocateDialog() {
        if (mLocateDialog != null && mLocateDialog.isShowing()) {
            mLocateDialog.cancel();
        }
    }

    /**
     * 关闭打开蓝牙提示弹窗
     */
    private void dismissBleDialog() {
        if (mScanDialog != null && mScanDialog.isShowing()) {
            mScanDialog.cancel();
        }
    }

    /**
     * 重新扫描
     */
    public void restartScan() {
        // Callable from outside before the view exists, hence the guard; it does not reset the
        // helper or clear the list, and addDevice filters repeats.
        if (mScanHelper == null) {
            return;
        }
        // WIFI设备
        scanWifiDevices();
        // 局域网设备
        scanLanDevices();
        // Ble设备
        scanBleDevices();
        // 刷新
        refreshDeviceList();
    }

    // =============================================== 生命周期 ===============================================//

    @Override
    public void onResume() {
        super.onResume();
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onResume();
        }
        // After settings, Wi-Fi and LAN scans rerun only when location service, Wi-Fi and location
        // permission are all on; BLE is not rescanned here.
        if (mReturnFromSettings) {
            // 打开位置服务后需要调用扫描
            boolean isLocateEnabled = PermissionManager.isLocationServiceEnabled();
            boolean isWifiConnected = WifiDeviceScanner.getInstance().isWifiEnabled();
            boolean hasPermission = PermissionManager.hasLocationPermission(mContext);
            if (isLocateEnabled && isWifiConnected && hasPermission) {
                scanWifiDevices();
                scanLanDevices();
                refreshDeviceList();
            }
        } else if (mPermissionDialog != null && mPermissionDialog.isShowing()
                && mContext != null) {
            if (PermissionManager.hasLocationPermission(mContext)) {
                dismissPermissionDialog();
            }
        }
        // Cleared on every resume, so the settings flag triggers at most one rescan.
        mReturnFromSettings = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the scanner, stops the animation and destroys the presenter when the view goes
        // away; the fields stay set.
        if (mScanHelper != null) {
            mScanHelper.release();
        }
        if (mScanAnimView != null) {
            mScanAnimView.stop();
            mScanAnimView.clearAnimation();
        }
        if (mLifecycleHelper != null) {
            mLifecycleHelper.onDestroy();
        }
    }



    /**
     * 权限处理结果
     */
    public void handlePermissionResult(String permission, boolean hasPermission, boolean shouldShowRational) {
        // Location permission denied without rationale opens a dialog whose click goes to the app
        // details page and marks a settings return; granted restarts Wi-Fi and BLE scans; denied
        // with rationale does nothing.
        if (PermissionManager.isLocationPermission(permission)) {
            // 用户未允许权限
            if (!hasPermission && !shouldShowRational) {
                dismissPermissionDialog();
                mPermissionDialog = DialogHelper.showPermissionDialog(mContext, permission,
                        new DialogHelper.TagClickListener() {
                            @Override
                            protected void onTagClick(int tag) {
                                dismissPermissionDialog();
                                mReturnFromSettings = true;
                                IntentUtils2.gotoAppDetails(mContext);
                            }
                        });
            // 用户已允许权限
            } else if (hasPermission) {
                scanWifiDevices();
                scanBleDevices();
            }
        } else if (PermissionManager.isStoragePermission(permission) && mLifecycleHelper != null) {
            mLifecycleHelper.onPermissionChecked(permission, hasPermission, shouldShowRational);
        }
    }


    /**
     * 回调到主线程中
     */
    private void postToUiThread(Runnable runnable) {
        // The runnable is dropped when the fragment has no activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 扫描结果回调，需要将回调转换到主线程
     * @param device 设备信息
     */
    @Override
    public void onDeviceScanResult(final DeviceInfo device) {
        // isAdded is checked when the posted runnable runs, since the fragment may be removed in
        // between.
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    addDevice(device);
                }
            }
        });
    }

    /**
     * 未找到设备
     */
    @Override
    public void onDeviceNotFound() {
        // The animation stop runs on the UI thread and is skipped if the fragment detached
        // meanwhile.
        if (mScanAnimView != null) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached() && mScanAnimView != null) {
                        mScanAnimView.stop();
                    }
                }
            });
        }

        // The empty state is shown only when no device has been collected; otherwise the found
        // devices stay listed.
        if (mDevices != null && mDevices.size() == 0) {
            showEmptyList();
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Does nothing before the view is created.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
