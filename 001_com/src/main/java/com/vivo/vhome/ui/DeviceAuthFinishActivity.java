/*
 * Shows the devices synced from a manufacturer account after authorization, and lets the user save
 * them and move on. onCreate reads the chosen device and a result code from the intent, then
 * mergeDevices asks the server for that manufacturer's devices, passing it deviceList.
 * updateSyncState switches between the success buttons and a retry button. On success,
 * updateDeviceList either leaves at once when the list is empty or loads rooms for the adapter.
 * The complete and continue buttons save deviceList, then return to the main page, launch the
 * plugin SDK through SdkHelper, or start network configuration, depending on resultCode. When
 * SdkHelper reports a loaded plugin, onLoadSdkEnd starts device control behind a loading dialog.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AccountController;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.server.ServerApi;
import com.vivo.vhome.ui.adapter2.DeviceRoomAdapter;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.ToastUtils2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设备确认页
 */

public class DeviceAuthFinishActivity extends BaseActivity implements View.OnClickListener, SdkHelper.LoadCallback {
    private static final String logTag = DeviceAuthFinishActivity.class.getSimpleName();

    // VButtons, as MideaDeviceAuthFinishActivity holds them: both screens show this layout.
    private VButton completeButton;
    private TextView continueButton;
    private VButton retryButton;
    private ListView deviceListView;

    private DeviceInfo selectedDevice; // 选中的设备
    private ArrayList<DeviceInfo> deviceList = new ArrayList<>(); // 从三方厂商同步下来的设备

    /**
     * Built in onCreate from resultCode; startConfig(selectedDevice) on it is the route taken when
     * no plugin SDK is launched.
     */
    private DeviceConfigNetworkPresenter authResultHandler;
    /**
     * Comes from the intent extra "rs", or -1 when the extra is absent. A value of 1 makes the
     * back arrow just finish; 8 sends completion to the main page; 9 launches the plugin SDK; any
     * other value takes the device-matching or network-config path.
     */
    private int resultCode = -1;

    private DeviceRoomAdapter roomListAdapter;
    /**
     * Assigned only in onRoomListLoaded: the database rooms plus a trailing "add" entry.
     */
    private ArrayList<RoomInfo> roomList;
    /**
     * Created after setupDeviceList; this activity receives its load callbacks through
     * onLoadSdkEnd and onLoadSdkFailed.
     */
    private SdkHelper sdkHelper = null;

    /**
     * Shown while plugin control is being started; hidden by every outcome of the operation
     * callback.
     */
    private FuntouchDialog loadingDialog = null;

    /**
     * Shown while a saveDeviceList request is pending; closed in handleSaveResult or
     * handleCompleteResult.
     */
    private FuntouchDialog savingDialog;

    private TextView syncFailDesc = null;
    private TextView syncDesc = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is missing or is not a DeviceInfo, selectedDevice stays null and the page
        // report below is skipped.
        Serializable deviceItem = getIntent().getSerializableExtra("device_item");
        resultCode = getIntent().getIntExtra("rs", -1);
        initViews();
        LogUtils2.d(logTag, "mRs=" + resultCode);
        // The presenter takes resultCode, so it must be built after the extra is read.
        this.authResultHandler = new DeviceConfigNetworkPresenter(this, 0, resultCode);

        if (deviceItem instanceof DeviceInfo) {
            this.selectedDevice = (DeviceInfo) deviceItem;
            DataReportHelper.reportFinishAuthPage(2, selectedDevice.getManufacturerName(), "1");
        }

        // 触发一次厂商列表更新
        AccountController.getInstance().refreshAuthList(null);

        // mergeDevices reads selectedDevice's manufacturer id, so this call must come after
        // selectedDevice is assigned.
        setupDeviceList();

