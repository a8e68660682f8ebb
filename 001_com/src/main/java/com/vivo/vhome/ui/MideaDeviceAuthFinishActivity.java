/*
 * Shows the outcome of authorizing one manufacturer's devices and finishes setting them up. On
 * create it reads the device and a mode from the intent, then runs a merge query for that
 * manufacturer with deviceList. The response code decides whether the complete and continue
 * buttons or the retry button are shown. After a successful merge, rooms load on a worker thread
 * and go to the adapter together with deviceList, and the added devices are synced into the
 * database. Pressing complete or continue sends deviceList in a batch modify request, and the
 * result then routes by mode. The routes are the home screen, a device status check that opens a
 * web view or the plugin SDK, or network configuration through the presenter; work from callbacks
 * is posted to the UI thread and skipped once the activity is finishing.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.DeviceRoomAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements LoadCallback so that the SdkHelper built with this activity can report plugin loading
 * back through onLoadSdkEnd and onLoadSdkFailed.
 */
public class MideaDeviceAuthFinishActivity extends BaseActivity implements View.OnClickListener, SdkHelper.LoadCallback {

    private static final String TAG = "MideaDeviceAuthFinishActivity";
    private VButton completeButton;
    private ListView deviceListView;
    private DeviceRoomAdapter roomAdapter;
    /**
     * Rooms from the database with one extra trailing "+Add" entry whose room id is -99, built in
     * onRoomListLoaded.
     */
    private ArrayList<RoomInfo> roomList;
    /**
     * Created non-null and shared by the merge query, the batch modify requests, the database
     * sync, the adapter and the manufacturer lookup in handleMergeResult.
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<>();
    private DeviceConfigNetworkPresenter presenter;
    /**
     * Read from the "rs" extra, defaulting to -1. Mode 1 makes the back button only finish, 8 goes
     * home after a merge, 9 checks device status, and any other value falls through to network
     * configuration.
     */
    private int mode = -1;
    /**
     * Stays null when the "device_item" extra is missing or not a DeviceInfo; handleMergeResult
     * may replace it with the matching entry from deviceList.
     */
    private DeviceInfo device;
    private SdkHelper sdkHelper = null;
    /**
     * Progress dialog created in onLoadSdkEnd and cancelled by dismissLoadingDialog.
     */
    private Dialog syncDialog = null;
    private Dialog loadingDialog;
    private TextView continueButton;
    private TextView syncFailDesc = null;
    private VButton retryButton;
    private TextView authSyncDesc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializableExtra = IntentUtils2.getSerializableExtraSafe(getIntent(), "device_item");
        // Read before the presenter is built, because the presenter is given this mode, and before
        // any click can reach the back handler that checks it.
        mode = IntentUtils2.getIntExtraSafe(getIntent(), "rs" , -1);
        initViews();
        setupBlurFeature();
        VHomeLog.logInfo(TAG, "mRs=" + mode);
        presenter = new DeviceConfigNetworkPresenter(this, 0, mode);
        if (serializableExtra instanceof DeviceInfo) {
            device = (DeviceInfo) serializableExtra;
            // Reports the finish-auth page with this manufacturer name only when a device arrived
            // in the intent.
            DataReportHelper.reportFinishAuthPage(2, device.getManufacturerName(), true);
        }
        AuthManager.getInstance().syncIfLoggedIn(null);
        // Must come after device is assigned, since mergeDevices reads device.getManufacturerId()
        // immediately.
        initAdapter();
        // Created here and used later by startPluginSdk, once the status check decides to open the
        // plugin.
        sdkHelper = new SdkHelper(this);
        sdkHelper.init();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are cancelled before super.onDestroy so neither stays attached to a window
        // that is going away.
        dismissSyncDialog();
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void initViews() {
        setContentView(R.layout.activity_device_authfinish);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // In mode 1 back returns to the calling screen; every other mode jumps to the home
                // main screen instead.
                if (mode == 1) {
                    finish();
                } else {
                    IntentUtils2.gotoHomeMain(getApplicationContext());
                }
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }

