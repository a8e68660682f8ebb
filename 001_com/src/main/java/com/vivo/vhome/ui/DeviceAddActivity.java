/*
 * Runs the add-device screen: a scan panel in a collapsible app bar lists nearby devices, and
 * below it a kind menu and a grid show the stored device catalogue. onCreate checks the intent and
 * privacy/login state before initViews. initViews reads the intent flags, builds the views, builds
 * the catalogue on a worker thread and applies it on the UI thread, then syncs with the server.
 * Scans start 250 ms after the views exist. Results come back through ScanCallback2, move to the
 * UI thread, and are deduplicated and filtered into scannedDevices, which both thumbnail adapters
 * show. Shared flags (hasScanPermission, isScanning, deviceNotFound, pendingSettingsReturn,
 * returnFromSettings) decide which views are visible and which scans run on resume.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.google.android.material.appbar.AppBarLayout;
import com.torviria.core.utils.VCollectionUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.carcard.helper.CarCardHelper;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.config.DynamicConfigManager;
import com.vivo.vhome.config.bean.CCSupportRangeBean;
import com.vivo.vhome.controller.DeviceScanHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.discover.VDiscoverActivity;
import com.vivo.vhome.lottery.LotteryState;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.scene.ui.widget.CenteredImageSpan;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.ui.widget.animator.DeviceItemAnimator;
import com.vivo.vhome.ui.widget.decoration.GridSpacingItemDecoration;
import com.vivo.vhome.ui.widget.dynamic.DeviceScanAnimView;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.PointMarketUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewTransitions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加设备
 */
