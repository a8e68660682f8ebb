/*
 * Shows the devices a user has authorised from one manufacturer, taken from the AuthItemInfo
 * passed in the launch extras. onCreate builds the views and adapter, then calls requestDevices
 * or, with no network, shows a blank view whose refresh button calls it. A fetch asks the server
 * to notify the vendor, queries the account's devices, syncs them into the local database and
 * reloads this manufacturer's rows into deviceList. Tapping a row stores it in selectedDevice and
 * loads the plugin SDK, and onLoadSdkEnd later starts control of that device. The title bar's
 * right menu opens an unbind dialog whose success path posts bus events and finishes the activity.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter.InterCommDeviceAdapter;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生态互联
 */
public class IntercommunicationActivity extends BasePermissionActivity implements SdkHelper.LoadCallback {
    /**
     * Backing list for the adapter, which receives this instance at construction;
     * refreshDeviceList replaces its contents in place and never reassigns the field.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();

    private VListHeading descriptionHeading;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InterCommDeviceAdapter adapter;
    private VButton showRangeButton;
    private RelativeLayout bannerLayout;
    private ImageView closeButton;

    /**
     * Read from the "authItemInfo" extra in onCreate; its manufacturerId and manufacturerShortName
     * drive the title, the queries, the reports and the unbind call.
     */
    private AuthItemInfo authItemInfo;
    private Dialog cancelAuthDialog;
    private Dialog loadingDialog;
    /**
     * Set on each row tap and read later, when onLoadSdkEnd and the control callback run, so it
     * always refers to the most recently tapped row.
     */
    private DeviceInfo selectedDevice;
    /**
     * Both taken once in onCreate from the account manager and reused for every device request.
     */
    private String userId;
    private String accessToken;

    /**
     * Created in onCreate with this activity as its LoadCallback, so onLoadSdkEnd and
     * onLoadSdkFailed receive its results; released in onDestroy.
     */
    private SdkHelper sdkHelper = null;
    private VBlankView blankView;

    private VFastNestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout; // 可观察布局
    private HomeNavigationBar bottomNavigationBar; // 底部导航条
    private LinearLayout scrollContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call in the init methods below.
        setContentView(R.layout.activity_intercommunication);