        sdkHelper = new SdkHelper(this);
        sdkHelper.init();
    }

    @Override
    protected void onDestroy() {
        // Cancels the saving and loading dialogs before the window is torn down.
        dismissSavingDialog();
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void initViews() {
        setContentView(R.layout.activity_device_authfinish);
        setLeftIconType(2);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // For example, with "rs" set to 1 the back arrow closes only this screen; with -1
                // or 8 it opens the main page instead.
                if (resultCode == 1) {
                    finish();
                } else {
                    NavigationUtils.openMainPage(getApplicationContext());
                }
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        completeButton = findViewById(R.id.complete_btn);
        deviceListView = findViewById(R.id.device_listview);
        continueButton = findViewById(R.id.continue_btn);
        syncFailDesc = findViewById(R.id.sync_fail_desc);
        retryButton = findViewById(R.id.retry_btn);
        syncDesc = findViewById(R.id.auth_sync_desc);

        bindClickListeners();
    }

    private void bindClickListeners() {
        completeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    private void handleSaveResult(final int code) {
        // The save callback can arrive off the main thread, so the dialog and navigation work is
        // posted to the UI thread. The isFinishing check stops work on a window that is already
        // closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                dismissSavingDialog();

                // Only 200 starts network configuration and closes the screen. Any other code just
                // closes the dialog and leaves the buttons available for another try.
                if (code == 200) {
                    authResultHandler.startConfig(selectedDevice);
                    finish();
                }
            }
        });
    }

    private void handleCompleteResult(final int code) {
        if (isFinishing()) {
            return;
        }

        dismissSavingDialog();
        // The same resultCode routing as the empty-list case in updateDeviceList, except that the
        // default path first looks for a synced device of the same manufacturer.
        switch (resultCode) {
            case 8:
                NavigationUtils.openMainPage(getApplicationContext());
                finish();
                break;
            case 9:
                startPluginSdk();
                break;
            default:
                boolean isExist = false;
                // If selectedDevice has manufacturer id "m", the first deviceList entry with id
                // "m" replaces it, so the plugin receives the synced record. TextUtils.equals also
                // counts two null ids as a match.
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfo deviceInfo = deviceList.get(i);
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), selectedDevice.getManufacturerId())) {
                        isExist = true;
                        selectedDevice = deviceInfo;
                        break;
                    }
                }
                if (isExist) {
                    startPluginSdk();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            authResultHandler.startConfig(selectedDevice);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 启动对应SDK包
     */
    private void startPluginSdk() {
        // When PermissionManager reports blocked permissions, nothing is launched and this method
        // gives no feedback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PermissionManager.isPermissionBlocked(DeviceAuthFinishActivity.this)) {
                    sdkHelper.setDeviceInfo(selectedDevice);
                    sdkHelper.startUpPluginSdk(DeviceAuthFinishActivity.this, true);
                }
            }
        });
    }

    private void setupDeviceList() {
        roomListAdapter = new DeviceRoomAdapter(this);
        // The adapter stays empty until onRoomListLoaded supplies rooms and devices.
        deviceListView.setAdapter(roomListAdapter);

        mergeDevices();
    }

    private void mergeDevices() {
        // deviceList is only refreshed on 200, but the button state is updated for every code, so
        // a failure switches the screen to the retry layout.
        ServerApi.mergeDevice(selectedDevice.getManufacturerId(), deviceList, new ServerApi.DeviceCallback() {
            @Override
            public void onResponse(int code) {
                LogUtils2.d(logTag, "mergeDevice code=" + code);
                if (code == 200) {
                    updateDeviceList();
                }
                updateSyncState(code);
            }
        });
    }

    private void updateDeviceList() {
        LogUtils2.d(logTag, "updataListAdapter =  mRs =" + resultCode);
        //更新数据
        if (deviceList == null || deviceList.size() <= 0) {
            // With no synced devices there is nothing to show, so the screen leaves at once by the
            // resultCode route: 8 opens the main page, 9 launches the plugin SDK, and anything
            // else starts configuration for selectedDevice.
            switch (resultCode) {
                case (8): {
                    NavigationUtils.openMainPage(getApplicationContext());
                    finish();
                }
                break;

                case (9): {
                    startPluginSdk();
                }
                break;

                default: {
                    authResultHandler.startConfig(selectedDevice);
                    finish();
                }
                break;
            }
        } else {
            // Rooms load on a worker thread while the device list query below runs.
            loadRoomList();
            ArrayList<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
            // The query fills a fresh list. Only on 200, and only if DbUtils.syncAddedDevice
            // accepts deviceList, is event 4100 posted on RxBus.
            ServerApi.queryDeviceList(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), 0,
                    deviceInfos, new ServerApi.DeviceCallback() {
                @Override
                public void onResponse(int code) {
                    if (code == 200 &&
                            DbUtils.syncAddedDevice(AccountManager.getInstance().getUserId(), deviceList)) {
                        RxBus.getInstance().post(new NormalEvent(4100));
                    }
                }
            });
        }
    }

    public void showSavingDialog() {
        // Closes any dialog still showing before the field is replaced, so only one saving dialog
        // is referenced at a time.
        dismissSavingDialog();
        savingDialog = DialogUtils.showLoadingDialog(DeviceAuthFinishActivity.this, getString(R.string.save_ing));
    }

    public void dismissSavingDialog() {
        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.cancel();
        }
    }

    /**
     * 加载房间列表
     */
    private void loadRoomList() {
        // The database read runs on HeavyWorkerThread, not on the UI thread; its result is handed
        // back through onRoomListLoaded.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<RoomInfo> rooms = DbUtils.loadRoomList(AccountManager.getInstance().getUserId(), true);
                onRoomListLoaded(rooms);
            }
        });
    }


    private void onRoomListLoaded(final ArrayList<RoomInfo> rooms) {
        // The adapter can only be touched on the UI thread, so the loaded rooms are posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Adds a synthetic "+add" room with id -99 and flag mode 1 at the end of the
                // database rooms, so it is always the last entry the adapter gets.
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.setRoomName("+" + getString(R.string.add));
                roomInfo.setRoomId(-99);
                roomInfo.setFlagMode(1);
                rooms.add(roomInfo);
                DeviceAuthFinishActivity.this.roomList = rooms;
                if (roomListAdapter != null) {
                    Log.i(logTag, "mDeviceRoomListAdpter is not null");
                    // The adapter receives both rooms and the current deviceList together.
                    roomListAdapter.setData(roomList, deviceList);
                } else {
                    Log.i(logTag, "mDeviceRoomListAdpter is null");
                }
            }
        });
    }

    @Override
    public void scrollToTop() {
        if (deviceListView != null) {
            deviceListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onLoadSdkEnd(final boolean isSuccess, final PluginInfo pluginInfo) {
        LogUtils2.i(logTag, "[onLoadSdkEnd]");
        // A null plugin ends here silently, with no dialog and no control start; isSuccess is not
        // consulted.
        if (pluginInfo == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Any earlier loading dialog is cancelled first, because the field is about to be
                // overwritten.
                dismissLoadingDialog();
                String message = getString(R.string.progress_loading);
                loadingDialog = DialogUtils.showLoadingDialog(DeviceAuthFinishActivity.this, message);
                // Success, error and timeout all hide the loading dialog. Only success starts the
                // cloud timer for selectedDevice.
                IOperationCallback callback = new IOperationCallback() {
                    @Override
                    public void onSccuess(int cmd, String response) {
                        hideLoadingDialog();
                        CloudTimer.getInstance().startTiming(selectedDevice);
                    }

                    @Override
                    public void onError(int errorCode, String err) {
                        LogUtils2.i(logTag, "[onLoadSdkEnd-onError] err:" + err);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onTimeout(int cmd, String response) {
                        hideLoadingDialog();
                    }
                };

                IotController.getInstance().startControl(selectedDevice, pluginInfo, callback, "iot");
                // The decor view's handler runs onPluginStarted 500 ms after control is requested;
                // it is skipped if the view is null.
                View rootView = getWindow().getDecorView();
                if (rootView != null) {
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppContextHolder.delayedTaskHelper.onPluginStarted();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onLoadSdkFailed(int errCode) {
        // Only error code 1 shows the no-network toast; other codes are ignored here.
        if (errCode == 1) {
            ToastUtils2.showToast(this, R.string.toast_network_not_connected);
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void hideLoadingDialog() {
        // Posts the dismissal to the UI thread so the operation callbacks can call it whatever
        // thread they run on. It skips the dismissal when the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    private void updateSyncState(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // A code of 200 shows the sync text and complete button and hides the failure text
                // and retry. Any other code shows only the failure text and retry.
                if (code == 200) {
                    syncFailDesc.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                    syncDesc.setVisibility(View.VISIBLE);
                    // The continue button appears only for the config path. For example,
                    // resultCode 8 with code 200 shows complete but hides continue.
                    if (resultCode != 8 &&
                            resultCode != 9) {
                        continueButton.setVisibility(View.VISIBLE);
                    } else {
                        continueButton.setVisibility(View.GONE);
                    }
                } else {
                    syncDesc.setVisibility(View.GONE);
                    completeButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.GONE);
                    syncFailDesc.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves deviceList, then routes through handleCompleteResult for every response code.
            // The toast and event 4100 come only on 200.
            case R.id.complete_btn: {
                showSavingDialog();
                ServerApi.saveDeviceList(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(),
                        deviceList, new ServerApi.DeviceCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    ToastUtils2.showToast(DeviceAuthFinishActivity.this,
                                            R.string.header_finish);
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                                handleCompleteResult(code);
                            }
                        });
            }
            break;
            // Saves the same list, but handleSaveResult proceeds to network configuration only on
            // 200.
            case R.id.continue_btn: {
                showSavingDialog();
                ServerApi.saveDeviceList(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), deviceList,
                        new ServerApi.DeviceCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    ToastUtils2.showToast(DeviceAuthFinishActivity.this,
                                            R.string.header_finish);
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                                handleSaveResult(code);
                            }
                        });
            }
            break;
            case R.id.retry_btn: {
                // Repeats the initial merge; its callback updates the list and the button state
                // again.
                mergeDevices();
            }
            break;
            default:
                break;
        }
    }

}