public class DeviceAddActivity extends BasePermissionFragmentActivity implements
        View.OnClickListener, DeviceScanHelper.ScanCallback2 {
    private static final String TAG = "DeviceAddActivity";
    /**
     * Handler on the main looper. It runs KindScrollTask, the delayed rescan in rescanDevices and
     * the delayed startAllScan after a location grant, so all of them run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private CoordinatorLayout contentLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout animLayout;
    private LinearLayout loadDeviceLayout;
    private DeviceAdapter thumbnailAdapter = null;
    private RecyclerView thumbnailCircleList;
    private TextView scanningTips;
    private TextView shortAgScanText;
    private TextView nearbyText;
    private ImageView warningStop;
    private RelativeLayout devicesSimpleLayout = null;
    private TextView plusText;
    private LinearLayout moreLayout;
    private TextView plusTextThumbnailCircle;
    private TextView qrcodeAddText;
    private TextView thirdAuthText;
    private ImageView addDeviceBack;
    private LinearLayout titleView;
    private View qrcodeLayout;
    private View rescanQrcodeLayout;
    private View thirdLayout;

    private TextView ignoreDenyPermissionText;
    /**
     * Column count of both thumbnail grids. updateLayoutSizes sets it to 4 in portrait and 8 in
     * landscape, before the grid managers are built.
     */
    private int thumbnailSpanCount = 4;
    /**
     * Column count of the main catalogue grid: 3 in portrait, 5 in landscape. Full-width rows
     * return this value from the span lookup so they fill a whole row.
     */
    private int spanCount = 3;
    /**
     * Set by onDeviceNotFound when a scan round ends. It is cleared by rescanDevices, and by
     * onResume while the helper still reports scanning. When set, the panel switches to its
     * "completed" or "nothing found" layout.
     */
    private boolean deviceNotFound;
    /**
     * Set just before a dialog sends the user to a settings page. onResume reads it to rescan and
     * re-request permissions, then always resets it to false. While it is set, updateScanViews
     * hides the warning views.
     */
    private boolean pendingSettingsReturn = false;
    private TextView scanPromptView = null;
    /**
     * Only a positive value filters the catalogue. The intent default of -1 leaves classIdList or
     * no filter in charge.
     */
    private int classId;  //接收指定种类ID
    /**
     * Consulted only when classId is not positive. An empty or null list matches every device.
     */
    private ArrayList<Integer> classIdList; //接收指定种类Id 多个
    /**
     * Read from the data URI query parameters, so it can be null as well as empty.
     * restoreKindSelection treats both as "no preselection".
     */
    private String firstLevel = "";
    /**
     * Passed to the catalogue adapter and used by restoreKindSelection to scroll to the title
     * whose name equals it.
     */
    private String secondLevel = "";
    private RecyclerView mainDeviceList = null;
    private DeviceAdapter mainDeviceAdapter = null;
    private RecyclerView kindMenuList = null;
    private DeviceAdapter kindMenuAdapter = null;
    /**
     * Taken from the "rs" extra, default 2. Value 8 selects NFC mode, 12 selects scene mode, 13
     * turns on the support-range filter and a login prompt, and only 2 makes exitPage open the
     * home screen.
     */
    private int sourceType = 2;
    private DeviceConfigNetworkPresenter devicePresenter = null;
    /**
     * Maps a kind name to its index in the kind menu. It is rebuilt with every catalogue load and
     * swapped in by applyDeviceList.
     */
    private Map<String, Integer> kindToKindPositionMap = new HashMap<String, Integer>();
    /**
     * Maps a kind name to the index of that kind's first row (its first class title) in the main
     * grid, so a kind click can scroll straight to it.
     */
    private Map<String, Integer> kindToClassPositionMap = new HashMap<String, Integer>();
    /**
     * Index of the selected kind-menu entry. Clicks, restoreKindSelection and moveKindToMiddle
     * update it, and getKindPosition returns it.
     */
    private int kindPosition = 0;
    /**
     * Set before each programmatic scroll of the main grid. The next onScrolled then skips syncing
     * the kind menu, which would otherwise reselect a kind from whatever row lands first.
     */
    private boolean ignoreNextScroll = false;
    /**
     * Last posted scroll task. Each new scroll bumps its counter before replacing it, so an older
     * task that runs later drops out.
     */
    private KindScrollTask kindScrollTask = null;
    /**
     * Kind last synced from scrolling, null at start. The scroll listener and KindScrollTask
     * compare against it so repeated scrolls within one kind post no work.
     */
    private String lastKind = null;
    /**
     * Action recorded by requestPermissionThenScan. onPermissionResult opens the discover page
     * after a camera grant only when this is 1 or 2, and 0 makes it return early.
     */
    private int currentPermissionAction = 0;
    /**
     * Mostly mirrors whether Bluetooth is on. The scan methods and refreshScanFlags rewrite it,
     * and together with hasScanPermission it selects the layout in updateScanViews and the
     * collapsed app bar.
     */
    private boolean isScanning;
    /**
     * True when the location permission is granted and the location service is on.
     * scheduleDeviceScan will not turn on Bluetooth without it.
     */
    private boolean hasScanPermission;
    private DeviceScanAnimView scanAnimView = null;
    /**
     * Refreshed from the intent in initScanState and onNewIntent. It is forwarded to the
     * presenter, the search and discover screens, and the model list.
     */
    private boolean isFromPointMarket = false;
    private boolean isPptNfcMode = false;
    private boolean isAddSceneMode = false; //是否为场景添加中的模式
    private RecyclerView smallDeviceList = null;
    /**
     * Share of the app bar still expanded, from 1 when fully open down toward 0. It sets the alpha
     * of the scanning tip.
     */
    private float scanAlpha = 1.0f;
    /**
     * The single list of unique, visible scanned devices. Both thumbnail adapters get this same
     * instance through setData, and the "+N" labels and layout choices are based on its size.
     */
    private ArrayList<DeviceInfo> scannedDevices = new ArrayList<>();
    private View scanQrcodeButton;
    private View rescanButton;
    private View configurationCodeButton;
    private DeviceScanHelper deviceScanHelper = null;
    private Dialog permissionCameraDialog = null;
    private Dialog permissionLocationDialog = null;
    private Dialog permissionDialogD = null;
    private Dialog permissionDialogE = null;
    private Dialog networkDisconnectDialog = null;
    private Dialog locateServiceDialog = null;
    /**
     * Counts Bluetooth-wait retries. scheduleDeviceScan resets it to 0 and retryScanDelayed
     * increments it before each post, so at most four one-second checks happen: at counts 1, 2 and
     * 3 another retry is posted, at count 4 it stops.
     */
    private int scanRetryCount = 0;
    private VivoProgress progressBar;
    private TextView scanCompleteText;
    private ImageView scanCompletedImg;
    private DeviceAdapter thumbnailCircleAdapter;
    /**
     * Insert position for the next scanned device in thumbnailAdapter. rescanDevices and every
     * onResume reset it to 0.
     */
    private int scanResultCount = 0;
    private VSearchView2 searchView;
    /**
     * From the "smart_widget_support" extra. When true, isClassMatch keeps only devices that
     * VHomeUtils.hasSmartComponent accepts, whatever their class.
     */
    private boolean hasClassFilter;
    /**
     * From the "keyguard_widget_support" extra. When true and hasClassFilter is false, only class
     * 1 devices with a smart component pass isClassMatch.
     */
    private boolean keyguardWidgetSupport;
    /**
     * Set by the Wi-Fi dialog and by every onPause, so after any pause onResume rescans Wi-Fi and
     * LAN once, if Wi-Fi, location permission and location service are all ready. onResume then
     * clears it.
     */
    private boolean returnFromSettings;
    private PrivacyDialogHelper permissionGuide;
    /**
     * Holds whether Wi-Fi was enabled when initScanState ran. Nothing later updates it, and
     * updateScanViews reads it to pick the warning layout.
     */
    private boolean isLocationReady;
    /**
     * When the intent carries one, it replaces the class and range filters with matchesDevice, and
     * loadLocalDevices takes its catalogue from loadDevicesByLotteryTaskBean.
     */
    private LotteryTaskBean lotteryTask;
    /**
     * Copy of the configuration taken in onStop. onStart compares it with the current one to
     * decide whether to redo the task-bar layout.
     */
    private Configuration lastConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An invalid intent closes the activity with no layout, no bus registration and no views.
        if (!IntentUtils2.isIntentValid(intent)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_device_add);
        // Registered only after the layout is set, so bus events never see an activity without
        // views. onDestroy unregisters it.
        RxBus.getInstance().register(this);

        // When privacy consent is needed, initViews waits for the dialog. Disagree finishes. Agree
        // while logged out starts login and finishes, so views are built only for a logged-in user
        // who agreed.
        if (VHomeUtils.needShowPrivacy()) {
            permissionGuide = new PrivacyDialogHelper(this);
            permissionGuide.setCallback(new PrivacyDialogHelper.PrivacyCallback() {
                @Override public void onDisagree() {
                    finish();
                }

                @Override public void onAgree() {
                    AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                        @Override
                        public void onIsLogin(boolean state) {
                            if(!state) {
                                AccountManager2.getInstance().login(DeviceAddActivity.this);
                                finish();
                            } else {
                                initViews();
                            }
                        }
                    });
                }
            });
            permissionGuide.show();
        } else {
            initViews();
        }
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        int eventType = event.getEventType();
        // Three event types are handled. 4224 recolors the completed-scan icon, 4226 closes the
        // screen, and 4217 (logged as the fillet change) redraws the card backgrounds and both
        // adapters. Other types are ignored.
        if (eventType == 4224) {
            updateSourceColor();
        } else if (eventType == 4226) {
            finish();
        } else if (eventType == 4217) {
            VHomeLog.logInfo(TAG, "normalEvent EVENT_SYSTEM_FILLET_CHANGED");
            // Unlike the other two branches, this one posts its view work with runOnUiThread, so
            // the redraw runs on the UI thread whichever thread delivers the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLayoutColors();
                    if (mainDeviceAdapter != null) {
                        mainDeviceAdapter.notifyDataSetChanged();
                    }
                    if (thumbnailAdapter != null) {
                        thumbnailAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void updateSourceColor() {
        // A result of -1 means no theme color is available, and the icon keeps its own tint. The
        // null check covers events that arrive before initViews has found the view.
        int color = BackgroundThemeUtils.getResolvedThemeColor();
        if (color != -1 && scanCompletedImg != null) {
            scanCompletedImg.setColorFilter(new SimpleColorFilter(color));
        }
    }

    private void initViews() {
        // Order matters. initScanState fills sourceType, the class filters and the presenter that
        // the views and filters read. The views must exist before loadLocalDevices, because
        // applyDeviceList drops a result when the adapters are still null.
        initScanState();
        initViewsAndListeners();
        loadLocalDevices();
        syncNewSupportDevices();
        updateLayoutWithTaskBar(contentLayout);
    }

    private void initScanState() {
        DataReportHelper.reportDeviceAddEnter(1);
        // Initial value only. The scan methods, refreshScanFlags and onPermissionResult overwrite
        // it as conditions change.
        isScanning = BleDeviceScanner.getInstance().isBluetoothEnabled();

        hasScanPermission = PermissionManager.hasLocationPermission(this) && PermissionManager.isLocationServiceEnabled();
        isLocationReady = WifiDeviceScanner.getInstance().isWifiEnabled();
        deviceScanHelper = new DeviceScanHelper(this, false);
        Intent intent = getIntent();
        if (intent != null) {
            isFromPointMarket = PointMarketUtils.handleRsIntent(intent);
            VHomeLog.logErrorWithTag(TAG, "DeviceAddActivity oncreate get mIsFromPointMarket = " + isFromPointMarket);
            sourceType = IntentUtils2.getIntExtra(intent, "rs", sourceType);
            classId = IntentUtils2.getIntExtra(intent, "class_id", -1);
            // A missing or unreadable "class_list" extra leaves the list null, which isKindMatch
            // treats as no filter.
            classIdList = IntentUtils2.getIntegerArrayListExtraSafe(intent, "class_list");
            hasClassFilter = IntentUtils2.getBooleanExtra(intent, "smart_widget_support", false);
            keyguardWidgetSupport = IntentUtils2.getBooleanExtra(intent, "keyguard_widget_support", false);
            isPptNfcMode = sourceType == 8;
            isAddSceneMode = sourceType == 12;
            if (sourceType == 13) {
                // The serializable extra is reported unchecked as a raw ArrayList for source 13.
                DataReportHelper.reportCcAnalysisDevices((ArrayList) IntentUtils2.getSerializableExtra(intent, "serializable"));
                // 未登录时跳转登录
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    AccountManager2.getInstance().login(this);
                }
            }

            Serializable lotteryTaskBean = IntentUtils2.getSerializableExtra(intent, "lottery");
            // Any other serializable type under "lottery" is ignored, and lotteryTask stays null.
            if (lotteryTaskBean instanceof LotteryTaskBean) {
                lotteryTask = (LotteryTaskBean) lotteryTaskBean;
            }
            // Called for every valid intent, even without a lottery extra.
            LotteryState.setType(sourceType);
            Uri uri = intent.getData();
            if (uri != null) {
                // Either parameter may be absent and return null. restoreKindSelection and the
                // secondLevel check use TextUtils.isEmpty, which accepts null.
                firstLevel = uri.getQueryParameter("firstLevel");
                secondLevel = uri.getQueryParameter("secondLevel");
            }
        }

        // Created last so that the point-market flag read from the intent above is already set.
        devicePresenter = new DeviceConfigNetworkPresenter(this, 10, 1, isFromPointMarket);

        VHomeLog.logVerbose(TAG, "[init] " + sourceType);
    }

    /**
     * Visibility rule for scanned devices and refreshDeviceList. A lottery task decides on its
     * own. Otherwise class and range must both pass. classId and classIdList are not applied here,
     * so scan results are not limited to the requested class.
     */
    private boolean isDeviceVisible(DeviceInfo deviceInfo) {
        if (lotteryTask != null) {
            return lotteryTask.matchesDevice(deviceInfo);
        }
        return isClassMatch(deviceInfo) && isRangeSupported(deviceInfo);
    }

    /**
     * Catalogue-only class filter, checked in this order: a positive classId must equal the device
     * class; otherwise a non-empty classIdList must contain it; otherwise everything matches.
     * Example: classId -1 with list [3, 7] keeps classes 3 and 7.
     */
    private boolean isKindMatch(DeviceInfo deviceInfo) {
        if (classId > 0) {
            return classId == deviceInfo.getClassId();
        }
        if (!CollectionUtils.isCollectionEmpty(classIdList)) {
            // The long class id is cast to int so it boxes to Integer. List<Integer>.contains on a
            // boxed Long would never be equal.
            return classIdList.contains((int)deviceInfo.getClassId());
        }
        return true;
    }

    /**
     * With hasClassFilter, only the smart-component test applies. Without it, the keyguard flag,
     * when set, limits results to class 1 with a smart component. With neither flag, every device
     * passes.
     */
    private boolean isClassMatch(DeviceInfo deviceInfo) {
        if (hasClassFilter) {
            return VHomeUtils.hasSmartComponent(deviceInfo);
        }
        return !keyguardWidgetSupport
                || (deviceInfo.getClassId() == 1 && VHomeUtils.hasSmartComponent(deviceInfo));
    }

    /**
     * 判断设备是否在支持范围
     * @param deviceInfo 设备
     * @return 是或否
     */
    private boolean isRangeSupported(DeviceInfo deviceInfo) {
        // Only source 13 is range-checked. A device is kept when any configured range bean
        // supports it, and an empty or missing range list hides every device.
        if (sourceType == 13) {
            List<CCSupportRangeBean> rangeBeans = DynamicConfigManager.getInstance().getCcSupportRange();
            if (VCollectionUtils.isEmpty(rangeBeans)) {
                return false;
            }
            for (CCSupportRangeBean rangeBean : rangeBeans) {
                if (rangeBean.deviceIsSupport(deviceInfo)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the catalogue filter from kind, class and range. The lottery path has its own loader
     * and never calls this.
     */
    private ArrayList<DeviceInfo> filterKindMatch(ArrayList<DeviceInfo> devices) {
        ArrayList<DeviceInfo> classMatchDevices = new ArrayList<>();
        for (DeviceInfo deviceInfo : devices) {
            if (isKindMatch(deviceInfo) && isClassMatch(deviceInfo) && isRangeSupported(deviceInfo)) {
                classMatchDevices.add(deviceInfo);
            }
        }
        return classMatchDevices;
    }

    /**
     * Applies isDeviceVisible to each device, keeping their order, into a new list.
     */
    private ArrayList<DeviceInfo> filterVisible(ArrayList<DeviceInfo> devices) {
        ArrayList<DeviceInfo> classMatchDevices = new ArrayList<>();
        for (DeviceInfo deviceInfo : devices) {
            if (isDeviceVisible(deviceInfo)) {
                classMatchDevices.add(deviceInfo);
            }
        }
        return classMatchDevices;
    }

    private void refreshDeviceList() {
        // The filtered result is copied back into the same scannedDevices instance, not swapped
        // in. Both adapters and the "more" screen hold this list, so it has to stay the same
        // object.
        ArrayList<DeviceInfo> classMatchDevices = filterVisible(scannedDevices);
        scannedDevices.clear();
        scannedDevices.addAll(classMatchDevices);
        // Adapters exist only after initViewsAndListeners. Before that, only the list is filtered,
        // and no animation is started or stopped.
        if (thumbnailAdapter != null && thumbnailCircleAdapter != null) {
            thumbnailAdapter.setData(scannedDevices);
            thumbnailCircleAdapter.setData(scannedDevices);
            if (deviceScanHelper.isScaning()) {
                scanAnimView.start();
            } else {
                scanAnimView.stop();
            }
        }
    }

    /**
     * Does not scroll anything. It only runs the phone-state and Bluetooth permission checks with
     * action 0.
     */
    private void moveToKindTop() {
        requestPermissionThenScan(0);
    }

    private void showWifiDisconnectDialog() {
        // In one startAllScan, both scanWifiDevices and scanDlnaDevices can call this when Wi-Fi
        // is off. Dismissing first keeps only one dialog on screen.
        dismissNetworkDialog();
        networkDisconnectDialog = DialogHelper2.createNetworkMessageDialog(this, getString(R.string.dialog_network_disconnect_title),
                getString(R.string.dialog_wifi_disconnect_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissNetworkDialog();
                        // Marks the trip to Wi-Fi settings, so onResume rescans Wi-Fi and LAN if
                        // Wi-Fi is on when the user comes back.
                        returnFromSettings = true;
                        IntentUtils2.gotoWifiSettings(DeviceAddActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                            int i) {
                        dismissNetworkDialog();
                    }
                });
    }

    /**
     * 定位服务开关弹窗
     */
    private void showLocateServiceDialog() {
        // Returns while a previous location-service dialog is still showing, so repeated scan
        // calls do not stack dialogs.
        if (locateServiceDialog != null && locateServiceDialog.isShowing()) {
            return;
        }
        locateServiceDialog = DialogHelper2.createLocateServiceDialog(DeviceAddActivity.this, R.string.dialog_locate_service_close_scan_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissLocateDialog();
                        DataReportHelper.reportPermissionDialogClick(6, 2);
                        // The positive button sends the user to location settings. The flag makes
                        // onResume retry the Wi-Fi and LAN scans and the permission requests.
                        pendingSettingsReturn = true;
                        IntentUtils2.gotoLocationSettings(DeviceAddActivity.this, 1);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissLocateDialog();
                        DataReportHelper.reportPermissionDialogClick(6, 1);
                    }
                });
        DataReportHelper.reportPermissionDialogShow(6, 6);
    }

    /**
     * Turns on Bluetooth and starts the BLE retry loop once no blocking dialog is showing. Each
     * dialog branch installs a one-shot dismiss listener that clears itself and calls this method
     * again. The permission check sits before the location-service dialog check, so without
     * permission it returns without waiting for that dialog.
     */
    private void scheduleDeviceScan() {
        if (networkDisconnectDialog != null && networkDisconnectDialog.isShowing()) {
            // Re-schedule when the dialog is dismissed.
            networkDisconnectDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            networkDisconnectDialog.setOnDismissListener(null);
                            scheduleDeviceScan();
                        }
                    });
            return;
        }

        if (permissionLocationDialog != null && permissionLocationDialog.isShowing()) {
            permissionLocationDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            permissionLocationDialog.setOnDismissListener(null);
                            scheduleDeviceScan();
                        }
                    });
            return;
        }

        if (!hasScanPermission) {
            return;
        }

        if (locateServiceDialog != null && locateServiceDialog.isShowing()) {
            // Re-schedule when the dialog is dismissed.
            locateServiceDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            locateServiceDialog.setOnDismissListener(null);
                            scheduleDeviceScan();
                        }
                    });
            return;
        }

        // enableBluetooth runs on the worker thread. When it succeeds, isScanning is set there and
        // the retry is posted through smallDeviceList, which runs the check on the UI thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {

                boolean isBluetoothEnabled = BleDeviceScanner.getInstance().enableBluetooth();
                // The null check skips the retry when the thumbnail list view has not been found
                // yet.
                if (isBluetoothEnabled && smallDeviceList != null) {
                    isScanning = true;
                    scanRetryCount = 0;
                    retryScanDelayed();
                }
                DataReportHelper.reportSwitchResult(6, 8, isBluetoothEnabled);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the point-market flag is refreshed. setIntent is not called, so getIntent and the
        // other extras still come from the first intent.
        isFromPointMarket = PointMarketUtils.handleRsIntent(intent);
        VHomeLog.logErrorWithTag(TAG, "DeviceAddActivity onNewIntent get mIsFromPointMarket = " + isFromPointMarket);
    }

    private void retryScanDelayed() {
        scanRetryCount++;
        // Each run checks again after one second. When Bluetooth is on, it starts the BLE scan and
        // re-filters the list. When it is still off, it tries again until the counter passes 3.
        smallDeviceList.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (deviceScanHelper != null) {
                    if (BleDeviceScanner.getInstance().isBluetoothEnabled()) {
                        scanBleDevices();
                        refreshDeviceList();
                    } else {
                        //蓝牙尚未开启时1s后重试
                        if (scanRetryCount <= 3) {
                            retryScanDelayed();
                        }
                    }
                }
            }
        }, 1000);
    }

    private void startAllScan() {
        // Guarded because it is posted with a delay and may fire after the activity has started
        // finishing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        VHomeLog.logDebug(TAG, "[startAllScan]");
        // Resets the helper's per-transport state first. Each scanX method below starts its
        // transport only when the helper reports state 1 for it.
        deviceScanHelper.reset();
        scanWifiDevices();
        scanLanDevices();
        scanBleDevices();
        scanDlnaDevices();
        scanPluginDevices();
        refreshDeviceList();
        // The panel is shown even with an empty list. onDeviceNotFound hides it again if nothing
        // was found.
        devicesSimpleLayout.setVisibility(View.VISIBLE);
        // Runs last and overwrites the flags that scanWifiDevices and scanBleDevices set, using
        // the current Bluetooth, permission and location-service state.
        refreshScanFlags();
    }

    private void refreshScanFlags() {
        boolean isBleEnabled = BleDeviceScanner.getInstance().isBluetoothEnabled();
        boolean hasLocationPermission = PermissionManager.hasLocationPermission(this);
        boolean hasThirdPartyPermission = PermissionManager.isLocationServiceEnabled();

        this.isScanning = isBleEnabled;
        this.hasScanPermission = hasLocationPermission && hasThirdPartyPermission;

    }

    private void scanPluginDevices() {
        if (deviceScanHelper.getPluginScanState() == 1) {
            deviceScanHelper.scanPluginDevice();
        }
    }

    private void scanDlnaDevices() {
        boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        if (!wifiEnabled) {
            showWifiDisconnectDialog();
        }

        if (wifiEnabled && deviceScanHelper.getDlnaScanState() == 1) {
            // Unbinds the previous DLNA service before each new DLNA scan.
            DlnaDeviceScanner.getInstance().unbindService();
            deviceScanHelper.scanDlnaDevice();
        }
    }


    /**
     * Raises at most one prompt per call, in this order: Wi-Fi off shows the network dialog; no
     * location permission runs the permission checks and requests location with code 6; location
     * service off shows its dialog. The scan itself starts only when all three are ready.
     */
    private void scanWifiDevices() {

        boolean hasLocationPermission = PermissionManager.hasLocationPermission(this);
        boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        boolean hasWifiPermission = PermissionManager.isLocationServiceEnabled();

        if (!wifiEnabled) {
            showWifiDisconnectDialog();
        } else if (!hasLocationPermission) {
            requestPermissionThenScan(0);
            PermissionManager.requestLocationPermission(this, 6);
        } else if (!hasWifiPermission) {
            showLocateServiceDialog();
        }
        // Sets the two flags only on success. A failed check leaves them unchanged, and
        // startAllScan recomputes them afterwards.
        if (hasLocationPermission && wifiEnabled && hasWifiPermission) {
            hasScanPermission = true;
            isScanning = true;
            if (deviceScanHelper.getWifiScanState() == 1) {
                deviceScanHelper.scanWifiDevice();
            }
        }

    }

    private void scanBleDevices() {
        boolean isBluetoothEnabled = BleDeviceScanner.getInstance().isBluetoothEnabled();
        boolean hasLocationPermission = PermissionManager.hasLocationPermission(this);
        boolean hasWifiPermission = PermissionManager.isLocationServiceEnabled();

        // With Bluetooth off, the scan waits: scheduleDeviceScan turns Bluetooth on, and its retry
        // loop calls this method again once the radio reports enabled.
        if (!isBluetoothEnabled) {
            scheduleDeviceScan();
        }

        if (isBluetoothEnabled && hasLocationPermission && hasWifiPermission) {
            hasScanPermission = true;
            isScanning = true;
            if (deviceScanHelper.getBleScanState() == 1) {
                deviceScanHelper.scanBleDevice();
            }
        }
    }

    private void scanLanDevices() {
        boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        // The LAN scan needs only Wi-Fi. No permission or location-service check applies here.
        if (wifiEnabled && deviceScanHelper.getLanScanState() == 1) {
            deviceScanHelper.scanLanDevice();
        }
    }

    private void clearDeviceList() {
        // Posted to the UI thread because onDeviceNotFound calls it without switching threads
        // itself. It empties the shared list, both adapters and the panel together.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scannedDevices.clear();
                thumbnailAdapter.setData(scannedDevices);
                thumbnailCircleAdapter.setData(scannedDevices);
                devicesSimpleLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Accepts a device only when the adapter exists, the name is non-empty, it is not a duplicate
     * and it is visible. It then appends the device, inserts it at scanResultCount and refreshes
     * both thumbnail grids.
     */
    private void onScannedDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null || thumbnailAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo.getName())) {
            return;
        }
        String deviceMac = deviceInfo.getDeviceMac();
        String series = deviceInfo.getSeries();
        // A device is a duplicate when it equals a known one or shares a non-empty MAC. For one
        // manufacturer id, a device with the same non-empty series also counts as a duplicate,
        // even with a different MAC.
        for (DeviceInfo device : scannedDevices) {
            if (device.equals(deviceInfo)) {
                return;
            }
            if ((!TextUtils.isEmpty(deviceMac) && TextUtils.equals(device.getDeviceMac(), deviceMac))
                    || device.equals(deviceInfo)) {
                return;
            }
            if (TextUtils.equals(deviceInfo.getManufacturerId(), "haier")
                    && !TextUtils.isEmpty(series)) {
                if (TextUtils.equals(device.getSeries(), series)) {
                    return;
                }
            }
        }
        if (!isDeviceVisible(deviceInfo)) {
            return;
        }

        VHomeLog.logDebug(TAG, "[scanResult] deviceInfo=" + deviceInfo);
        scannedDevices.add(deviceInfo);
        DataReportHelper.reportScannedDeviceExposure(deviceInfo, 1);
        thumbnailAdapter.insertDevice(scanResultCount, deviceInfo);
        scanResultCount++;
        // Four thumbnails fit. Example: the 6th unique device sets both labels to "+2". With 4 or
        // fewer devices, the labels keep their old text.
        if (scannedDevices.size() > 4) {
            int plusCount = scannedDevices.size() - 4;
            plusText.setText("+" + plusCount);
            plusTextThumbnailCircle.setText("+" + plusCount);
        }
        thumbnailAdapter.setData(scannedDevices);
        thumbnailCircleAdapter.setData(scannedDevices);
    }

    private void dismissNetworkDialog() {
        if (networkDisconnectDialog != null && networkDisconnectDialog.isShowing()) {
            // cancel also dismisses the dialog, so any dismiss listener from scheduleDeviceScan
            // fires and scanning resumes.
            networkDisconnectDialog.cancel();
        }
    }

    private void dismissPermissionLocationDialog() {
        if (this.permissionLocationDialog != null && this.permissionLocationDialog.isShowing()) {
            this.permissionLocationDialog.cancel();
        }
    }

    private void dismissLocateDialog() {
        if (this.locateServiceDialog != null && this.locateServiceDialog.isShowing()) {
            this.locateServiceDialog.cancel();
        }
    }


    @Override
    public void onDeviceScanResult(final DeviceInfo deviceInfo) {
        // Scan callbacks are moved to the UI thread here, so onScannedDevice reads and writes
        // scannedDevices only on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScannedDevice(deviceInfo);
            }
        });
    }

    @Override
    public void onDeviceNotFound() {
        // Only the flag is set here. The app-bar offset listener and updateScanViews read it to
        // show the completed or nothing-found layout.
        deviceNotFound = true;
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
        // Clears and hides the lists only when the round found nothing. Otherwise the found
        // devices stay visible.
        if (CollectionUtils.isCollectionEmpty(scannedDevices)) {
            clearDeviceList();
        }
    }

    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void initSearchAndQrcode() {
        qrcodeLayout = findViewById(R.id.qrcode_layout);
        // A QR tap first runs the permission checks with action 1. When the user is logged in, it
        // goes to the discover page, or requests the camera first if that permission is missing.
        qrcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionThenScan(1);
                if (checkLogin()) {
                    startDiscover(1, false);
                }
            }
        });

        thirdLayout = findViewById(R.id.third_layout);
        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third-party entry opens authorization management with argument 2, without
                // any permission or login check.
                IntentUtils2.gotoAuthManager(DeviceAddActivity.this, 2);
            }
        });

        // Must run after both cards are found, because it colors qrcodeLayout and thirdLayout. The
        // fillet-change event calls it again later.
        updateLayoutColors();

        searchView = findViewById(R.id.search_view);
        searchView.setFollowSystemFillet(true);
        searchView.setFollowSystemColor(true);
        searchView.setHorizontalPadding(0, 0);
        searchView.setSearchHint(getString(R.string.model_search_hint));
        // The search field cannot take focus, so a tap opens the separate search screen through
        // the click listener instead of bringing up a keyboard here.
        searchView.getSearchEdit().clearFocus();
        searchView.getSearchEdit().setFocusable(false);
        searchView.getSearchEdit().setFocusableInTouchMode(false);
        AccessibilityUtils.hideFromAccessibility(searchView.getSearchEdit());
        View indicatorImage = searchView.findViewById(R.id.vigour_search_indicator_image);
        indicatorImage.setFocusable(false);
        indicatorImage.setFocusableInTouchMode(false);

        View.OnClickListener searchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives source 8 only in NFC mode. Scene mode and other
                // sources are passed as 2.
                int sourceType = isPptNfcMode ? 8 : 2;
                IntentUtils2.gotoDeviceSearchWithLottery(DeviceAddActivity.this, sourceType,
                        classId, lotteryTask, isFromPointMarket, hasClassFilter, keyguardWidgetSupport);
                DataReportHelper.reportSearchClick();
            }
        };

        searchView.getSearchEdit().setOnClickListener(searchClickListener);
        indicatorImage.setOnClickListener(searchClickListener);

        AccessibilityUtils.setRoleDescription(searchView.getSearchEdit(), getString(R.string.talkback_edit_box));
        AccessibilityUtils.setClickActionLabel(searchView.getSearchEdit(), getString(R.string.edit));
        searchView.setSearchFirstIconContentDescription(getString(R.string.text_scan));
    }

    private void updateLayoutColors() {
        ColorStateList colors = getColorStateList(R.color.qrcode_third_selector_color);
        BackgroundThemeUtils.setCardBackground(qrcodeLayout, colors);
        BackgroundThemeUtils.setCardBackground(thirdLayout, colors);
    }

    private void initKindMenu() {
        kindMenuList = (RecyclerView) findViewById(R.id.device_main_menu_list);
        kindMenuAdapter = new DeviceAdapter();
        // A kind click selects the matching menu entry, scrolls the grid so the kind's first row
        // is at the top, and centres the entry in the menu. Unknown kinds and non-title items are
        // logged and ignored.
        kindMenuAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo item) {
                VHomeLog.logInfo(TAG, "onItemClick " + item);
                if (item == null) {
                    return;
                }

                if (item instanceof TitleInfo) {
                    String kind = ((TitleInfo) item).getTitleName();
                    if (!kindToKindPositionMap.containsKey(kind)) {
                        VHomeLog.logErrorWithTag(TAG, "onItemClick not contains key");
                        return;
                    }
                    String query = kind;
                    DataReportHelper.reportKindClick(query);
                    kindPosition = kindToKindPositionMap.get(kind);

                    ArrayList<Object> items = kindMenuAdapter.getItems();
                    // Menu items are exactly the titleItems list built by the loader, so index i
                    // matches the stored kind position. Only the entry at kindPosition is marked
                    // selected.
                    for (int i = 0; i < items.size(); i++) {
                        Object object = items.get(i);
                        if (!(object instanceof TitleInfo)) {
                            continue;
                        }
                        if (i != kindPosition) {
                            ((TitleInfo)object).setSelected(false);
                        } else {
                            ((TitleInfo)object).setSelected(true);
                        }
                    }

                    if (kind != null) {
                        if (kindToClassPositionMap.containsKey(kind)) {
                            VHomeLog.logVerbose(TAG, "onItemClick mKindToClassPositionMap.containsKey");
                            int position = kindToClassPositionMap.get(kind);
                            VHomeLog.logInfo(TAG, "onItemClick position=" + position + ", "+mainDeviceAdapter.getItems().size());
                            // The stored row index is checked against the current grid size,
                            // because the maps and adapter data can come from different loads only
                            // if applyDeviceList was interrupted.
                            if (position >= 0 && position < mainDeviceAdapter.getItems().size()) {
                                // Set before scrolling so the scroll listener does not reselect a
                                // kind from the first visible row and override this click.
                                ignoreNextScroll = true;
                                GridLayoutManager gridLayoutManager = (GridLayoutManager) mainDeviceList.getLayoutManager();
                                gridLayoutManager.scrollToPositionWithOffset(position, 0);
                                moveKindToMiddle(kindPosition);
                                kindMenuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        kindMenuList.setLayoutManager(gridLayoutManager);
        kindMenuList.setAdapter(kindMenuAdapter);
    }

    private void initDeviceList() {
        mainDeviceList = (RecyclerView) findViewById(R.id.recyclerview);
        mainDeviceAdapter = new DeviceAdapter(secondLevel);
        mainDeviceAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo item) {
                if (item instanceof DeviceInfo) {
                    DeviceInfo deviceInfo = (DeviceInfo) item;
                    // Special rows open their own destinations and stop here. All other devices go
                    // through the permission checks with action 3, login, then network
                    // configuration.
                    if (handleCarOrOtherCard(deviceInfo)) return;
                    requestPermissionThenScan(3);
                    if (!checkLogin()) {
                        return;
                    }
                    if(devicePresenter != null) {
                        if(isPptNfcMode) {
                            // The source tag depends only on NFC mode. Catalogue taps always pass
                            // type 1, while thumbnail taps pass 2.
                            devicePresenter.startConfigWithSourceAndType(deviceInfo, true,"pptNfc", 1);
                        } else {
                            devicePresenter.startConfigWithSourceAndType(deviceInfo, true,"iot", 1);
                        }
                    }
                    DataReportHelper.reportDeviceClick(deviceInfo, "1");
                } else if (item instanceof CombineInfo) {
                    // A CombineInfo row opens the full model list for that manufacturer and class.
                    // The title joins manufacturer and class with no separator (for example "A" +
                    // "Fan" gives "AFan"), and becomes empty if either part is missing.
                    CombineInfo combineInfo = (CombineInfo) item;
                    String className = null;
                    if (!TextUtils.isEmpty(combineInfo.getManufacturerName()) && !TextUtils.isEmpty(combineInfo.getClassName())) {
                        className = combineInfo.getManufacturerName() + combineInfo.getClassName();
                    } else {
                        className = "";
                    }
                    IntentUtils2.gotoDeviceModelList(DeviceAddActivity.this,
                            combineInfo.getManufacturerId(), combineInfo.getClassId(), className, isFromPointMarket);
                    DataReportHelper.reportCombineClick(combineInfo.getKindName(), combineInfo.getClassName(),
                            combineInfo.getManufacturerName());
                }
            }
        });
        mainDeviceAdapter.setHasStableIds(true);
        updateSpanCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        // Rows with view type -1, 1001 or 1002 span every column, and every other row takes one
        // cell. With spanCount 3, a device row therefore sits three to a line under a full-width
        // title.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mainDeviceAdapter.getItemViewType(position);
                if (viewType == -1
                        || viewType == 1001
                        || viewType == 1002) {
                    return spanCount;
                }
                return 1;
            }
        });
        mainDeviceList.setLayoutManager(gridLayoutManager);
        mainDeviceList.setAdapter(mainDeviceAdapter);

        // Keeps the kind menu in step with the grid. It finds a representative DeviceInfo row, and
        // when that row's kind differs from lastKind it posts a fresh KindScrollTask and bumps the
        // previous one.
        mainDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mainDeviceAdapter.setEditable(true);

                if (ignoreNextScroll) {
                    ignoreNextScroll = false;
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                if (firstVisibleItem != RecyclerView.NO_POSITION
                    && lastCompletelyVisibleItem != RecyclerView.NO_POSITION) {
                    DeviceAdapter adapter = (DeviceAdapter) recyclerView.getAdapter();
                    BaseInfo info = null;
                    int lastCount = mainDeviceAdapter.getItemCount();
                    // Normally the first device at or after the first visible row decides. Once
                    // the last row is fully visible, the last visible device decides instead,
                    // since the final kind can never scroll to the top.
                    if (lastCompletelyVisibleItem != lastCount - 1 //not the last
                            && firstVisibleItem < adapter.getItems().size()) {
                        info = (BaseInfo) adapter.getItems().get(firstVisibleItem);
                        // Each loop reads the row before moving the index, so it stops with info
                        // holding the first DeviceInfo it meets.
                        while (!(info instanceof DeviceInfo)
                                && firstVisibleItem < adapter.getItems().size()) {
                            info = (BaseInfo) adapter.getItems().get(firstVisibleItem);
                            firstVisibleItem++;
                        }
                    } else if (lastCompletelyVisibleItem < adapter.getItems().size()){
                        info = (BaseInfo) adapter.getItems().get(lastCompletelyVisibleItem);
                        while (!(info instanceof DeviceInfo)
                                && lastCompletelyVisibleItem > 0) {
                            info = (BaseInfo) adapter.getItems().get(lastCompletelyVisibleItem);
                            lastCompletelyVisibleItem--;
                        }
                    }
                    if (info != null) {
                        String kind = ((DeviceInfo)info).getKind();
                        // Skipping a repeated kind means a continuous scroll inside one kind posts
                        // no tasks.
                        if (kind != null && kind.equals(lastKind)) {
                            return;
                        }
                        if (kindScrollTask != null) {
                            kindScrollTask.bumpCounter();
                        }
                        kindScrollTask = new KindScrollTask(info);
                        uiHandler.post(kindScrollTask);
                    }
                }
            }
        });
    }

    /**
     * Identifies the synthetic rows from addSpecialKinds by comparing kind and name with the same
     * localized strings. It returns true when it launched something, so the caller skips
     * configuration.
     */
    private boolean handleCarOrOtherCard(DeviceInfo deviceInfo) {
        Resources resources = getResources();
        String carTrip = resources.getString(R.string.device_kind_car_trip);
        String other = resources.getString(R.string.device_kind_other);
        String carAuthProjectionScreen = resources.getString(R.string.car_auth_screen);
        String carAuthKey = resources.getString(R.string.car_auth_key);
        String mobileScreenText = resources.getString(R.string.mobile_phone_screen_text);
        if (TextUtils.equals(carTrip, deviceInfo.getKind())) {
            //首页卡片需要刷新
            SharedPreferencesUtils.putBoolean("key_home_page_card_refresh", true);
            if (TextUtils.equals(carAuthProjectionScreen, deviceInfo.getName())) {
                VHomeLog.logInfo(TAG, "[isCarTripOrOther] car projection screen");
                //车载投屏卡片取消隐藏
                SharedPreferencesUtils.putBoolean("key_is_car_card_car_screen_card_hide"
                        + AccountManager2.getInstance().getOpenId(), false);
                Intent projectionScreenIntent = new Intent();
                // The deep link differs depending on whether OsUtils2 reports car launcher
                // support. It is started in a new task.
                projectionScreenIntent.setData(Uri.parse(OsUtils2.isCarLauncherSupported() ? "carlauncher://com.vivo.carlauncher.settings/joviincar/car_library?from=3" : "carlauncher://com.vivo.carlauncher.settings/joviincar?from=3"));
                projectionScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils2.startActivitySafely(this, projectionScreenIntent);
                return true;
            } else if (TextUtils.equals(carAuthKey, deviceInfo.getName())) {
                VHomeLog.logInfo(TAG, "[isCarTripOrOther] car key");
                //车钥匙卡片取消隐藏
                SharedPreferencesUtils.putBoolean("key_is_car_card_car_key_card_hide"
                        + AccountManager2.getInstance().getOpenId(), false);
                Intent intent = new Intent();
                intent.setData(Uri.parse("vivocarkey://com.vivo.car.networking/CarKeyManage?from=3"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils2.startActivitySafely(this, intent);
                return true;
            }
        } else if (TextUtils.equals(other, deviceInfo.getKind())) {
            if (TextUtils.equals(mobileScreenText, deviceInfo.getName())) {
                VHomeLog.logInfo(TAG, "[isCarTripOrOther] phone projection screen");
                Intent intent = new Intent(this, ConfigPhoneProjectionScreenActivity.class);
                IntentUtils2.startActivitySafely(this, intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after every applyDeviceList, so a deep-linked kind is selected again after each reload,
     * including the one triggered by a server sync. Without firstLevel, or with an unknown kind,
     * nothing changes.
     */
    private void restoreKindSelection() {
        if (TextUtils.isEmpty(firstLevel)) {
            return;
        }

        String kind = firstLevel;
        if (!kindToKindPositionMap.containsKey(kind)) {
            return;
        }
        kindPosition = kindToKindPositionMap.get(kind);

        ArrayList<Object> items = kindMenuAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (!(object instanceof TitleInfo)) {
                continue;
            }

            if (i != kindPosition) {
                ((TitleInfo)object).setSelected(false);
            } else {
                ((TitleInfo)object).setSelected(true);
            }
        }

        if (kind != null) {
            if (kindToClassPositionMap.containsKey(kind)) {
                int position = kindToClassPositionMap.get(kind);
                if (position >= 0 && position < mainDeviceAdapter.getItems().size()) {
                    ignoreNextScroll = true;
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) mainDeviceList.getLayoutManager();
                    // Without secondLevel, the grid scrolls to the kind's first row. With it, the
                    // grid scrolls to the first title whose name equals secondLevel. If none
                    // matches, the grid stays put, but the kind menu is still centred.
                    if (TextUtils.isEmpty(secondLevel)) {
                        gridLayoutManager.scrollToPositionWithOffset(position, 0);
                        moveKindToMiddle(kindPosition);
                        kindMenuAdapter.notifyDataSetChanged();
                    } else {
                        //二级列表定位
                        ArrayList<Object> mainItems = mainDeviceAdapter.getItems();
                        if (mainItems == null || mainItems.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < mainItems.size(); i++) {
                            Object obj = mainItems.get(i);
                            if (obj == null || !(obj instanceof TitleInfo)) {
                                continue;
                            }
                            String titleName = ((TitleInfo) obj).getTitleName();
                            if (!secondLevel.equals(titleName)) {
                                continue;
                            }
                            gridLayoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                        moveKindToMiddle(kindPosition);
                        kindMenuAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Centres the given kind-menu entry. If its view is on screen, the menu scrolls by the entry's
     * top minus half the menu height. Example: top 900 in a 1200 px menu gives deltaY 300, which
     * leaves the top at 600. An off-screen entry is only scrolled into view.
     */
    private void moveKindToMiddle(int currentKindPosition) {
        int kindPosition = currentKindPosition;
        VHomeLog.logInfo(TAG, "moveKindToMiddle kindPosition " + kindPosition);

        if (kindMenuList == null || kindMenuList.getVisibility() != View.VISIBLE) {
            VHomeLog.logErrorWithTag(TAG, "moveKindToMiddle not visible ");
            return;
        }
        if (kindPosition < 0 || kindPosition >= kindMenuAdapter.getItems().size()) {
            VHomeLog.logErrorWithTag(TAG, "moveKindToMiddle kindPosition out of range");
            return;
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager) kindMenuList.getLayoutManager();
        // Child views are indexed from the first visible item, so the adapter position is shifted
        // by it. A negative or too large index yields null.
        View childAt = kindMenuList.getChildAt(kindPosition - gridLayoutManager.findFirstVisibleItemPosition());
        VHomeLog.logInfo(TAG, "moveKindToMiddle childAt==null " + (childAt == null));
        if (childAt != null) {
            int top = childAt.getTop();
            int listHeight = kindMenuList.getHeight();
            int deltaY = top - (listHeight / 2);
            kindMenuList.smoothScrollBy(0, deltaY);
            VHomeLog.logVerbose(TAG, "moveKindToMiddle notifyDataSetChanged");
            kindMenuAdapter.notifyDataSetChanged();
            // Only the on-screen branch stores the new selection in the field. The parameter
            // shadows the field of the same name.
            this.kindPosition = kindPosition;
        } else {
            kindMenuList.smoothScrollToPosition(kindPosition);
        }
    }

    /**
     * Appends the car-trip and "other" kinds, built in memory from resource strings, after the
     * stored catalogue. Each kind gets a menu title, a grid title and device rows that
     * handleCarOrOtherCard recognises by name.
     */
    private void addSpecialKinds(ArrayList<TitleInfo> titleItems,
                                 ArrayList<BaseInfo> combineItems,
                                 Map<String,Integer> kindPositionMap,
                                 Map<String,Integer> classPositionMap) {
        Resources resources = getResources();
        boolean isCarTripVisible = CarCardHelper.isSupportIotCard(this);
        if (isCarTripVisible) {
            String carTrip = resources.getString(R.string.device_kind_car_trip);

            TitleInfo group = new TitleInfo(carTrip);
            group.setItemType(1003);
            titleItems.add(group);
            // The kind index is taken after the title is added (size - 1). The grid position is
            // taken before the grid title is added, so it points at that title.
            kindPositionMap.put(carTrip, titleItems.size() - 1);
            classPositionMap.put(carTrip, combineItems.size());

            group = new TitleInfo(carTrip);
            group.setItemType(1001);
            combineItems.add(group);

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setItemType(5);
            deviceInfo.setKind(carTrip);
            deviceInfo.setClassId(47L);
            deviceInfo.setCustomProductName(resources.getString(R.string.car_auth_screen));
            deviceInfo.setName(deviceInfo.getCustomProductName());
            combineItems.add(deviceInfo);

            deviceInfo = new DeviceInfo();
            deviceInfo.setItemType(5);
            deviceInfo.setKind(carTrip);
            deviceInfo.setClassId(48L);
            deviceInfo.setCustomProductName(resources.getString(R.string.car_auth_key));
            deviceInfo.setName(deviceInfo.getCustomProductName());
            combineItems.add(deviceInfo);
        }
        // The "other" kind with the phone projection row appears only when the DLNA scanner
        // reports support for the required UPnP app version.
        boolean isSupportUpnpV = DlnaDeviceScanner.getInstance().supportsUpnpAppVersion();
        if (isSupportUpnpV) {
            String other = resources.getString(R.string.device_kind_other);

            TitleInfo group = new TitleInfo(other);
            group.setItemType(1003);
            titleItems.add(group);
            kindPositionMap.put(other, titleItems.size() - 1);
            classPositionMap.put(other, combineItems.size());

            group = new TitleInfo(other);
            group.setItemType(1001);
            combineItems.add(group);

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setItemType(5);
            deviceInfo.setKind(other);
            deviceInfo.setClassId(49L);
            deviceInfo.setCustomProductName(resources.getString(R.string.mobile_phone_screen_text));
            deviceInfo.setName(deviceInfo.getCustomProductName());
            combineItems.add(deviceInfo);
        }
    }

    /**
     * Builds the catalogue on a worker thread from one of three sources: lottery task,
     * scene-capable devices, or all stored devices filtered by kind. The result reaches the UI
     * only through applyDeviceList. This is called again after each server sync that reports a
     * change.
     */
    private void loadLocalDevices() {
        /*
         *  --- title first
         *----- title second
         * 1 2 3 4 5 6 7 8 9  ------ 1~9
         * 10 combine
         */
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (lotteryTask != null) {
                    loadLotteryDevices();
                } else if (isAddSceneMode) {
                    loadSceneDevices();
                } else {
                    ArrayList<TitleInfo> titleItems = new ArrayList<>();
                    ArrayList<BaseInfo> combineItems = new ArrayList<>();
                    Map<String, Integer> kindPositionMap = new HashMap<String, Integer>();
                    Map<String, Integer> classPositionMap = new HashMap<String, Integer>();
                    int kindPosition = 0;

                    ArrayList<DeviceInfo> allDeviceInfos = DbUtils.loadLocalRealDeviceList();
                    ArrayList<DeviceInfo> deviceInfos = filterKindMatch(allDeviceInfos);

                    // Grouping tracks consecutive runs of kind, class and manufacturer. A kind
                    // that reappears later in the list gets a second title, and its map entries
                    // are overwritten.
                    String lastKind = "";
                    String lastClass = "";
                    String lastManufacturer = "";
                    int manufactureCount = 0;
                    for (DeviceInfo deviceInfo : deviceInfos) {
                        if (DbUtils.skip(deviceInfo)) {
                            continue;
                        }
                        String kind = deviceInfo.getKind();
                        // New-support devices are grouped by their kind name in the class
                        // position, so each such kind gets a single class title.
                        String className = deviceInfo.isNewSupport() ? deviceInfo.getKind() : deviceInfo.getClassName();
                        String manufacturerName = deviceInfo.getManufacturerName();
                        // Rows missing a kind, class or manufacturer are dropped without a title.
                        if (TextUtils.isEmpty(kind) || TextUtils.isEmpty(className) || TextUtils.isEmpty(manufacturerName)) {
                            continue;
                        }
                        if (!TextUtils.equals(kind, lastKind)) { //new kind
                            TitleInfo group = new TitleInfo(kind);
                            group.setItemType(1003);
                            titleItems.add(group);
                            if (TextUtils.isEmpty(lastKind)) {
                                // lastKind is empty only for the first kind, so the first menu
                                // entry starts selected.
                                group.setSelected(true);
                            }
                            kindPositionMap.put(kind, kindPosition++);
                            // Recorded before the class title is added. Resetting lastClass forces
                            // that title next, so the stored position always lands on it.
                            classPositionMap.put(kind, combineItems.size());
                            lastClass = "";
                            lastKind = kind;
                        }
                        if (!TextUtils.equals(className, lastClass)) { //new class
                            TitleInfo group = new TitleInfo(className);
                            group.setItemType(1001);
                            combineItems.add(group);
                            lastManufacturer = "";
                            lastClass = className;
                            manufactureCount = 0;
                        }
                        // The count restarts for each manufacturer and, through the
                        // lastManufacturer reset, for each class. Rows past the 9th for the same
                        // manufacturer are skipped.
                        if (TextUtils.equals(manufacturerName, lastManufacturer)) {
                            manufactureCount++;
                        } else { //new manufacturer
                            manufactureCount = 1;
                            lastManufacturer = manufacturerName;
                        }
                        if (manufactureCount > 9) {
                            continue;
                        }
                        deviceInfo.setItemType(5);
                        combineItems.add(deviceInfo);

                        // Example: a manufacturer with 12 models in one class yields an empty
                        // TitleInfo, 9 device rows, then one CombineInfo. The remaining 3 are
                        // reachable only through that entry. A manufacturer with exactly 9 models
                        // also gets the entry.
                        if (manufactureCount == 9) {
                            // Right after the 9th device, size - 9 is the index of this
                            // manufacturer's first device. The blank title therefore lands just
                            // before the run, after every position already stored for this kind,
                            // so no recorded index shifts.
                            combineItems.add(combineItems.size() - 9, new TitleInfo()); //tip line
                            //more
                            CombineInfo combineInfo = new CombineInfo();
                            combineInfo.setItemType(1002);
                            combineInfo.setKindName(deviceInfo.getKind())
                                    .setManufacturerName(deviceInfo.getModelManufacturerName())
                                    .setManufacturerId(deviceInfo.getManufacturerId())
                                    .setClassName(deviceInfo.getClassName())
                                    .setClassId(deviceInfo.getClassId());
                            combineItems.add(combineInfo);
                        }
                    }

                    // Special kinds are added only for an unfiltered catalogue: no widget flags,
                    // no class ids, the new OS and a source other than 13.
                    if (!hasClassFilter && !keyguardWidgetSupport && classId <= 0 && CollectionUtils.isCollectionEmpty(classIdList)
                            && OsUtils2.isNewOsVersion() && sourceType != 13) {
                        addSpecialKinds(titleItems, combineItems, kindPositionMap, classPositionMap);
                    }

                    applyDeviceList(titleItems, combineItems, kindPositionMap, classPositionMap);
                }
            }
        });
    }

    /**
     * Lottery catalogue. An empty result returns without applying anything, so the lists keep
     * their previous content. Both the menu entries and the grid titles use the class name, so
     * each class becomes its own kind, and DbUtils.skip is not applied.
     */
    private void loadLotteryDevices() {
        ArrayList<DeviceInfo> deviceInfos = DbUtils.loadDevicesByLotteryTaskBean(lotteryTask);
        if (CollectionUtils.isCollectionEmpty(deviceInfos)) {
            return;
        }

        Map<String, Integer> kindPositionMap = new HashMap<String, Integer>();
        Map<String, Integer> classPositionMap = new HashMap<String, Integer>();
        ArrayList<TitleInfo> titleItems = new ArrayList<>();
        ArrayList<BaseInfo> combineItems = new ArrayList<>();
        int kindPosition = 0;

        String lastKind = "";
        String lastClass = "";
        String lastManufacturer = "";
        int manufactureCount = 0;
        for (DeviceInfo deviceInfo : deviceInfos) {
            String kind = deviceInfo.getKind();
            String className = deviceInfo.getClassName();
            String manufacturerName = deviceInfo.getManufacturerName();
            if (TextUtils.isEmpty(kind) || TextUtils.isEmpty(className) || TextUtils.isEmpty(manufacturerName)) {
                continue;
            }

            if (!TextUtils.equals(className, lastKind)) { //new kind
                TitleInfo group = new TitleInfo(className);
                group.setItemType(1003);
                titleItems.add(group);
                if (TextUtils.isEmpty(lastKind)) {
                    group.setSelected(true);
                }
                kindPositionMap.put(className, kindPosition++);
                classPositionMap.put(className, combineItems.size());
                lastClass = "";
                lastKind = className;
            }
            if (!TextUtils.equals(className, lastClass)) { //new class
                TitleInfo group = new TitleInfo(className);
                group.setItemType(1001);
                combineItems.add(group);
                lastManufacturer = "";
                lastClass = className;
                manufactureCount = 0;
            }
            if (TextUtils.equals(manufacturerName, lastManufacturer)) {
                manufactureCount++;
            } else { //new manufacturer
                manufactureCount = 1;
                lastManufacturer = manufacturerName;
            }
            if (manufactureCount > 9) {
                continue;
            }
            deviceInfo.setItemType(5);
            combineItems.add(deviceInfo);

            if (manufactureCount == 9) {
                combineItems.add(combineItems.size() - 9, new TitleInfo()); //tip line
                //more
                CombineInfo combineInfo = new CombineInfo();
                combineInfo.setItemType(1002);
                combineInfo.setKindName(deviceInfo.getKind())
                        .setManufacturerName(deviceInfo.getManufacturerName())
                        .setManufacturerId(deviceInfo.getManufacturerId())
                        .setClassName(deviceInfo.getClassName())
                        .setClassId(deviceInfo.getClassId());
                combineItems.add(combineInfo);
            }
        }

        applyDeviceList(titleItems, combineItems, kindPositionMap, classPositionMap);

    }

    /**
     * Scene catalogue. It follows the same grouping and 9-per-manufacturer rule as the full
     * catalogue, but with no kind filter and no special kinds. An empty result leaves the lists
     * unchanged.
     */
    private void loadSceneDevices() {
        ArrayList<DeviceInfo> deviceInfos = DbUtils.loadDevicesBySupportScene();
        if (CollectionUtils.isCollectionEmpty(deviceInfos)) {
            return;
        }

        Map<String, Integer> kindPositionMap = new HashMap<String, Integer>();
        Map<String, Integer> classPositionMap = new HashMap<String, Integer>();
        ArrayList<TitleInfo> titleItems = new ArrayList<>();
        ArrayList<BaseInfo> combineItems = new ArrayList<>();
        int kindPosition = 0;

        String lastKind = "";
        String lastClass = "";
        String lastManufacturer = "";
        int manufactureCount = 0;
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (DbUtils.skip(deviceInfo)) {
                continue;
            }
            String kind = deviceInfo.getKind();
            String className = deviceInfo.isNewSupport() ? deviceInfo.getKind() : deviceInfo.getClassName();
            String manufacturerName = deviceInfo.getManufacturerName();
            if (TextUtils.isEmpty(kind) || TextUtils.isEmpty(className) || TextUtils.isEmpty(manufacturerName)) {
                continue;
            }

            if (!TextUtils.equals(kind, lastKind)) { //new kind
                TitleInfo group = new TitleInfo(kind);
                group.setItemType(1003);
                titleItems.add(group);
                if (TextUtils.isEmpty(lastKind)) {
                    group.setSelected(true);
                }
                kindPositionMap.put(kind, kindPosition++);
                classPositionMap.put(kind, combineItems.size());
                lastClass = "";
                lastKind = kind;
            }
            if (!TextUtils.equals(className, lastClass)) { //new class
                TitleInfo group = new TitleInfo(className);
                group.setItemType(1001);
                combineItems.add(group);
                lastManufacturer = "";
                lastClass = className;
                manufactureCount = 0;
            }
            if (TextUtils.equals(manufacturerName, lastManufacturer)) {
                manufactureCount++;
            } else { //new manufacturer
                manufactureCount = 1;
                lastManufacturer = manufacturerName;
            }
            if (manufactureCount > 9) {
                continue;
            }
            deviceInfo.setItemType(5);
            combineItems.add(deviceInfo);

            if (manufactureCount == 9) {
                combineItems.add(combineItems.size() - 9, new TitleInfo());
                //more
                CombineInfo combineInfo = new CombineInfo();
                combineInfo.setItemType(1002);
                combineInfo.setKindName(deviceInfo.getKind())
                        .setManufacturerName(deviceInfo.getModelManufacturerName())
                        .setManufacturerId(deviceInfo.getManufacturerId())
                        .setClassName(deviceInfo.getClassName())
                        .setClassId(deviceInfo.getClassId());
                combineItems.add(combineInfo);
            }
        }

        applyDeviceList(titleItems, combineItems, kindPositionMap, classPositionMap);
    }

    private void syncNewSupportDevices() {
        // Offline, neither sync runs, and the screen keeps the locally loaded catalogue.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        // The request fills the list passed in. After a 200 response, the stored new-support
        // devices are reconciled with it.
        RequestHelper.queryNewSupport(deviceInfos, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int errorCode) {
                boolean ischanged = false;
                if (errorCode == 200) {
                    ArrayList<DeviceInfo> localDevices = DbUtils.loadNewSupportDeviceList();
                    ischanged = DbUtils.syncNewSupportDevice(localDevices, deviceInfos);
                }
                // Called on every response, so a failed query still syncs the device list, only
                // without forcing a reload.
                syncDeviceList(ischanged);
            }
        });
    }

    private void syncDeviceList(final boolean forceSync) {
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int errorCode, ArrayList<DeviceInfo> deviceList, boolean isChanged) {
                if (errorCode == 200) {
                    // Reloads when the server reports a change or the new-support sync changed
                    // stored data. Nothing reloads on a non-200 code.
                    if (isChanged || forceSync) {
                        loadLocalDevices();
                        String openId = AccountManager2.getInstance().getOpenId();
                        String accessToken = AccountManager2.getInstance().getAccessToken();
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                            // The account is reported only when both openId and access token are
                            // non-empty. The result is not observed.
                            RequestHelper.reportAccount(openId, accessToken, (RequestHelper.CodeCallback) null);
                        }
                    }
                }
            }
        });
    }

    private void applyDeviceList(final ArrayList<TitleInfo> titleItems,
                                 final ArrayList<BaseInfo> combineItems,
                                 final Map<String, Integer> kindPositionMap,
                                 final Map<String, Integer> classPositionMap) {
        // Adapter data and both maps are replaced together on the UI thread. Click handlers and
        // KindScrollTask therefore always see maps built with the rows they index.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A load that finishes before the adapters exist is discarded.
                if (mainDeviceAdapter == null || kindMenuAdapter == null) {
                    return;
                }
                kindMenuAdapter.setData(titleItems);
                mainDeviceAdapter.setData(combineItems);

                kindToKindPositionMap.clear();
                kindToKindPositionMap.putAll(kindPositionMap);

                kindToClassPositionMap.clear();
                kindToClassPositionMap.putAll(classPositionMap);

                restoreKindSelection();
            }
        });
    }

    private void initViewsAndListeners() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // The app bar is hidden on the older OS, but its offset listener is still registered
        // below.
        if (!OsUtils2.isNewOsVersion()) {
            appBarLayout.setVisibility(View.GONE);
        }
        contentLayout = (CoordinatorLayout) findViewById(R.id.content_layout);
        titleView = (LinearLayout) findViewById(R.id.titleview);
        titleView.bringToFront();
        // Top padding equal to the status bar height keeps the title row below the status bar.
        titleView.setPadding(titleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), titleView.getPaddingRight(), 0);

        loadDeviceLayout = (LinearLayout) findViewById(R.id.load_device);
        loadDeviceLayout.setVisibility(View.VISIBLE);
        loadDeviceLayout.setOnClickListener(this);
        scanningTips = (TextView) findViewById(R.id.scanning_tips);

        scanningTips.setVisibility(View.VISIBLE);
        scanningTips.setAlpha(1);
        nearbyText = (TextView) findViewById(R.id.text_nearby);
        nearbyText.setVisibility(View.VISIBLE);
        warningStop = (ImageView) findViewById(R.id.warning_stop);
        devicesSimpleLayout = (RelativeLayout) findViewById(R.id.devices_simple);
        smallDeviceList = (RecyclerView) findViewById(R.id.recyclerview_small);
        plusText = (TextView) findViewById(R.id.plus_text);
        moreLayout = (LinearLayout) findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(this);
        thumbnailCircleList = (RecyclerView) findViewById(R.id.recyclerview_thumbnail_circle);
        AccessibilityUtils.hideFromAccessibility(thumbnailCircleList);
        addDeviceBack = findViewById(R.id.add_device_back);
        addDeviceBack.setOnClickListener(this);
        addDeviceBack.setContentDescription(getString(R.string.back));

        qrcodeAddText = findViewById(R.id.tv_qrcode_add);
        thirdAuthText = findViewById(R.id.tv_third_auth_manager);

        scanCompletedImg = (ImageView) findViewById(R.id.scan_completed_img);
        scanCompleteText = (TextView) findViewById(R.id.scan_complete_text);
        scanCompleteText.setLinkTextColor(getColor(R.color.f_markupview_item_textcolor));
        scanCompleteText.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        String scanText = getString(R.string.device_scan_again);
        String completeText = getString(R.string.scan_completed, scanText);
        // The single extra argument suppresses the help icon, so the whole text gets only a rescan
        // link on the scanText part.
        scanCompleteText.setText(buildLinkText(completeText, scanText, 1));
        scanCompleteText.setMovementMethod(LinkMovementMethod.getInstance());

        ignoreDenyPermissionText = (TextView) findViewById(R.id.ignore_deny_permission_text_id);
        ignoreDenyPermissionText.setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        // A trailing space is appended because buildLinkText places the help icon and its click
        // span on the last character when the link text is empty.
        ignoreDenyPermissionText.setText(buildLinkText(getString(R.string.ignore_deny_permission_text) + " ", ""));
        ignoreDenyPermissionText.setMovementMethod(LinkMovementMethod.getInstance());

        shortAgScanText = (TextView) findViewById(R.id.short_ag_scan);
        shortAgScanText.setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        shortAgScanText.setText(buildLinkText(getString(R.string.short_ag_scan_text) + " ", ""));
        shortAgScanText.setMovementMethod(LinkMovementMethod.getInstance());

        rescanQrcodeLayout = findViewById(R.id.rescan_qrcode_layout);
        rescanButton = findViewById(R.id.rescan_button);
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescanDevices();
            }
        });
        scanQrcodeButton = findViewById(R.id.scan_qrcode_button);
        scanQrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionThenScan(1);
                if (checkLogin()) {
                    startDiscover(1, false);
                }
            }
        });
        configurationCodeButton = findViewById(R.id.configuration_code_button);
        configurationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionThenScan(1);
                if (checkLogin()) {
                    startDiscover(1, true);
                }
            }
        });
        plusTextThumbnailCircle = (TextView) findViewById(R.id.plus_text_thumbnail_circle);
        progressBar = (VivoProgress) findViewById(R.id.progressbar);
        // A hardware layer keeps the repeating progress animation off the software draw path.
        progressBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate().setInterpolator(new LinearInterpolator());

        // Must run before the layout managers below are created, because it sets
        // thumbnailSpanCount, which they read.
        updateLayoutSizes();

        // The circle and square thumbnail adapters both show scannedDevices. The circle grid is
        // used in the collapsed app bar.
        thumbnailCircleAdapter = new DeviceAdapter("mThumbnailCircle");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), thumbnailSpanCount);
        thumbnailCircleList.setLayoutManager(gridLayoutManager);
        thumbnailCircleList.addItemDecoration(new GridSpacingItemDecoration("mThumbnailCircle"));
        thumbnailCircleList.setAdapter(thumbnailCircleAdapter);

        thumbnailAdapter = new DeviceAdapter("mThumbnail");
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), thumbnailSpanCount);
        smallDeviceList.setLayoutManager(gridLayoutManager1);
        smallDeviceList.addItemDecoration(new GridSpacingItemDecoration("mThumbnail"));
        smallDeviceList.setAdapter(thumbnailAdapter);
        DeviceItemAnimator deviceItemAnimator = new DeviceItemAnimator();
        deviceItemAnimator.setAddDuration(500);
        deviceItemAnimator.setRemoveDuration(500);
        smallDeviceList.setItemAnimator(deviceItemAnimator);

        // A thumbnail tap runs the permission checks, then requires login. Devices with
        // manufacturer id "-1" open cast-screen control. Others go to the presenter with a source
        // tag that depends on NFC or scene mode, and type 2.
        thumbnailAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo item) {
                if(devicePresenter != null) {
                    if(item instanceof DeviceInfo) {
                        moveToKindTop();
                        if (!checkLogin()) {
                            return;
                        }
                        DeviceInfo deviceInfo = (DeviceInfo) item;
                        if (TextUtils.equals(deviceInfo.getManufacturerId(), "-1")) {
                            IntentUtils2.gotoCastScreenControl(DeviceAddActivity.this, deviceInfo);
                        } else {
                            devicePresenter.setFromPointMarket(isFromPointMarket);
                            if (isPptNfcMode) {
                                devicePresenter.startConfigWithSourceAndType(deviceInfo, false, "pptNfc", 2);
                            } else if (isAddSceneMode) {
                                devicePresenter.startConfigWithSourceAndType(deviceInfo, false, "add_scene", 2);
                            } else {
                                devicePresenter.startConfigWithType(deviceInfo, 2);
                            }
                            DataReportHelper.reportScannedDeviceClick(deviceInfo, 1);
                        }
                    }
                }
            }
        });

        // Picks the scan-panel layout from the app bar offset. Fully collapsed (the absolute
        // offset reaches the scroll range, which includes a range of 0) shows the compact layout.
        // Partly collapsed fades the tip and calls updateScanViews. Fully open resets the alpha to
        // 1.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    loadDeviceLayout.setVisibility(View.VISIBLE);
                    // Collapsed without permission and without Bluetooth, a warning and a short
                    // rescan link are shown. Otherwise the circle thumbnails are shown when
                    // devices exist, and the compact "+N" when there are more than 4.
                    if (!hasScanPermission && !isScanning) {
                        nearbyText.setVisibility(View.GONE);
                        warningStop.setVisibility(View.VISIBLE);
                        shortAgScanText.setVisibility(View.VISIBLE);
                        ignoreDenyPermissionText.setVisibility(View.GONE);
                        rescanQrcodeLayout.setVisibility(View.GONE);
                        smallDeviceList.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        scanningTips.setVisibility(View.GONE);
                        animLayout.setVisibility(View.GONE);
                        smallDeviceList.setVisibility(View.GONE);
                        scanCompletedImg.setVisibility(View.GONE);
                        scanCompleteText.setVisibility(View.GONE);
                        if (scannedDevices.size() > 0) {
                            nearbyText.setVisibility(View.GONE);
                            thumbnailCircleList.setVisibility(View.VISIBLE);
                        } else {
                            nearbyText.setVisibility(View.VISIBLE);
                            thumbnailCircleList.setVisibility(View.GONE);
                        }
                        if (scannedDevices.size() > 4) {
                            plusTextThumbnailCircle.setVisibility(View.VISIBLE);
                        } else {
                            plusTextThumbnailCircle.setVisibility(View.GONE);
                        }
                    }

                    // A finished round overrides the choice above. The check icon appears when
                    // devices were found, and the warning appears otherwise.
                    if (deviceNotFound) {
                        nearbyText.setVisibility(View.GONE);
                        if (scannedDevices.size() > 0) {
                            shortAgScanText.setVisibility(View.GONE);
                            warningStop.setVisibility(View.GONE);
                            scanCompletedImg.setVisibility(View.VISIBLE);
                        } else {
                            shortAgScanText.setVisibility(View.VISIBLE);
                            warningStop.setVisibility(View.VISIBLE);
                            scanCompletedImg.setVisibility(View.GONE);
                        }
                        progressBar.setVisibility(View.GONE);
                        ignoreDenyPermissionText.setVisibility(View.GONE);
                        rescanQrcodeLayout.setVisibility(View.GONE);
                    }

                    plusText.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) > 0) {
                    // Example: scroll range 400 and offset -100 give alpha (400 - 100) / 400 =
                    // 0.75.
                    scanAlpha = (float) (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset)) / (float) appBarLayout.getTotalScrollRange();
                    scanningTips.setAlpha(scanAlpha);
                    updateScanViews();
                } else {
                    scanAlpha = 1f;
                    scanningTips.setAlpha(scanAlpha);
                    updateScanViews();
                }
            }
        });
        // Requests the phone-state permission, or if that is not blocked, Bluetooth, before the
        // lists are built. onPermissionResult handles the answers.
        reportScanStart();
        initSearchAndQrcode();
        initKindMenu();
        initDeviceList();

        animLayout = (LinearLayout) findViewById(R.id.anim_layout);
        scanAnimView = (DeviceScanAnimView) findViewById(R.id.anim_view);
        // Posted so the view's layout params exist. The animation view is then stretched to the
        // full screen height.
        scanAnimView.post(new Runnable() {
            @Override
            public void run() {
                int screenheight = ScreenUtils2.getScreenHeight(DeviceAddActivity.this);
                ViewGroup.LayoutParams params = scanAnimView.getLayoutParams();
                params.height = screenheight;
                scanAnimView.setLayoutParams(params);
            }
        });
        // The first scan starts 250 ms after the views are set up, not inside this method.
        animLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAllScan();
            }
        }, 250);

        List<TextView> items = new ArrayList<>();
        items.add(nearbyText);
        items.add(scanningTips);
        items.add(plusText);
        items.add(ignoreDenyPermissionText);
        items.add(plusTextThumbnailCircle);
        items.add(shortAgScanText);
        items.add(scanCompleteText);
        items.add(qrcodeAddText);
        items.add(thirdAuthText);
        FontSizeUtils.fixFontSize(this, items, 5);
        updateSourceColor();
        AccessibilityUtils.setClickActionLabel(addDeviceBack, getString(R.string.back));
        // With a screen reader on, the square thumbnail grid is hidden from it, and the load
        // layout is announced as a button.
        if (AccessibilityUtils.isScreenReaderEnabled()) {
            AccessibilityUtils.hideFromAccessibility(smallDeviceList);
            AccessibilityUtils.setRoleDescription(loadDeviceLayout, getString(R.string.talkback_button));
        }
    }

    /**
     * Chooses the scan-panel layout while the app bar is open or partly open. Without permission
     * and not scanning, it shows warnings and rescan, hidden during a settings trip. Otherwise it
     * shows scanning, completed or nothing-found based on deviceNotFound and the device count.
     */
    private void updateScanViews() {
        if (!hasScanPermission && !isScanning) {
            loadDeviceLayout.setVisibility(View.VISIBLE);
            shortAgScanText.setVisibility(View.GONE);
            animLayout.setVisibility(View.GONE);
            // While a settings trip is pending, the warning and rescan views stay hidden until
            // onResume recomputes the state.
            if (pendingSettingsReturn) {
                warningStop.setVisibility(View.GONE);
                ignoreDenyPermissionText.setVisibility(View.GONE);
                rescanQrcodeLayout.setVisibility(View.GONE);
            } else if (!isLocationReady && !isScanning) {
                progressBar.setVisibility(View.GONE);
                nearbyText.setVisibility(View.GONE);
                scanningTips.setVisibility(View.GONE);
                warningStop.setVisibility(View.VISIBLE);
                ignoreDenyPermissionText.setVisibility(View.VISIBLE);
                rescanQrcodeLayout.setVisibility(View.VISIBLE);
                scanAnimView.stop();
            } else if (hasScanPermission) {
                progressBar.setVisibility(View.VISIBLE);
                nearbyText.setVisibility(View.VISIBLE);
                scanningTips.setVisibility(View.VISIBLE);
                warningStop.setVisibility(View.GONE);
                ignoreDenyPermissionText.setVisibility(View.GONE);
                rescanQrcodeLayout.setVisibility(View.GONE);
                smallDeviceList.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                nearbyText.setVisibility(View.GONE);
                scanningTips.setVisibility(View.GONE);
                warningStop.setVisibility(View.VISIBLE);
                ignoreDenyPermissionText.setVisibility(View.VISIBLE);
                rescanQrcodeLayout.setVisibility(View.VISIBLE);
                scanAnimView.stop();
            }
            // Whichever inner branch ran, the thumbnail grid is hidden here.
            smallDeviceList.setVisibility(View.GONE);
        } else {
            loadDeviceLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            nearbyText.setVisibility(View.VISIBLE);
            animLayout.setVisibility(View.VISIBLE);
            warningStop.setVisibility(View.GONE);
            shortAgScanText.setVisibility(View.GONE);
            if (deviceNotFound) {
                progressBar.setVisibility(View.GONE);
                nearbyText.setVisibility(View.GONE);
                scanCompletedImg.setVisibility(View.VISIBLE);
                scanCompleteText.setVisibility(View.VISIBLE);
                // After a finished round, 1 to 4 devices show only the grid, more than 4 add the
                // "+N" and "more" entry, and none shows the warning with rescan and QR options.
                if (scannedDevices.size() > 0 && scannedDevices.size() <= 4) {
                    plusText.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    scanningTips.setVisibility(View.GONE);
                    nearbyText.setVisibility(View.GONE);
                    smallDeviceList.setVisibility(View.VISIBLE);
                    ignoreDenyPermissionText.setVisibility(View.GONE);
                    rescanQrcodeLayout.setVisibility(View.GONE);
                } else if (scannedDevices.size() > 4) {
                    plusText.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                    scanningTips.setVisibility(View.GONE);
                    smallDeviceList.setVisibility(View.VISIBLE);
                    ignoreDenyPermissionText.setVisibility(View.GONE);
                    rescanQrcodeLayout.setVisibility(View.GONE);
                } else {
                    scanningTips.setVisibility(View.GONE);
                    nearbyText.setVisibility(View.GONE);
                    warningStop.setVisibility(View.VISIBLE);
                    ignoreDenyPermissionText.setVisibility(View.VISIBLE);
                    rescanQrcodeLayout.setVisibility(View.VISIBLE);
                    scanAnimView.stop();
                    smallDeviceList.setVisibility(View.GONE);
                    scanCompletedImg.setVisibility(View.GONE);
                    scanCompleteText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                scanningTips.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                nearbyText.setVisibility(View.VISIBLE);
                scanCompletedImg.setVisibility(View.GONE);
                scanCompleteText.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                plusText.setVisibility(View.GONE);
                // While scanning, the tip gives way to the grid once devices appear, and more than
                // 4 devices add "+N" and the "more" entry.
                if (scannedDevices.size() > 0 && scannedDevices.size() <= 4) {
                    plusText.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    scanningTips.setVisibility(View.GONE);
                    nearbyText.setVisibility(View.VISIBLE);
                } else if (scannedDevices.size() > 4) {
                    plusText.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                    scanningTips.setVisibility(View.GONE);
                } else {
                    scanningTips.setVisibility(View.VISIBLE);
                    nearbyText.setVisibility(View.VISIBLE);
                    warningStop.setVisibility(View.GONE);
                    scanCompletedImg.setVisibility(View.GONE);
                    scanCompleteText.setVisibility(View.GONE);
                }
                smallDeviceList.setVisibility(View.VISIBLE);
                ignoreDenyPermissionText.setVisibility(View.GONE);
                rescanQrcodeLayout.setVisibility(View.GONE);
            }

            // The circle grid belongs to the collapsed layout only, so it is hidden whenever this
            // method runs.
            thumbnailCircleList.setVisibility(View.GONE);
        }
        plusTextThumbnailCircle.setVisibility(View.GONE);
    }

    /**
     * Builds link text. Passing exactly one int suppresses the help icon. Otherwise the icon and a
     * help span cover the one character just before linkText, for example the last character when
     * linkText is empty. A rescan span covers the first occurrence of linkText.
     */
    private SpannableString buildLinkText(String totalText, String linkText, int ...showImg) {
        SpannableString ss = new SpannableString(totalText);
        // Empty text gets no spans.
        if (TextUtils.isEmpty(totalText)) {
            return ss;
        }
        int totalLength = ss.length();

        HelpSpan helpSpan = new HelpSpan(2);
        if (showImg != null && showImg.length == 1) {
            VHomeLog.logVerbose(TAG, "[no img]");
        } else {
            Drawable d = ContextCompat.getDrawable(DeviceAddActivity.this, R.drawable.scan_help_gray);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            int textSize = ScreenUtils2.dpToPx(16);
            CenteredImageSpan imgSpan =  new CenteredImageSpan(d, 0, textSize);
            // Example: text of length 10 with empty link text puts the icon on index 9, the
            // trailing space the callers append.
            ss.setSpan(imgSpan, totalLength - linkText.length() - 1, totalLength - linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(helpSpan, totalLength - linkText.length() - 1, totalLength - linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // When linkText does not occur, only the icon spans, if any, are applied.
        int startIndex = totalText.indexOf(linkText);
        if (startIndex < 0) {
            return ss;
        } else {
            ClickableSpan clickableSpan = new HelpSpan(1);
            ss.setSpan(clickableSpan, startIndex, startIndex + linkText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    private void reportScanStart() {
        // Reported as 2 for the plain entry source and 1 for every other source, along with the
        // raw source.
        DataReportHelper.reportScanSource(sourceType != 2 ? 1 : 2, sourceType);
        // Only one request per call: phone state first, Bluetooth only when phone state is not
        // blocked.
        if (PermissionManager.isPermissionBlocked(this)) {
            PermissionManager.requestPhoneStatePermission(this, 0);
        } else if (PermissionManager.needRequestBluetoothPermission(this)) {
            PermissionManager.requestBluetoothPermission(this, 0);
        }
    }

    private void startDiscover(int modelId, boolean showMatterPincode) {
        //启动发现页前需要检查相机权限，未授权时申请
        if (PermissionManager.hasCameraPermission(this)) {
            openDiscoverPage(modelId, showMatterPincode);
        } else {
            PermissionManager.requestCameraPermission(this, 0);
        }
        // The click is reported whether the page opened or a permission was requested.
        DataReportHelper.reportQrcodeClick();
    }

    private void openDiscoverPage(int modelId, boolean showMatterPincode) {
        Intent intent = new Intent();
        intent.setClass(this, VDiscoverActivity.class);
        intent.putExtra("model_id", modelId);
        intent.putExtra("is_from_point_market", isFromPointMarket);
        intent.putExtra("show_matter_pincode", showMatterPincode);
        // The lottery task is forwarded only when present, so the discover page sees no extra
        // otherwise.
        if (lotteryTask != null) {
            intent.putExtra("lottery", lotteryTask);
        }
        IntentUtils2.startActivitySafely(this, intent);
    }

    /**
     * Clickable span in the scan texts. Type 1 restarts the scan, and type 2 opens the no-devices
     * help page.
     */
    private class HelpSpan extends ClickableSpan {
        int type;

        public HelpSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            if (type == 1) {
                // 重新扫描
                rescanDevices();
            } else if (type == 2) {
                // 跳转设备帮助页
                VHomeLog.logInfo(TAG, "click to device help");
                DataReportHelper.reportHelpClick();
                IntentUtils2.gotoNoDevicesHelp(DeviceAddActivity.this);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (type == 1) {
                int sourceColor = BackgroundThemeUtils.getResolvedThemeColor();
                if (sourceColor != -1) {
                    ds.setColor(sourceColor);
                } else {
                    ds.setColor(ds.linkColor);
                }
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Clears the found devices and the not-found state, selects the first kind and scrolls both
     * lists to it. It expands the app bar without animation and starts all scans 250 ms later.
     */
    private void rescanDevices() {
        VHomeLog.logInfo(TAG, "Click Scanning again");
        deviceNotFound = false;
        scanResultCount = 0;
        scannedDevices.clear();
        // Only the square thumbnail adapter is notified here. The circle adapter updates on the
        // next setData.
        if (thumbnailAdapter != null) {
            thumbnailAdapter.notifyDataSetChanged();
        }
        if (mainDeviceList != null && appBarLayout != null) {
            if (kindMenuAdapter != null) {
                ArrayList<Object> items = kindMenuAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (!(object instanceof TitleInfo)) {
                        continue;
                    }

                    if (i != 0) {
                        ((TitleInfo) object).setSelected(false);
                    } else {
                        ((TitleInfo) object).setSelected(true);
                    }
                }
                // Set so the programmatic scroll to the top does not post a KindScrollTask that
                // reselects a kind.
                ignoreNextScroll = true;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mainDeviceList.getLayoutManager();
                gridLayoutManager.scrollToPositionWithOffset(0, 0);
                moveKindToMiddle(0);
                kindMenuAdapter.notifyDataSetChanged();
                appBarLayout.setExpanded(true, false);
            }
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAllScan();
            }
        }, 250);
    }

    @Override
    protected int getDialogType() {
        // Passed to the permission requests made from requestPermissionThenScan.
        return 10;
    }

    /**
     * Task posted to the UI thread that finds the kind-menu entry for the kind scrolled into view and
     * centers it. A newer task bumps scrollCount on the older one, which then gives up mid-loop
     * and returns -1.
     */
    private class KindScrollTask implements Runnable {
        BaseInfo info;
        int scrollCount = 0;

        public KindScrollTask(BaseInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            int computeKindPosition = computeKindPosition();

            if (computeKindPosition != -1) {
                final int kindPosition = computeKindPosition;
                // The task already runs on the main looper through uiHandler, so this runs the
                // centring right away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VHomeLog.logVerbose(TAG, "ComputeWork kindPosition " + kindPosition);
                        moveKindToMiddle(kindPosition);
                    }
                });
            }
        }

        /**
         * Returns the menu index of info's kind and marks that entry selected. It returns -1 for a
         * repeated or unknown kind, or when a newer task bumped the counter. Refreshing the menu
         * is left to moveKindToMiddle.
         */
        private int computeKindPosition() {
            int position = -1;

            if (info != null) {
                BaseInfo baseInfo = info;
                // info comes from the scroll listener, which posts only after it has picked a row,
                // and is cast to DeviceInfo here.
                String kind = ((DeviceInfo)baseInfo).getKind();
                if (kind != null && kind.equals(lastKind)) {
                    return -1;
                }
                // lastKind is written here and read by the scroll listener, both on the UI thread,
                // to skip repeated kinds.
                lastKind = kind;

                if (kind == null) {
                    return -1;
                }
                if (!kindToKindPositionMap.containsKey(kind)) {
                    return -1;
                }

                position = kindToKindPositionMap.get(kind);
                if (position != -1) {
                    // The loop walks a copy of the adapter's items while changing selection flags
                    // on the shared TitleInfo objects.
                    ArrayList<Object> items = new ArrayList<>();
                    items.addAll(kindMenuAdapter.getItems());

                    for (int i = 0; i < items.size(); i++) {
                        if (scrollCount != 0) {
                            return -1;
                        }
                        Object object = items.get(i);
                        if (!(object instanceof TitleInfo)) {
                            continue;
                        }

                        if (i != position) {
                            ((TitleInfo)object).setSelected(false);
                        } else {
                            ((TitleInfo)object).setSelected(true);
                        }
                    }
                }
            }
            return position;
        }

        public void bumpCounter() {
            // Called only by the scroll listener, just before it replaces this task with a newer
            // one.
            scrollCount++;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loadDeviceLayout) {
            // The load layout acts only when the square thumbnail grid is hidden. It then reloads
            // and resyncs the catalogue, scrolls the grid to the top and expands the app bar.
            if (smallDeviceList.getVisibility() == View.GONE) {
                loadLocalDevices();
                syncNewSupportDevices();

                if (mainDeviceList != null && appBarLayout != null) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) mainDeviceList.getLayoutManager();
                    gridLayoutManager.scrollToPositionWithOffset(0, 0);
                    appBarLayout.setExpanded(true, false);
                }
            }
        } else if (v == addDeviceBack) {
            exitPage();
        } else if (v == moreLayout) {
            // Opens the full list of scanned devices with the lottery task, the not-found state
            // and the point-market flag.
            IntentUtils2.gotoMoreDevices(this, scannedDevices, lotteryTask, deviceNotFound, isFromPointMarket);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Configuration config = getResources().getConfiguration();
        // On the first start there is no snapshot. Later, any configuration difference since
        // onStop redoes the task-bar layout.
        if (lastConfiguration != null) {
            int diff = config.diff(lastConfiguration);
            VHomeLog.logInfo(TAG, "onStart diff=" + diff);
            if (diff != 0) {
                lastConfiguration = config;
                updateLayoutWithTaskBar(contentLayout);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A copy is taken so the snapshot stays independent of the live configuration object.
        lastConfiguration = new Configuration(getResources().getConfiguration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While privacy consent is pending, nothing below runs, including presenter resume and
        // rescans.
        if (VHomeUtils.needShowPrivacy()) {
            return;
        }

        // Back from a settings page: rescan Wi-Fi and LAN if everything is ready, then ask for
        // phone state or Bluetooth, and refresh the account once phone state is no longer blocked.
        if (pendingSettingsReturn) {
            boolean locationPerm = PermissionManager.isLocationServiceEnabled();
            boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
            boolean hasLocationPermission = PermissionManager.hasLocationPermission(this);
            if (locationPerm && wifiEnabled && hasLocationPermission) {
                scanWifiDevices();
                scanLanDevices();
                refreshDeviceList();
            }
            if (PermissionManager.isPermissionBlocked(this)) {
                PermissionManager.requestPhoneStatePermission(this, 0);
            } else {
                if (PermissionManager.needRequestBluetoothPermission(this)) {
                    PermissionManager.requestBluetoothPermission(this, 0);
                }
                refreshLoginState();
            }
        } else if (permissionLocationDialog != null && permissionLocationDialog.isShowing()) {
            if (PermissionManager.hasLocationPermission(this)) {
                dismissPermissionLocationDialog();
            }
        } else if (permissionCameraDialog != null && permissionCameraDialog.isShowing()) {
            if (PermissionManager.hasCameraPermission(this)) {
                dismissDialog(permissionCameraDialog);
            }
        } else if (permissionDialogD != null && permissionDialogD.isShowing()) {
            if (!PermissionManager.isPermissionBlocked(this)) {
                dismissDialog(permissionDialogD);
            }
        } else if (OsUtils2.isNewOsVersion() && permissionDialogE != null && permissionDialogE.isShowing()
                && PermissionManager.hasBluetoothPermission(this)) {
            dismissDialog(permissionDialogE);
        }
        pendingSettingsReturn = false;
        if (devicePresenter != null) {
            devicePresenter.onResume();
        }
        boolean locationPerm = PermissionManager.isLocationServiceEnabled();
        boolean wifiEnabled = WifiDeviceScanner.getInstance().isWifiEnabled();
        boolean hasLocationPermission = PermissionManager.hasLocationPermission(this);
        boolean isBleEnabled = BleDeviceScanner.getInstance().isBluetoothEnabled();
        // returnFromSettings is set on every pause, so this rescans Wi-Fi and LAN after any
        // return, with the app bar expanded.
        if (returnFromSettings && locationPerm && wifiEnabled && hasLocationPermission) {
            scanWifiDevices();
            scanLanDevices();
            refreshDeviceList();
            appBarLayout.setExpanded(true, false);
        }
        returnFromSettings = false;

        if (isBleEnabled && hasLocationPermission && locationPerm) {
            refreshDeviceList();
        }

        // New scan results are inserted from the front again after every resume.
        scanResultCount = 0;
        // A scan still running means the earlier not-found state is stale.
        if (deviceScanHelper != null && deviceScanHelper.isScaning()) {
            deviceNotFound = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks every pause so onResume retries the Wi-Fi scans. The scan animation stops while
        // the screen is hidden.
        returnFromSettings = true;
        if (scanAnimView != null) {
            scanAnimView.stop();
            scanAnimView.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters, releases adapter data and the progress repeat, dismisses all six dialogs,
        // then releases the presenter and the scan helper.
        RxBus.getInstance().unregister(this);
        if (mainDeviceAdapter != null) {
            mainDeviceAdapter.clearData();
        }
        if (progressBar != null) {
            progressBar.closeRepeat();
        }
        dismissDialog(permissionCameraDialog);
        dismissDialog(permissionDialogD);
        dismissDialog(permissionDialogE);
        dismissDialog(networkDisconnectDialog);
        dismissDialog(locateServiceDialog);
        dismissDialog(permissionLocationDialog);

        if (devicePresenter != null) {
            devicePresenter.release2();
        }
        if (deviceScanHelper != null) {
            deviceScanHelper.release();
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes. exitPage may still open the home screen and applies the close
        // transition.
        super.onBackPressed();
        exitPage();
    }

    private void exitPage() {
        // 以portal方式进入，且不来自积分商城及小组件时
        if (sourceType == 2 && !isFromPointMarket && !hasClassFilter && !keyguardWidgetSupport) {
            IntentUtils2.gotoHomeMain(this);
        }
        finish();
        // The transition override follows finish so it applies to this close.
        ViewTransitions.overridePendingCloseTransition(this);
    }

    /**
     * Portrait uses a 218 dp thumbnail grid with 4 columns and a 148 dp circle grid. Landscape
     * doubles both widths and the column count, so each cell keeps its width (218 / 4 = 436 / 8
     * dp).
     */
    private void updateLayoutSizes() {
        if (!VHomeUtils.isLandscape()) {
            thumbnailSpanCount = 4;
        } else {
            thumbnailSpanCount = 8;
        }
        RelativeLayout.LayoutParams smallDeviceListLayoutParams = (RelativeLayout.LayoutParams)smallDeviceList.getLayoutParams();
        LinearLayout.LayoutParams thumbnailCircleListLayoutParams = (LinearLayout.LayoutParams) thumbnailCircleList.getLayoutParams();
        int smallDeviceListWidth = ScreenUtils2.dpToPx(218);
        int thumbnailCircleListWidth = ScreenUtils2.dpToPx(148);
        if (!VHomeUtils.isLandscape()) {
            smallDeviceListLayoutParams.width = smallDeviceListWidth;
            thumbnailCircleListLayoutParams.width = thumbnailCircleListWidth;
        } else {
            smallDeviceListLayoutParams.width = smallDeviceListWidth * 2;
            thumbnailCircleListLayoutParams.width = thumbnailCircleListWidth * 2;
        }
    }

    /**
     * Read once when the catalogue grid is built. The span lookup returns this value for
     * full-width rows.
     */
    private void updateSpanCount() {
        if (!VHomeUtils.isLandscape()) {
            spanCount = 3;
        } else {
            spanCount = 5;
        }
    }

    public int getKindPosition() {
        return kindPosition;
    }

    public int getKindCount() {
        // Counts every item in the kind menu adapter. That list holds only titles, so this equals
        // the number of kinds.
        return kindMenuAdapter.getItems().size();
    }

    /**
     * 附近设备数量：超过四个缩略图时显示"+N"
     */
    public void updateDeviceCount(int count) {
        // Example: a count of 7 sets both labels to "+3". Counts of 4 or less leave the text
        // unchanged.
        if (count > 4) {
            plusText.setText("+" + (count - 4));
            plusTextThumbnailCircle.setText("+" + (count - 4));
        }
    }

    /**
     * 当前添加面板：本页只有附近设备扫描面板（1）
     */
    public int getCurrentPage() {
        return 1;
    }

    /**
     * 待处理的权限动作，0 表示无
     */
    public void setPendingAction(int action) {
        currentPermissionAction = action;
    }


    @Override
    public void onPermissionResult(String permission, boolean isGranted, boolean canAsk) {
        super.onPermissionResult(permission, isGranted, canAsk);
        // A denied phone-state permission shows a settings dialog whose negative button closes the
        // screen, and stops here. A grant goes on to Bluetooth and refreshes the account.
        if (PermissionManager.isPhoneStatePermission(permission)) {
            if (!isGranted) {
                showLocationPermissionDialog(permission);
                return;
            } else {
                if (PermissionManager.needRequestBluetoothPermission(this)) {
                    PermissionManager.requestBluetoothPermission(this, 0);
                }
                refreshLoginState();
            }
        } else if (PermissionManager.isLocationPermission(permission)) {
            // A location grant recomputes scan readiness. With Bluetooth on, it schedules a full
            // scan after 250 ms, and it runs the Wi-Fi and BLE scans at once. A denial that can
            // still be asked again does nothing more here.
            if (isGranted || canAsk) {
                if (isGranted) {
                    hasScanPermission = PermissionManager.isLocationServiceEnabled();
                    if (BleDeviceScanner.getInstance().isBluetoothEnabled()) {
                        isScanning = true;
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAllScan();
                            }
                        }, 250);
                    } else {
                        isScanning = false;
                    }
                    scanWifiDevices();
                    scanBleDevices();
                }
            } else if (DialogHelper2.markShownOnce("permission_location")){
                dismissPermissionLocationDialog();
                permissionLocationDialog = DialogHelper2.createPermissionDialog(this, permission,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismissPermissionLocationDialog();
                                DataReportHelper.reportPermissionDialogClick(2, 2);
                                pendingSettingsReturn = true;
                                IntentUtils2.startAppDetailSettings(DeviceAddActivity.this);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismissPermissionLocationDialog();
                                DataReportHelper.reportPermissionDialogClick(2, 1);
                            }
                        });
            } else {
                return;
            }
        }
        // On the new OS, a Bluetooth answer that still leaves the permission needed shows the
        // Bluetooth dialog and stops.
        if (OsUtils2.isNewOsVersion()) {
            if (PermissionManager.isBluetoothPermission(permission)) {
                if (PermissionManager.needRequestBluetoothPermission(this)) {
                    showBluetoothPermissionDialog(permission);
                    return;
                }
            }
        }

        if (currentPermissionAction == 0) {
            return;
        }
        // Only actions 1 and 2 react to camera answers. A grant opens discover with model 1 or 2,
        // and a permanent denial shows the settings dialog once.
        if (currentPermissionAction == 1
                || currentPermissionAction == 2) {
            if (PermissionManager.isCameraPermission(permission)) {
                if (isGranted) {
                    openDiscoverPage(currentPermissionAction == 1 ? 1 : 2, false);
                } else if (!canAsk) {
                    if (!DialogHelper2.markShownOnce("permission_camera")) {
                        return;
                    }
                    showCameraPermissionDialog(permission);
                }
            }
        }
    }

    /**
     * Runs the phone-state and Bluetooth checks first. Each one requests its permission and
     * returns before modelId is stored, leaving the previous action in place. Only action 2 opens
     * the discover page from here.
     */
    public void requestPermissionThenScan(int modelId) {
        if (PermissionManager.isPermissionBlocked(this)) {
            PermissionManager.requestPhoneStatePermission(this, getDialogType());
            return;
        }
        if (PermissionManager.needRequestBluetoothPermission(this)) {
            PermissionManager.requestBluetoothPermission(this, getDialogType());
            return;
        }
        currentPermissionAction = modelId;
        if (currentPermissionAction == 2) {
            startDiscover(2, false);
        }
    }

    /**
     * When logged out, this starts login and returns false, so callers drop the action. The user
     * has to tap again after logging in.
     */
    public boolean checkLogin() {
        if (AccountManager2.getInstance().isLoggedIn()) {
            return true;
        } else {
            AccountManager2.getInstance().login(this);
            return false;
        }
    }

    private void showCameraPermissionDialog(String permission) {
        // The earlier camera dialog is dismissed before a new one replaces the field, so only one
        // is ever showing.
        dismissDialog(permissionCameraDialog);
        permissionCameraDialog = DialogHelper2.createPermissionDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissDialog(permissionCameraDialog);
                        DataReportHelper.reportPermissionDialogClick(5, 2);
                        pendingSettingsReturn = true;
                        IntentUtils2.startAppDetailSettings(DeviceAddActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissDialog(permissionCameraDialog);
                        DataReportHelper.reportPermissionDialogClick(5, 1);
                    }
                });
    }

    /**
     * Used for the phone-state denial. Its negative button closes the screen, and its positive
     * button opens app details and marks a settings trip.
     */
    private void showLocationPermissionDialog(String permission) {
        dismissDialog(permissionDialogD);
        permissionDialogD = DialogHelper2.createPermissionDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DataReportHelper.reportPermissionDialogClick(1, 2);
                        dismissDialog(permissionDialogD);
                        pendingSettingsReturn = true;
                        IntentUtils2.startAppDetailSettings(DeviceAddActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DataReportHelper.reportPermissionDialogClick(1, 1);
                        dismissDialog(permissionDialogD);
                        finish();
                    }
                });
    }

    private void showBluetoothPermissionDialog(String permission) {
        // Shown only on the new OS. Declining closes the screen, and going to settings marks a
        // settings trip for onResume.
        if (!OsUtils2.isNewOsVersion()) {
            return;
        }
        dismissDialog(permissionDialogE);
        permissionDialogE = DialogHelper2.createPermissionDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissDialog(permissionDialogE);
                        DataReportHelper.reportPermissionDialogClick(3, 2);
                        pendingSettingsReturn = true;
                        IntentUtils2.startAppDetailSettings(DeviceAddActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissDialog(permissionDialogE);
                        DataReportHelper.reportPermissionDialogClick(3, 1);
                        finish();
                    }
                });
    }

    private void refreshLoginState() {
        // Re-initialises the account after phone state is granted or a settings trip ends.
        AccountManager2.getInstance().initAccount();
    }
}