        userId = AccountManager2.getInstance().getOpenId();
        accessToken = AccountManager2.getInstance().getAccessToken();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            authItemInfo = (AuthItemInfo) bundle.getSerializable("authItemInfo");
        }

        // The helper is built and initialised before any row can be tapped, since the item
        // listener calls setDeviceInfo and startUpPluginSdk on it.
        sdkHelper = new SdkHelper(this);
        sdkHelper.init();

        // Order matters: initViews assigns recyclerView, which initAdapter needs, and
        // setupAdapterListener needs the adapter that initAdapter creates.
        initTitleView5();
        initViews();
        setupBlurFeature();
        initAdapter();
        setupAdapterListener();

        // Offline, the list is hidden and no request is sent until the user taps refresh on the
        // blank view.
        if (!NetworkUtils2.isNetworkConnected()) {
            recyclerView.setVisibility(View.GONE);
            BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    requestDevices();
                }
            });
            blankView.startAnimation();
        } else {
            requestDevices();
        }
    }

    /**
     * Binds the list, heading, blank view, range button and banner, and applies the margins and
     * visibility rules that depend on device state and stored preferences.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(IntercommunicationActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        descriptionHeading = findViewById(R.id.des_textView);
        descriptionHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        blankView = findViewById(R.id.blank_view);

        showRangeButton = findViewById(R.id.btn_show_range_of_supported_devices);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showRangeButton.getLayoutParams();
        // Bottom margin is 20dp when a navigation bar is shown and 40dp when it is not.
        if (ScreenUtils2.isNavigationBarShow(this)) {
            layoutParams.bottomMargin = ScreenUtils2.dpToPx(20);
        } else {
            layoutParams.bottomMargin = ScreenUtils2.dpToPx(40);
        }
        showRangeButton.setLayoutParams(layoutParams);
        showRangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast; the supported-devices page opens only with a
                // network connection.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(IntercommunicationActivity.this, AppContextHolder.appContext.getString(R.string.network_error_tips));
                    return;
                }
                IntentUtils2.gotoRangeOfSupportDevices(IntercommunicationActivity.this,
                        authItemInfo.manufacturerId, authItemInfo.manufacturerShortName);
            }
        });

        bannerLayout = findViewById(R.id.banner);
        closeButton = findViewById(R.id.close);
        AccessibilityUtils.setClickActionLabel(closeButton, getString(R.string.off));
        bannerLayout.setVisibility(View.GONE);
        // The banner starts hidden and is shown only for one specific manufacturer id, and only
        // while the "flp_banner_show" preference is true (its default when unset).
        if (authItemInfo != null && TextUtils.equals("WiZ", authItemInfo.manufacturerId) && SharedPreferencesUtils.getBoolean("flp_banner_show", true)) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing false keeps the banner hidden on later visits; the unbind flow for the
                // same manufacturer sets it back to true.
                SharedPreferencesUtils.putBoolean("flp_banner_show", false);
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initAdapter() {
        adapter = new InterCommDeviceAdapter(IntercommunicationActivity.this, deviceList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each tap stores the tapped row, then either hands off to a third-party app or loads the
     * plugin SDK; the SDK result arrives in onLoadSdkEnd.
     */
    private void setupAdapterListener() {
        adapter.setListener(new InterCommDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String pid) {
                selectedDevice = deviceList.get(position);
                // When the auth manager reports a hand-off to another app, nothing else runs: no
                // SDK load and no click report.
                if (AuthManager.getInstance().isJumpToThirdApp(IntercommunicationActivity.this, selectedDevice, false)) {
                    return;
                }
                if (selectedDevice != null) {
                    sdkHelper.setDeviceInfo(selectedDevice);
                    sdkHelper.startUpPluginSdk(IntercommunicationActivity.this, true);
                    // The first argument 1 marks a device-row click; showCancelAuthDialog reports
                    // the same event with 2.
                    DataReportHelper.reportIntercommunicationClick(1, authItemInfo.manufacturerShortName,selectedDevice.getName(), pid);
                }
            }
        });
    }

    /**
     * Titles the bar with the manufacturer's short name and adds one right-side icon menu item;
     * left click closes the activity, right click opens the unbind dialog.
     */
    private void initTitleView5() {
        mTitleView.setTitle(authItemInfo.manufacturerShortName);
        ArrayList<MenuItemInfo> menuList = new ArrayList<>();
        MenuItemInfo itemInfo = new MenuItemInfo();
        itemInfo.setIconRes(R.drawable.ic_unbind);
        itemInfo.setTalkbackString(getResources().getString(R.string.cancel_auth));
        menuList.add(itemInfo);
        mTitleView.setRightMenuItemsWithIcons(menuList);
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                closeActivity();
            }

            @Override
            public void onRightClick() {
                showCancelAuthDialog();
            }
        });
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Builds one of two unbind dialogs depending on the manufacturer id; in both, confirm reports
     * 2 and calls unBindCpAccount, and cancel reports 1.
     */
    private void showCancelAuthDialog() {
        DataReportHelper.reportIntercommunicationClick(2, authItemInfo.manufacturerShortName, "", "");
        DataReportHelper.reportCancelAuthDialogShow(authItemInfo.manufacturerShortName);
        // The default message names the manufacturer; one specific manufacturer id swaps it for
        // the unauth_bind_des text, while the branch below uses its own dialog and never reads
        // msg.
        String msg = getString(R.string.cancel_auth_dialog_tip, authItemInfo.manufacturerShortName);
        if (TextUtils.equals("EWeLink", authItemInfo.manufacturerId)) {
            msg = getString(R.string.unauth_bind_des, authItemInfo.manufacturerShortName);
        }
        if (TextUtils.equals("WiZ", authItemInfo.manufacturerId)) {
            cancelAuthDialog = DialogHelper2.createUnauthDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the network call so the response cannot find
                    // it still open.
                    dismissDialog(cancelAuthDialog);
                    DataReportHelper.reportCancelAuthDialogClick(authItemInfo.manufacturerShortName, 2);
                    RequestHelper.unBindCpAccount(authItemInfo.manufacturerId, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            // The unbind response is handled on the UI thread because
                            // handleUnbindResult shows a toast and finishes the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the banner preference so the banner shows again if
                                    // this manufacturer is authorised once more.
                                    SharedPreferencesUtils.putBoolean("flp_banner_show", true);
                                    handleUnbindResult(code, authItemInfo.manufacturerId);
                                }
                            });
                        }
                    });

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataReportHelper.reportCancelAuthDialogClick(authItemInfo.manufacturerShortName, 1);
                }
            });
        } else {
            cancelAuthDialog = DialogHelper2.createCancelAuthDialog(this, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog(cancelAuthDialog);
                    DataReportHelper.reportCancelAuthDialogClick(authItemInfo.manufacturerShortName, 2);

                    RequestHelper.unBindCpAccount(authItemInfo.manufacturerId, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleUnbindResult(code, authItemInfo.manufacturerId);
                                }
                            });
                        }
                    });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog(cancelAuthDialog);
                    DataReportHelper.reportCancelAuthDialogClick(authItemInfo.manufacturerShortName, 1);
                }
            });
        }
    }

    /**
     * Runs two requests in a chain: the vendor notice must return 200 before the device query is
     * sent; either failure shows a network toast and closes the loading dialog.
     */
    private void requestDevices() {
        // The progress dialog is stored in loadingDialog so that refreshDeviceList, the failure
        // paths and onDestroy can close it.
        loadingDialog = DialogHelper2.createProgressDialog(IntercommunicationActivity.this, getString(R.string.progress_loading));

        RequestHelper.noticeVendorDevice(userId, authItemInfo.manufacturerId, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (code == 200) {
                    final ArrayList<DeviceInfo> devices = new ArrayList<>();
                    // The query fills the local devices list, which is synced into the database
                    // only when the result code is 200.
                    RequestHelper.queryDevices(userId, accessToken, 0, devices,
                            new RequestHelper.CodeCallback() {
                                @Override
                                public void onResponse(int code) {
                                    if (code == 200) {
                                        DbUtils.syncAddedDevice(userId, devices);
                                        refreshDeviceList();
                                        // Status is fetched only after the database sync and list
                                        // reload, so the notify in its callback redraws rows that
                                        // already exist.
                                        registerStatusListener();
                                    } else {
                                        ToastUtils.showToast(IntercommunicationActivity.this, R.string.network_error_tips);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The callback may arrive after the user has left;
                                                // touching the dialog of a finishing or destroyed
                                                // activity is skipped.
                                                if (isFinishing() || isDestroyed()) {
                                                    return;
                                                }
                                                dismissDialog(loadingDialog);
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    ToastUtils.showToast(IntercommunicationActivity.this, R.string.network_error_tips);
                    // Unlike a failed device query, a failed vendor notice still fetches device
                    // status.
                    registerStatusListener();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            dismissDialog(loadingDialog);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the status manager for current device status and, once it answers, redraws the whole
     * list on the UI thread; the status list passed back is not read here.
     */
    private void registerStatusListener() {
        DeviceStatusManager.getInstance().fetchDeviceStatus(new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> statusList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Reads this manufacturer's devices for the current account from the database and applies them
     * on the UI thread; a null result leaves the list and views unchanged.
     */
    private void refreshDeviceList() {
        if (isFinishing()) {
            return;
        }
        // Closes the loading dialog before the database read, whether or not any devices are
        // found.
        dismissDialog(loadingDialog);
        final List devices = DbUtils.loadDeviceListByManufacturerId(AccountManager2.getInstance().getOpenId(), authItemInfo.manufacturerId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (devices != null) {
                    deviceList.clear();
                    deviceList.addAll(devices);
                    // With rows, the heading and list show and the blank animation stops; with
                    // none, both hide and the blank view shows the no-content image and text.
                    if (deviceList.size() > 0) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        blankView.stopAnimation();
                    } else {
                        descriptionHeading.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                                getString(R.string.not_device),
                                getString(R.string.no_content_lotties_path));
                        blankView.startAnimation();
                    }
                    // The heading text includes the count, so three loaded devices format
                    // intercommunication_des with 3, and an empty list formats it with 0.
                    descriptionHeading.setTitle(getResources().getString(R.string.intercommunication_des, deviceList.size()));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Any code other than 200 shows a failure toast and keeps the activity open; 200 updates the
     * vendor record, posts bus events and finishes.
     */
    private void handleUnbindResult(final int code, String manufacturerId) {
        if (code != 200) {
            ToastUtils.showToast(this, getString(R.string.cancel_auth_fail));
            return;
        }
        VHomeUtils.addAuthedVendor(manufacturerId);
        VHomeLog.logDebug("IntercommunicationActivityDevice", "IntercommunicationActivityDevice handlUnbindResult");
        // Event 4177 is posted on every successful unbind; event 4100 follows only when the
        // database still holds devices for this manufacturer.
        RxBus.getInstance().post(new NormalEvent(4177));
        ArrayList<DeviceInfo> deviceInfos = DbUtils.loadDevicesByManufacturerId(manufacturerId);
        if (deviceInfos != null && deviceInfos.size() > 0) {
            RxBus.getInstance().post(new NormalEvent(4100));
        }
        finish();
    }

    @Override
    public void onLoadSdkEnd(boolean success, final PluginInfo savedPluginInfo) {
        VHomeLog.logVerbose("IntercommunicationActivityDevice", "[onLoadSdkEnd]");
        if (savedPluginInfo == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (selectedDevice == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, since the activity can start finishing
                // between posting and running it.
                if (isFinishing()) {
                    return;
                }
                IOperationCallback callback = new IOperationCallback() {
                    @Override
                    public void onSccuess(int code, String msg) {
                        VHomeLog.logVerbose("IntercommunicationActivityDevice", "[IOperationCallback onSccuess]");
                        // Reads selectedDevice when the callback fires, so a row tapped meanwhile
                        // is the one whose timer starts.
                        CloudTimer.getInstance().startTiming(selectedDevice);
                    }

                    @Override
                    public void onError(int code, String err) {
                        VHomeLog.logVerbose("IntercommunicationActivityDevice", "[IOperationCallback onLoadSdkEnd-onError] err:" + err);
                    }

                    @Override
                    public void onTimeout(int code, String msg) {
                        VHomeLog.logVerbose("IntercommunicationActivityDevice", "[IOperationCallback onTimeout]");
                    }
                };
                IotController.getInstance().startControl(selectedDevice, savedPluginInfo, callback, "iot", false, 2);
            }
        });
    }

    @Override
    public void onLoadSdkFailed(int errorType) {
        if (errorType == 1) {
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    /**
     * Null-safe and cancels only a dialog that is showing, so it can be called on fields that were
     * never set or were already closed.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are closed on destroy so none stays attached to a window of a destroyed
        // activity.
        dismissDialog(cancelAuthDialog);
        dismissDialog(loadingDialog);

        if (sdkHelper != null) {
            sdkHelper.release();
        }
    }

    @Override
    protected void setupBlurFeature() {
        // ScrollView
        scrollView = (VFastNestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        // 可观察布局
        nestedScrollLayout = findViewById(R.id.nsl_content);
        // 底部导航条
        bottomNavigationBar = findViewById(R.id.home_bottom_layout);
        // The bar is raised above the scroll content and starts with zero blur and divider alpha
        // on the same background color that getBgColorResId returns.
        bottomNavigationBar.bringToFront();
        bottomNavigationBar.setBlurEnabled(true);
        bottomNavigationBar.setDividerBottom(false);
        bottomNavigationBar.setDividerAlpha(0f);
        bottomNavigationBar.setBlurAlpha(0f);
        bottomNavigationBar.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
        // ScrollView内部的ContentView
        scrollContentView = findViewById(R.id.scroll_content_view);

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
        return nestedScrollLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        // Adds 12dp to the bar's measured height, which is 0 until layout has measured it; at 3x
        // density a 168px bar gives 168 + 36 = 204px.
        return bottomNavigationBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12);
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return bottomNavigationBar;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    public int getBottomInstance() {
        // The same 12dp margin that getBlurBottomInterval adds to the bar height.
        return ScreenUtils2.dpToPx(12);
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