            @Override
            public void onRightClick() {

            }
        });
        completeButton = (VButton) findViewById(R.id.complete_btn);
        deviceListView = (ListView) findViewById(R.id.device_listview);
        continueButton = (TextView) findViewById(R.id.continue_btn);
        syncFailDesc = findViewById(R.id.sync_fail_desc);
        retryButton = findViewById(R.id.retry_btn);
        authSyncDesc = (TextView) findViewById(R.id.auth_sync_desc);
        setClickListeners();
    }

    private void setClickListeners() {
        completeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * Reached from the continue button with the batch modify code. Only 200 starts network
     * configuration for device and closes this screen; other codes just dismiss the dialog and
     * leave the user here.
     */
    private void onAuthResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dismissSyncDialog();
                    if (result == 200) {
                        presenter.startConfig(device);
                        MideaDeviceAuthFinishActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Called from the complete button for any response code, not only 200. Mode 8 goes home, mode
     * 9 checks device status, and other modes look in deviceList for the first device with the
     * same manufacturer id.
     */
    private void handleMergeResult(int code) {
        if (!isFinishing()) {
            dismissSyncDialog();
            if (mode == 8) {
                IntentUtils2.gotoHomeMain(getApplicationContext());
                finish();
            } else if (mode == 9) {
                queryDeviceStatus();
            } else {
                boolean isExist = false;
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfo dev = deviceList.get(i);
                    // Example: device has manufacturer id "X" and deviceList holds A and B, both
                    // with "X"; device becomes A and its status is queried. With no match,
                    // configuration starts for the original device.
                    if (TextUtils.equals(dev.getManufacturerId(), device.getManufacturerId())) {
                        device = dev;
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    queryDeviceStatus();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            presenter.startConfig(device);
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks DeviceStatusManager for the current device list and matches it against device by device
     * uid. A null or empty list ends silently, so neither the web view nor the plugin is opened.
     */
    private void queryDeviceStatus() {
        DeviceStatusManager.getInstance().fetchDeviceStatus(new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> arrayList) {
                if (arrayList == null || arrayList.size() == 0) {
                    return;
                }
                for (DeviceInfo info : arrayList) {
                    if (TextUtils.equals(info.getDeviceUid(), device.getDeviceUid())) {
                        // A matching device with confirm status -1 opens the manufacturer web view
                        // and stops the scan. Otherwise, whether there was no match or a different
                        // status, the plugin SDK is started.
                        if (info.getConfirmStatus() == -1) {
                            IntentUtils2.gotoMideaWebView(device, getApplicationContext());
                            return;
                        }
                    }
                }
                startPluginSdk();
            }
        });
    }

    /**
     * The device is set on sdkHelper before startup so the plugin is loaded for this device. The
     * outcome arrives in onLoadSdkEnd or onLoadSdkFailed.
     */
    private void startPluginSdk() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkHelper.setDeviceInfo(device);
                sdkHelper.startUpPluginSdk(MideaDeviceAuthFinishActivity.this,true);
            }
        });
    }

    private void initAdapter() {
        roomAdapter = new DeviceRoomAdapter(this);
        // The adapter is attached before mergeDevices runs, so onRoomListLoaded finds it in place
        // when the rooms arrive.
        deviceListView.setAdapter(roomAdapter);
        mergeDevices();
    }

    /**
     * Also rerun by the retry button. Only code 200 refreshes the list, but the buttons are
     * updated for every code so a failure shows retry.
     */
    private void mergeDevices() {
        RequestHelper.queryMergeDevice(device.getManufacturerId(), deviceList, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                VHomeLog.logInfo(TAG, "mergeDevice code=" + code);
                if (code == 200) {
                    updateListAdapter();
                }
                updateButtonVisibility(code);
            }
        });
    }

    private void updateListAdapter() {
        VHomeLog.logInfo(TAG, "updataListAdapter =  mRs =" + mode);
        // A successful merge that leaves deviceList empty has nothing to show, so it routes by
        // mode straight away, the same way handleMergeResult does.
        if (deviceList != null && deviceList.size() > 0) {
            loadRoomList();
            final ArrayList<DeviceInfo> allDevices = new ArrayList<>();
            // Queries all the account's devices first. Only when that query returns 200 are the
            // merged devices synced into the database, and event 4100 is posted only if the sync
            // reports true.
            RequestHelper.queryDevices(AccountManager2.getInstance().getOpenId(),
                    AccountManager2.getInstance().getAccessToken(), 0, allDevices, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            if (code == 200) {
                                boolean ret = DbUtils.syncAddedDevice(AccountManager2.getInstance().getOpenId(), deviceList);
                                if (ret) {
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                            }
                        }
                    });
        } else {
            if (mode == 8) {
                IntentUtils2.gotoHomeMain(getApplicationContext());
                finish();
            } else if (mode == 9) {
                queryDeviceStatus();
            } else {
                presenter.startConfig(device);
                finish();
            }
        }
    }

    public void dismissSyncDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 加载房间列表
     */
    private void loadRoomList() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // The database read runs on the heavy worker thread; onRoomListLoaded moves the
                // result back to the UI thread.
                ArrayList<RoomInfo> rooms = DbUtils.loadRoomList(AccountManager2.getInstance().getOpenId(), true);
                onRoomListLoaded(rooms);
            }
        });
    }

    private void onRoomListLoaded(final ArrayList<RoomInfo> rooms) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Appends a synthetic unchecked "+Add" room with id -99 to the end of the
                    // loaded list, so the adapter shows it after the real rooms.
                    RoomInfo addRoomInfo = new RoomInfo();
                    addRoomInfo.setRoomName("+" + MideaDeviceAuthFinishActivity.this.getString(R.string.add));
                    addRoomInfo.setRoomId(-99);
                    addRoomInfo.setChecked(false);
                    rooms.add(addRoomInfo);
                    roomList = rooms;
                    if (roomAdapter != null) {
                        VHomeLog.logInfo(TAG, "mDeviceRoomListAdpter is not null");
                        roomAdapter.setData(roomList, deviceList);
                    } else {
                        VHomeLog.logInfo(TAG, "mDeviceRoomListAdpter is null");
                    }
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

    /**
     * Returns without any action when pluginInfo is null. Otherwise it goes ahead whatever the
     * failed flag says, swapping the old progress dialog for a new one and starting control of
     * device through the plugin.
     */
    @Override
    public void onLoadSdkEnd(boolean failed, PluginInfo pluginInfo) {
        VHomeLog.logVerbose(TAG, "[onLoadSdkEnd]");
        if (pluginInfo == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                String message = getString(R.string.progress_loading);
                // Kept in syncDialog so that hideLoadingDialog, called from each control callback,
                // can cancel it when control ends.
                syncDialog = DialogHelper2.createProgressDialog(MideaDeviceAuthFinishActivity.this,
                        message);
                IOperationCallback callBack = new IOperationCallback() {
                    @Override
                    public void onSccuess(int code, String devUid) {
                        hideLoadingDialog();
                        // Cloud timing starts only on success; errors and timeouts just close the
                        // dialog.
                        CloudTimer.getInstance().startTiming(device);
                    }

                    @Override
                    public void onError(int code, String error) {
                        VHomeLog.logVerbose(TAG, "[onLoadSdkEnd-onError] err:" + error);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onTimeout(int code, String devUid) {
                        hideLoadingDialog();
                    }
                };
                IotController.getInstance().startControl(device, pluginInfo, callBack, "iot", false, 2);

                final View view = getWindow().getDecorView();
                if (view != null) {
                    // Runs the pending delayed task 500 ms after control is started, posted
                    // through the decor view so it runs on the UI thread.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppContextHolder.DelayedTaskHelper.runDelayedTask();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onLoadSdkFailed(int errorCode) {
        // Only error code 1 gives feedback, a not-connected toast; every other code is ignored
        // here.
        if (errorCode == 1) {
            ToastUtils.showToast(this, R.string.toast_network_not_connected);
        }
    }


    private void dismissLoadingDialog() {
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.cancel();
        }
    }

    /**
     * Control callbacks may arrive off the main thread, so the cancel is posted to the UI thread
     * and dropped if the activity is finishing.
     */
    private void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Code 200 shows the complete button and the sync description and hides the failure text and
     * retry. Continue is shown only outside modes 8 and 9. Any other code leaves only the failure
     * text and retry visible.
     */
    private void updateButtonVisibility(int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (code == 200) {
                    syncFailDesc.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                    authSyncDesc.setVisibility(View.VISIBLE);
                    if (mode == 8 || mode == 9) {
                        continueButton.setVisibility(View.GONE);
                    } else {
                        continueButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    authSyncDesc.setVisibility(View.GONE);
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
    public void onClick(View view) {
        // Complete and continue send the same batch modify of deviceList, and on 200 both show the
        // finish toast and post event 4100. They differ only in the follow-up: complete goes
        // through handleMergeResult, while continue goes through onAuthResult.
        switch (view.getId()) {
            case R.id.complete_btn:
                RequestHelper.batchModifyDevice(AccountManager2.getInstance().getOpenId(),
                        AccountManager2.getInstance().getAccessToken(), deviceList, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    ToastUtils.showToast(MideaDeviceAuthFinishActivity.this, R.string.header_finish);
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                                // Runs for failure codes too, so the mode routing still happens
                                // after a failed batch modify.
                                handleMergeResult(code);
                            }
                        });
                break;
            case R.id.continue_btn:
                RequestHelper.batchModifyDevice(AccountManager2.getInstance().getOpenId(),
                        AccountManager2.getInstance().getAccessToken(), deviceList, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    ToastUtils.showToast(MideaDeviceAuthFinishActivity.this, R.string.header_finish);
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                                onAuthResult(code);
                            }
                        });
                break;
            case R.id.retry_btn:
                // Retry only repeats the merge query; the buttons change again when its code
                // arrives.
                mergeDevices();
                break;
        }
    }

    private ScrollView scrollView;
    private RelativeLayout scrollContentView;

    /**
     * Called from onCreate after initViews, since the lookups need the content view. Both views
     * are assigned before super.setupBlurFeature so the getters below return them.
     */
    @Override
    protected void setupBlurFeature() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        scrollContentView = (RelativeLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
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
