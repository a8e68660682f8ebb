/*
 * Acts as a short-lived routing screen: it reads one launch intent, classifies it into a jump
 * type, and hands the user on to device control, network configuration, an IR remote, the diet
 * page, widget management or an NFC tag action before finishing itself. onCreate calls initData to
 * set mCardJumpType and mCallingPkg and vets the caller; on the next frame setupViews shows a
 * privacy prompt or goes straight to setupContinue. setupContinue checks the network and contacts
 * permission, then loadAccountInfo and handlerLogin start the per-type work, which mostly runs on
 * worker threads and returns to the main thread through a weakly held Handler. Most sends go
 * through sendEmptyMessageDelayed, which clears every pending message first, so only the most
 * recently scheduled step runs. NFC flows add dialogs with two-second countdowns and a screen-cast
 * path that binds a remote service, searches for a device, connects and guards each wait with a
 * timer.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.utils.IntUtils;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.upnpserver.aidl.DeviceConnInfo;
import com.vivo.upnpserver.aidl.DeviceStatusController;
import com.vivo.upnpserver.aidl.JoviDeviceConnInfo;
import com.vivo.upnpserver.aidl.JoviDeviceInfo;
import com.vivo.upnpserver.aidl.JoviDeviceListListener;
import com.vivo.upnpserver.aidl.JoviDeviceStatusListener;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.BlueDevEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.voice.NfcVoiceHelper;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.power.ControlResultListener;
import com.vivo.vhome.controller.power.PowerController;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.upnp.RouterInfo;
import com.vivo.vhome.devicescan.upnp.RouterInfoJson;
import com.vivo.vhome.ir.IrControlLauncher;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.nfc.NfcActionProtocol;
import com.vivo.vhome.nfc.command.FlashLightStatus;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.SceneExeBean;
import com.vivo.vhome.nfc.model.SceneExeResult;
import com.vivo.vhome.nfc.view.NfcControlLayout;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.AirConditionerWidgetProvider;
import com.vivo.vhome.smartWidget.CameraWidgetProvider;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.sporthealth.SportConfigFinisher;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogNfcScreenExeLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogNoTitleStateLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogSceneExeLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlterDialogSingleComExeSucLayout;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.SystemAppUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps all routing state in instance fields that initData fills and that callbacks on other
 * threads read later; as SdkHelper.LoadCallback it also receives the plugin loading outcome
 * through onLoadSdkEnd and onLoadSdkFailed.
 */
public class InnerJumpActivity extends BasePermissionActivity implements SdkHelper.LoadCallback {
    private static final String TAG = "InnerJumpActivity";
    /**
     * Matched in onActivityResult; when the jump type is scan-device, a return with this code
     * schedules the finish after 500 ms.
     */
    public static final int REQUESTCODE_CONFIG_DEVICE = 100;
    // 投屏请求码
    public static final int REQUESTCODE_SCREEN_CAST = 101;
    /**
     * Intent extra keys. initData tests them with hasExtra in a fixed order, so when an intent
     * carries several of them the first matching branch alone decides the jump type.
     */
    private static final String EXTRA_CONFIG_JSON = "config_json";
    private static final String EXTRA_SCAN_DEVICE_MAC = "scan_device";
    private static final String EXTRA_GAMEPAD = "gamepad";
    private static final String EXTRA_NFC_TYPE = "nfc_type";
    private static final String EXTRA_SHORTCUT_ACTION = "shortcut_action";
    private static final String EXTRA_NFC_UID = "nfc_uid";
    private static final String EXTRA_NFC_DEEPLINK = "deeplink";
    private static final String EXTRA_NFC_PAYLOAD = "payload";

    /**
     * Caller package names compared with mCallingPkg. PKG_SCANER is also the default caller for
     * config jumps, PKG_HEALTH switches config to the series-based product lookup, and PKG_NFC
     * stops onResume from resuming the presenter.
     */
    private static final String PKG_SHORTCUT_CENTER = "com.vivo.shortcutcenter";
    private static final String PKG_SCANER = "com.vivo.scanner";
    private static final String PKG_HEALTH = "com.vivo.health";
    private static final String PKG_NFC = "com.android.nfc";
    /**
     * Values stored in mCardJumpType. A value of 0 means no type was chosen, which is what remains
     * after the account-login URI action.
     */
    private static final int CARD_JUMP_TYPE_CONFIG = 1;
    private static final int CARD_JUMP_TYPE_CONTROL = 2;
    private static final int CARD_JUMP_TYPE_SCAN_DEVICE = 5;
    private static final int CARD_JUMP_TYPE_GAMEPAD = 6;
    private static final int CARD_JUMP_TYPE_NFC = 7;
    private static final int CARD_JUMP_TYPE_IR_CONTROL = 8;
    private static final int CARD_JUMP_TYPE_AUTH = 9;
    private static final int CARD_JUMP_TYPE_DIET_MANAGE = 10;
    private static final int CARD_JUMP_TYPE_VHOME_WIDGET = 11;
    private static final int CARD_JUMP_TYPE_MATTER_CONTROL = 12;
    private static final int CARD_JUMP_TYPE_VHOME_KEYGUARD_WIDGET = 13;

    /**
     * Set to this activity in initData; used as the context for dialogs, navigation and
     * broadcasts.
     */
    private Context mContext = null;

    /**
     * Progress dialog built lazily by showLoadDialog and reused across loads; a back key press
     * while it has focus finishes the activity.
     */
    private Dialog mLoadingDialog = null;
    /**
     * Shared slot for one-off dialogs such as the 64-bit warning, the Wi-Fi setup prompt and the
     * IR position guide; the no-argument cancelDialog closes it together with the loading dialog.
     */
    private Dialog mDialog = null;
    /**
     * Uid of the device to open, taken from an intent extra, the URI or the widget device_id;
     * getDeviceInfo looks it up in the database.
     */
    public String mControlDeviceUid = "";
    /**
     * Device being controlled or configured. It is parsed from the intent for config, scan,
     * gamepad, NFC and auth jumps, then replaced or enriched as database and server lookups
     * resolve.
     */
    public DeviceInfo mDeviceInfo = null;

    /**
     * Created and initialised in initData; it loads the device plugin and reports back through the
     * LoadCallback methods, and onDestroy releases it.
     */
    private SdkHelper mSdkHelper = null;

    /**
     * Created in setupContinue only for the jump types that reach the contacts step, so it stays
     * null for IR, diet and widget jumps; onResume and gotoDeviceConfig check for null before
     * using it.
     */
    private DeviceConfigNetworkPresenter mPresenter = null;

    /**
     * Chosen by initData or initDataFromUri and read by nearly every later step to pick its
     * branch.
     */
    private int mCardJumpType = 0;
    /**
     * Widget action string; when it is the IR back-guide action, setupContinue returns early
     * because initData already showed the guide.
     */
    private String mAction = "";
    /**
     * Package reported as the launcher of this screen, taken from an extra or URI parameter with
     * per-type defaults; checkCallingPkg vets it and several steps branch on it.
     */
    private String mCallingPkg = "";
    /**
     * Source tag passed to downstream pages and reports; stays null unless the intent or the jump
     * type sets it.
     */
    private String mAppFrom;

    /**
     * Account id and token copied in handlerLogin; handlerLogin only starts the per-type work
     * while mOpenId is still empty, so a second login callback with the same account does nothing.
     */
    private String mOpenId = "";
    private String mToken = "";

    /**
     * Handler message codes dispatched by handleMessage. Since sendEmptyMessageDelayed clears the
     * queue first, these codes never line up behind each other; a new one replaces whatever was
     * pending.
     */
    private static final int MSG_FINISH_SELF = 1000;
    private static final int MSG_VHOME = 1001;
    private static final int MSG_DEVICE_CONTROL = 1002;
    private static final int MSG_DEVICE_CONFIG = 1003;
    private static final int MSG_IR_DEVICE_CONTROL = 1004;
    private static final int MSG_DIET_MANAGE = 1005;
    private static final int MSG_NFC_PPT_DEVICE_CONTROL = 1006;
    private static final int MSG_NFC_PPT_SCENE_CONTROL = 1007;
    private static final int MSG_NFC_PPT_SCREEN_SUCESS = 1008;
    private static final int MSG_NFC_PPT_SCREEN_FAIL = 1009;
    private static final int MSG_REPORT_GUIDE = 10014;
    private static final int MSG_NFC_PPT_SCREEN_CONNECT_SUCCESS = 10010;
    private static final int MSG_NFC_PPT_SCREEN_CONNECT_FAIL = 10011;
    private static final int MSG_NFC_PPT_SCREEN_START = 10012;
    private static final int MSG_NFC_PPT_SCREEN_SEARCH_FAIL = 10013;

    /**
     * Parsed from the ir_device_info JSON extra; initData fails the launch when it stays null, and
     * MSG_IR_DEVICE_CONTROL passes it on in a Bundle.
     */
    private IrDeviceInfo mIrDeviceInfo; // 遥控设备

    /**
     * Created during construction, which happens on the main thread, so its messages are delivered
     * there.
     */
    private WeakActivityHandler mHandler =  new WeakActivityHandler(this);
    /**
     * Holds the activity only through a WeakReference so delayed messages do not keep it
     * reachable, and drops every message once the activity is finishing; after any finish() call,
     * later messages such as a queued home fallback are ignored.
     */
    private static class WeakActivityHandler extends Handler {
        private WeakReference<InnerJumpActivity> activityRef;
        public WeakActivityHandler(InnerJumpActivity activity) {
            activityRef = new WeakReference<InnerJumpActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InnerJumpActivity activity = activityRef.get();
            if(activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }

    private NfcActionProtocol mVHomeNfcProtocol = null;

    //NFC支持的类型
    private static final String NFC_TYPE_TCL = "app/tclonehop";
    private boolean mIsSupor = false;
    private boolean mIsNfcBumping = false;
    public static final String NFC_FROM = "NFC";
    private boolean mIsSearch = false;
    // 搜索时间
    private long mSearchTime = 10 * 1000;
    // 开始传屏时间
    private long mStartScreenTime = 15 * 1000;
    private NfcCastScreenBean mScreenBean;
    private Timer mTimer;
    private TimerTask mTask;
    private Dialog mNFCScreenExeConnectingDialog;
    private Dialog mNFCScreenExeFailDialog;
    private DeviceStatusController mIService;
    private boolean mIsBound = false;
    private AlertDialogNfcScreenExeLayout mNfcScreenExeLayout;
    private JoviDeviceListListener mListener = null;
    private NfcDataReport mNfcDataReport = null;
    /**
     * Stores the report that reportNfcData will send once the outcome of the current NFC action is
     * known.
     */
    public void setDataReport(NfcDataReport nfcDateReport) {
        mNfcDataReport = nfcDateReport;
    }

    /**
     * Runs on the main thread for messages that passed the weak handler's finishing check and
     * turns each code into a navigation or dialog step; most navigation branches call finish so
     * the screen closes right after handing off.
     */
    private void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case MSG_FINISH_SELF: {
                finish();
                break;
            }
            // Home fallback: opens the app's main page for the calling package, then closes.
            case MSG_VHOME: {
                IntentUtils2.gotoVHome(this, mCallingPkg, false);
                finish();
                break;
            }
            case MSG_DEVICE_CONTROL: {
                gotoDeviceControl();
                break;
            }
            case MSG_DEVICE_CONFIG: {
                gotoDeviceConfig();
                break;
            }
            case MSG_IR_DEVICE_CONTROL: { // 打开红外设备的控制页面
                VHomeLog.debug(TAG, "jumping to ir device page... mAppFrom " + mAppFrom);
                // The uid, the parsed IR device and the source tag reach the IR page together in
                // one Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("ir_device_uid", mControlDeviceUid);
                bundle.putSerializable("ir_device_info", mIrDeviceInfo);
                bundle.putString("iot_app_from", mAppFrom);
                IntentUtils2.gotoIrDeviceManageWithBundle(this, bundle);
                finish();
                break;
            }

            case MSG_DIET_MANAGE: { // 打开饮食管理页面
                VHomeLog.debug(TAG, "jumping to diet page... mAppFrom " + mAppFrom);
                IntentUtils2.gotoDietManager(mContext);
                finish();
                break;
            }
            case MSG_NFC_PPT_DEVICE_CONTROL: {// 处理PPT 设备控制
                handNfcPowerControl();
                break;
            }
            case MSG_NFC_PPT_SCENE_CONTROL: {// 处理PPT 场景联动
                VHomeLog.debug(TAG, "NFC PPT scene control ");
                // A null result means the scene failed without usable per-step data (timeout,
                // parse error or an unlisted code); the user gets a generic data error toast and
                // the screen closes.
                if (msg.obj == null) {
                    ToastUtils.showToast(R.string.data_err);
                    finishSelf();
                    break;
                }
                SceneExeResult listInfo = (SceneExeResult) msg.obj;
                // The result dialog is built once; a later result re-shows the same instance and
                // only refreshes its step list, so the scene name from the first build is kept.
                cancelDialog(mNfcSceneExeDialog);
                if (mNfcSceneExeDialog == null) {
                    VHomeLog.debug(TAG, "NFC PPT scene control result:" + listInfo.toString());
                    mSceneExeLayout = new AlertDialogSceneExeLayout(this, listInfo.getListRunResultInfo(), listInfo.getSceneName());
                    mNfcSceneExeDialog = DialogHelper2.createViewKnowBackDialog(this, mSceneExeLayout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcSceneExeDialog);
                            finishSelf();
                        }
                    });
                } else {
                    mNfcSceneExeDialog.show();
                    mSceneExeLayout.updateList(listInfo.getListRunResultInfo());
                }
                break;
            }
            case MSG_NFC_PPT_SCREEN_SUCESS: {
                VHomeLog.verbose(TAG, "MSG_NFC_PPT_SCREEN_SUCCESS");
                screenSuccess();
                break;
            }

            case MSG_NFC_PPT_SCREEN_FAIL: {
                VHomeLog.verbose(TAG, "MSG_NFC_PPT_SCREEN_FAIL");
                screenFail(getString(R.string.nfc_screen_ex), MSG_NFC_PPT_SCREEN_FAIL);
                break;
            }

            // The cast service is bound and reports a connection, so searching for the target
            // device begins.
            case MSG_NFC_PPT_SCREEN_CONNECT_SUCCESS: {
                startSearch();
                break;
            }
            case MSG_NFC_PPT_SCREEN_CONNECT_FAIL: {
                VHomeLog.verbose(TAG, "MSG_NFC_PPT_SCREEN_CONNECT_FAIL");
                screenFail(getString(R.string.nfc_connect_screen_fail), MSG_NFC_PPT_SCREEN_CONNECT_FAIL);
                break;
            }
            // The target device has appeared in the service's list. Reads the service's current
            // connection before deciding whether to connect.
            case MSG_NFC_PPT_SCREEN_START: {
                VHomeLog.verbose(TAG, "MSG_NFC_PPT_SCREEN_START");
                try {
                    DeviceConnInfo deviceConnInfo = mIService.getConnInfo();
                    // Example: connection info with status 0 and the same device name as the bean
                    // counts as already casting and goes straight to success; a null info, any
                    // other status or another name arms the 15 s timeout, asks the service to
                    // connect by device id and registers for connection changes.
                    if (deviceConnInfo == null || deviceConnInfo.getConnStatus() != 0 || !TextUtils.equals(deviceConnInfo.getDeviceName(), mScreenBean.getDeviceName())) {
                        VHomeLog.debug(TAG, "[start screen cast]");
                        startTime(mStartScreenTime);
                        mIService.connectDevice(mScreenBean.getDeviceId());
                        mIService.registerJoviDeviceStatusListener(mConnectListener);
                    } else {
                        VHomeLog.verbose(TAG, "startScreen DeviceConnInfo name: " + deviceConnInfo.getDeviceName() + " ConnStatus:" + deviceConnInfo.getConnStatus());
                        cancelDialog(mNFCScreenExeConnectingDialog);
                        sendEmptyMessage(MSG_NFC_PPT_SCREEN_SUCESS);
                    }
                } catch (RemoteException e) {
                    VHomeLog.debug(TAG, "[cast_test_layout] e = " + e);
                    finishSelf(0);
                }
                break;
            }
            case MSG_NFC_PPT_SCREEN_SEARCH_FAIL: {
                VHomeLog.verbose(TAG, "MSG_NFC_PPT_SCREEN_SEARCH_FAIL");
                screenFail(getString(R.string.nfc_search_no_device), MSG_NFC_PPT_SCREEN_SEARCH_FAIL);
                break;
            }
        }
    }

    /**
     * Validates the intent, handles the file-open permission shortcut, and then either finishes or
     * starts the visible flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When IntentUtils2.hasShareExtra rejects the intent, onCreate returns without
        // initialising anything and without calling finish.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        VHomeLog.info(TAG, "[onCreate] start.");

        // File-open launches only need storage read access. If it is already granted the screen
        // closes at once; otherwise the permission request is made and onPermissionResult opens
        // the file or closes after the user answers.
        if (getIntent() != null && getIntent().hasExtra("open_file")) {
            int state = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            if (state == PackageManager.PERMISSION_GRANTED) {
                VHomeLog.verbose(TAG, "[hava Permissions]");
                finish();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                VHomeLog.verbose(TAG, "[requestPermissions REQUEST_OPEN_FILE_READ_EXTERNAL_STORAGE]");
            }
            return;
        }

        ScreenUtils2.setSystemBarColor(this, R.color.color_1_percent_000000);
        // initData must run first because checkCallingPkg reads the mCallingPkg it sets;
        // short-circuit evaluation skips the caller check when initData already returned false.
        if (!initData() || !checkCallingPkg()) {
            VHomeLog.info(TAG, "[onCreate] finish.");
            finish();
        } else {
            // Posting to the decor view runs setupViews after onCreate returns and the view
            // hierarchy is attached, so the privacy view and dialogs have a window to attach to.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    setupViews();
                }
            });
        }
    }

    /**
     * Registers for bus events, starts the plugin helper and classifies the intent by its extras
     * in priority order. It returns false to make onCreate finish for an empty device uid, an
     * unparsable IR payload, a phone-cast hand-off, any widget action but the IR guide, or an
     * intent with none of the known extras. The widget, widget_action and URI branches return
     * directly and skip the final log line.
     */
    private boolean initData() {
        mContext = this;
        mCheckAccountPermission = false;
        // Registration happens even when this method later returns false; onDestroy unregisters in
        // every case.
        RxBus.getInstance().register(this);
        mSdkHelper = new SdkHelper(this);
        mSdkHelper.init();

        Intent intent = getIntent();
        if (intent.hasExtra("iot_app_from")) {
            mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
        }

        // 获取控制设备uid
        if (intent.hasExtra("device_uid")) {
            // The device_uid branch defaults the caller to the assistant package when no
            // callingPkg extra is present.
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            if (TextUtils.isEmpty(mCallingPkg)) {
                mCallingPkg = "com.vivo.assistant";
            }
            mControlDeviceUid = IntentUtils2.getStringExtraSafe(intent, "device_uid");
            if (TextUtils.isEmpty(mControlDeviceUid)) {
                VHomeLog.info(TAG, "[initData] deviceUid is null.");
                return false;
            }
            // 饮食管理
            if (TextUtils.equals("-8", mControlDeviceUid)) {
                mCardJumpType = CARD_JUMP_TYPE_DIET_MANAGE;
            } else {
                mCardJumpType = CARD_JUMP_TYPE_CONTROL;
            }
        } else if (intent.hasExtra("matter_device_uid")) {
            // Matter jumps take the callingPkg extra as is, with no default applied, so
            // checkCallingPkg decides on the supplied value alone.
            mCardJumpType = CARD_JUMP_TYPE_MATTER_CONTROL;
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            mControlDeviceUid = IntentUtils2.getStringExtraSafe(intent, "matter_device_uid");
            if (TextUtils.isEmpty(mControlDeviceUid)) {
                VHomeLog.info(TAG, "[initData] deviceUid is null.");
                return false;
            }
        } else if (intent.hasExtra(EXTRA_CONFIG_JSON)) { // 获取配置设备信息
            mCardJumpType = CARD_JUMP_TYPE_CONFIG;
            // Config jumps fall back to the scanner package when the extra is missing or empty.
            if (intent.hasExtra("callingPkg")) {
                mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            }
            if (TextUtils.isEmpty(mCallingPkg)) {
                mCallingPkg = PKG_SCANER;
            }
            // Health callers get the "health" source tag, which gotoDeviceConfig and the config
            // presenter later use.
            if (isSportHealth()) {
                mAppFrom = "health";
            }
            String jsonStr = IntentUtils2.getStringExtraSafe(intent, EXTRA_CONFIG_JSON);
            // The parsed device carries the manufacturer and class ids that loadConfigDevice uses
            // to find a supported product.
            mDeviceInfo = JsonParser2.parseConfigDevice(jsonStr);
        } else if (intent.hasExtra(EXTRA_SCAN_DEVICE_MAC)) {
            mCardJumpType = CARD_JUMP_TYPE_SCAN_DEVICE;
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            String jsonStr = IntentUtils2.getStringExtraSafe(intent, EXTRA_SCAN_DEVICE_MAC);
            mDeviceInfo = JsonParser2.parseScanDevice(jsonStr);
        } else if (intent.hasExtra(EXTRA_GAMEPAD)) {
            mCardJumpType = CARD_JUMP_TYPE_GAMEPAD;
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            String jsonStr = IntentUtils2.getStringExtraSafe(intent, EXTRA_GAMEPAD);
            mDeviceInfo = JsonParser2.parseGamePad(jsonStr);
        } else if (intent.hasExtra(EXTRA_NFC_TYPE)) {
            VHomeUtils.markSentinelFlag();
            mCardJumpType = CARD_JUMP_TYPE_NFC;
            mAppFrom = "nfc";
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            String nfcType = IntentUtils2.getStringExtraSafe(intent, EXTRA_NFC_TYPE);
            String nfcUid = IntentUtils2.getStringExtraSafe(intent, EXTRA_NFC_UID);
            String deeplink = IntentUtils2.getStringExtraSafe(intent, EXTRA_NFC_DEEPLINK);
            // The tag uid and deeplink are logged only when debug logging is on; otherwise only
            // the tag type is written.
            if (VHomeLog.isDebug) {
                VHomeLog.verbose(TAG, "nfcType " + nfcType + ";nfcUid =" + nfcUid + "; deeplink = " + deeplink);
            } else {
                VHomeLog.verbose(TAG, "nfcType " + nfcType);
            }
            // Tags of this type and hap tags always require login; vtouch tags require it only
            // when the parsed action is 1 or 8.
            if (NFC_TYPE_TCL.equals(nfcType)) {
                mIsNfcTypeNeedlogin = true;
                mDeviceInfo = new DeviceInfo();
                mDeviceInfo.setManufacturerId("TCL");
                mDeviceInfo.setNfcTagId(nfcUid);
            } else if (TextUtils.equals("hap", nfcType)) {
                mDeviceInfo = new DeviceInfo();
                mIsNfcTypeNeedlogin = true;
                if (!TextUtils.isEmpty(deeplink) && deeplink.contains("com.supor.aiot")) {
                    mDeviceInfo.setManufacturerId("supor");
                    mIsSupor = true;
                }
                mDeviceInfo.setNfcTagId(nfcUid);
                mDeviceInfo.setNfcDeeplink(deeplink);
            } else if (TextUtils.equals("vtouch", nfcType)) {
                // vtouch tags carry a binary payload parsed by NfcActionProtocol; mDeviceInfo
                // stays null for them, which later sends handleNfc down its protocol branch.
                FlashLightStatus.warmUp();
                mIsNfcBumping = true;
                NfcAction nfcAction = new NfcAction();
                byte[] mPayload = IntentUtils2.getByteArrayExtraSafe(intent, EXTRA_NFC_PAYLOAD);
                VHomeLog.verbose(TAG, "playload :" + IntUtils.toHex(mPayload));
                // The protocol object starts with an empty action and then receives the parsed
                // one; a payload that parses to null leaves getNfcAction null, which handleNfc
                // answers with the blank-tag dialog.
                if (mVHomeNfcProtocol == null) {
                    VHomeLog.verbose(TAG, "mVHomeNfcProtocol is null");
                    mVHomeNfcProtocol = new NfcActionProtocol(nfcAction);
                }
                nfcAction = mVHomeNfcProtocol.parseNfcAction(mPayload);
                VHomeLog.verbose(TAG, " nfcAction= " + nfcAction);
                mVHomeNfcProtocol.setNfcAction(nfcAction);
                if (nfcAction != null && nfcAction.getAction() != 0
                        && (nfcAction.getAction() == 8 || nfcAction.getAction() == 1)) {
                    mIsNfcTypeNeedlogin = true;
                }
            }
        } else if (intent.hasExtra("ir_device_uid")) { // 红外设备处理
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            if (TextUtils.isEmpty(mCallingPkg)) {
                mCallingPkg = "com.vivo.assistant";
            }
            mControlDeviceUid = IntentUtils2.getStringExtraSafe(intent, "ir_device_uid");

            // 饮食管理
            if (TextUtils.equals("-8", mControlDeviceUid) && !intent.hasExtra("ir_device_info")) { // 饮食管理
                mCardJumpType = CARD_JUMP_TYPE_DIET_MANAGE;
            } else {
                mCardJumpType = CARD_JUMP_TYPE_IR_CONTROL;
            }

            String irDeviceInfoJson = IntentUtils2.getStringExtraSafe(intent, "ir_device_info");
            // Malformed JSON is logged and leaves mIrDeviceInfo null, and Gson also returns null
            // for a missing extra; the check below turns either case into a failed launch.
            try {
                mIrDeviceInfo = GsonProvider.getSerializeNullsGson().fromJson(irDeviceInfoJson, IrDeviceInfo.class);
            } catch (JsonSyntaxException e) {
                VHomeLog.warn(TAG, "[initData] ex: " + e.getMessage());
            }
            if (mIrDeviceInfo == null) {
                VHomeLog.info(TAG, "[initData] ir device info is invalid.");
                return false;
            }
        } else if (intent.hasExtra("phone_cast")) { // 自有投屏
            // Own-cast launches are handed to the DLNA scanner's app and return false, so this
            // screen closes straight away.
            DlnaDeviceScanner.getInstance().openUpnpApp(this);
            return false;
        } else if (intent.hasExtra("widget_id")) {
            // Widget launches are accepted as coming from this package and return true before the
            // shared log; the from extra chooses keyguard or home-screen widget handling.
            mCallingPkg = getPackageName();
            if (TextUtils.equals("keyguard_widget", IntentUtils2.getStringExtraSafe(intent, "from"))) {
                mCardJumpType = CARD_JUMP_TYPE_VHOME_KEYGUARD_WIDGET;
                mAppFrom = "vhome_app_keyguard_widget";
            } else {
                mCardJumpType = CARD_JUMP_TYPE_VHOME_WIDGET;
                mAppFrom = "vhome_app_widget";
            }
            return true;
        } else if (intent.hasExtra("widget_action")) {
            // Only the IR back-guide action can keep the screen open, and only when
            // showPositionGuideDialogIfNeed actually shows the guide; every other widget action
            // closes it.
            mAction = IntentUtils2.getStringExtraSafe(intent, "widget_action");
            mCallingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
            if (TextUtils.isEmpty(mCallingPkg)) {
                mCallingPkg = "com.vivo.widget.vhome";
            }
            VHomeLog.verbose(TAG, "action = " + mAction + ", callingPkg = " + mCallingPkg);
            if (TextUtils.equals(mAction, "ACTION_SHOW_BACK_IR_INTRODUCTION")) {
                // The shown flag is written before the guide check, so it is stored even when the
                // guide is then skipped.
                SharedPreferencesUtils.putBoolean("is_ir_back_position_widget_guide_shown", true);
                VHomeLog.verbose(TAG, "showPositionGuideDialogIfNeed");
                return showPositionGuideDialogIfNeed();
            }
            return false;
        } else if (intent.getData() != null) {
            // Remaining intents are URI based; initDataFromUri accepts or rejects them from the
            // action query parameter.
            Uri uri = intent.getData();
            return initDataFromUri(uri);
        } else {
            VHomeLog.info(TAG, "[initData] other false.");
            return false;
        }
        VHomeLog.info(TAG, "[initData] package." + mCallingPkg + "; mCardJumpType =" + mCardJumpType);

        return true;
    }

    /**
     * Parses the numeric action query parameter and maps it to a jump type. A missing or
     * non-numeric action fails through NumberFormatException, since Integer.valueOf(null) throws
     * it as well, and any action outside 2 to 5 fails in the default case. Example:
     * action=2&device_uid=abc gives CARD_JUMP_TYPE_CONTROL for uid abc, while action=2 without
     * device_uid returns false.
     */
    private boolean initDataFromUri(Uri uri) {
        int action;
        try {
            action = Integer.valueOf(uri.getQueryParameter(URI_ACTION));
        } catch (NumberFormatException e) {
            VHomeLog.warn(TAG, "[initDataFromUri] invalid action");
            return false;
        }
        mCallingPkg = uri.getQueryParameter("callingPkg");
        VHomeLog.debug(TAG, "action = " + action + ", mCallingPkg = " + mCallingPkg);
        switch (action) {
            case URI_ACTION_CONTROL: {
                String deviceUid = uri.getQueryParameter("device_uid");
                if (!TextUtils.isEmpty(deviceUid)) {
                    mCardJumpType = CARD_JUMP_TYPE_CONTROL;
                    mControlDeviceUid = deviceUid;
                } else {
                    return false;
                }
                break;
            }
            case URI_ACTION_ACCOUNT_LOGIN:
                // The login action starts the login check and returns true with mCardJumpType
                // still 0, so later steps take no type-specific branch.
                AccountManager2.getInstance().loginChecked(this, "hiBoard", false);
                break;
            case URI_ACTION_AUTH: {
                String authId = uri.getQueryParameter("authId");
                VHomeLog.debug(TAG, "authId = " + authId);
                if (!TextUtils.isEmpty(authId)) {
                    mCardJumpType = CARD_JUMP_TYPE_AUTH;
                    // One specific auth id doubles as its own manufacturer id; every other id
                    // shares a generic manufacturer id. Either way the id is stored as the auth cp
                    // that doAuth and onLoadSdkEnd look up.
                    if (TextUtils.equals(authId, "ID2018")) {
                        mDeviceInfo = new DeviceInfo();
                        mDeviceInfo.setManufacturerId(authId);
                        mDeviceInfo.setAuthCp(authId);
                    } else {
                        mDeviceInfo = new DeviceInfo();
                        mDeviceInfo.setManufacturerId("vivo_auth_cp");
                        mDeviceInfo.setAuthCp(authId);
                    }
                }
                break;
            }
            case URI_ACTION_CONFIRM: {
                // The confirm action checks the caller itself, looks the device up on a worker
                // thread and opens the web page from there, then returns false so onCreate closes
                // this screen.
                if (!checkCallingPkg()) {
                    return false;
                }
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        String deviceUid = uri.getQueryParameter("device_uid");
                        final DeviceInfo tempDevice = DbUtils.queryDeviceWithDeviceUid(deviceUid);
                        IntentUtils2.gotoMideaWebViewWithFrom(tempDevice, InnerJumpActivity.this, 3);
                    }
                });
                return false;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * Values of the action query parameter handled by initDataFromUri.
     */
    private static final String URI_ACTION = "action";
    private static final int URI_ACTION_CONFIG = 1;
    private static final int URI_ACTION_CONTROL = 2;
    private static final int URI_ACTION_ACCOUNT_LOGIN = 3;
    private static final int URI_ACTION_AUTH = 4;
    private static final int URI_ACTION_CONFIRM = 5;

    /**
     * Reports whether the URI's callingPkg parameter is the hiboard package. It also overwrites
     * mCallingPkg with that parameter, so calling it can change any later decision that reads
     * mCallingPkg.
     */
    public boolean isFromHiboard() {
        if (getIntent() == null) {
            return false;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            return false;
        }
        mCallingPkg = uri.getQueryParameter("callingPkg");
        return TextUtils.equals(mCallingPkg, "com.vivo.hiboard");
    }

    /**
     * Accepts a fixed list of packages plus this app itself, then falls back to
     * SystemAppUtils.isSystemApp; anything else rejects the launch. A null mCallingPkg matches
     * none of the fixed names and is left to the system-app check.
     */
    private boolean checkCallingPkg() {
        if (TextUtils.equals(mCallingPkg, PKG_SCANER) // 扫一扫
                || TextUtils.equals(mCallingPkg, "com.evmerel.launcher2") // 桌面
                || TextUtils.equals(mCallingPkg, "com.vivo.widget.vhome")  // vhome桌面卡片
                || TextUtils.equals(mCallingPkg, "com.vivo.widget.iot")
                || TextUtils.equals(mCallingPkg, PKG_SHORTCUT_CENTER)  // 快捷指令
                || TextUtils.equals(mCallingPkg, PKG_HEALTH) // 健康运动
                || TextUtils.equals(mCallingPkg, getPackageName()))
        {
            VHomeLog.info(TAG, "[checkCallingPkg] is scanner.");
            return true;
        } else {
            if (SystemAppUtils.isSystemApp(this, mCallingPkg)) {
                VHomeLog.info(TAG, "[checkCallingPkg] is system app:" + mCallingPkg);
                return true;
            }
            VHomeLog.info(TAG, "[checkCallingPkg] invalid pkg:" + mCallingPkg);
            return false;
        }
    }
    /**
     * True when this launch showed the privacy dialog; passed to gotoMain and used by
     * nfcControlDevice to sync local devices before querying the server.
     */
    private boolean mFirstEnter;
    /**
     * Dialog form of the privacy prompt used for non-widget launches; setupContinue dismisses it
     * when it runs.
     */
    private PrivacyDialogHelper mUserPrivacyView;
    /**
     * Full-screen privacy view used for widget launches instead of the dialog.
     */
    private VHomeUserPrivacyView mVHomeUserPrivacyView;

    /**
     * Shows the privacy prompt while it is still required, otherwise continues setup at once. When
     * the prompt is shown, setupContinue is reached later from normalEvent once an event of type
     * 4133 arrives.
     */
    private void setupViews() {
        VHomeLog.info(TAG, "[setupViews] start.");

        if (VHomeUtils.needShowPrivacy()) {
            // Widget launches get an in-window privacy view with a transparent status bar, and
            // onWindowFocusChanged(true) is called on it directly after it is added.
            if (isJumpFromVhomeWidget() || isJumpFromVhomeKeyguardWidget()) {
                mVHomeUserPrivacyView = new VHomeUserPrivacyView(this);
                mVHomeUserPrivacyView.getPrivacyComplianceView().setObserverNavigationBar(false);
                addContentView(mVHomeUserPrivacyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                ScreenUtils2.setTransparentStatusBar(this);
                ScreenUtils2.setSystemBarColor(this, R.color.page_bg);
                mVHomeUserPrivacyView.onWindowFocusChanged(true);
            } else {
                mFirstEnter = true;
                mUserPrivacyView = new PrivacyDialogHelper(this);
                mUserPrivacyView.show();
            }
        } else {
            setupContinue();
        }
    }

    /**
     * Set by initData for NFC tags whose action needs an account; when it stays false,
     * handlerLogin lets an NFC jump continue while logged out.
     */
    private boolean mIsNfcTypeNeedlogin = false;

    /**
     * Second stage after the privacy step: routes widget launches, stops for the IR guide,
     * requires a network for most types, short-cuts IR and diet jumps, and otherwise builds the
     * config presenter and waits for contacts permission before the account check. It can run more
     * than once, since normalEvent calls it as well.
     */
    private void setupContinue() {
        if (mUserPrivacyView != null) {
            mUserPrivacyView.dismiss();
        }

        if (isJumpFromVhomeWidget() || isJumpFromVhomeKeyguardWidget()) {
            doWidgetJump();
            return;
        }

        if (TextUtils.equals(mAction, "ACTION_SHOW_BACK_IR_INTRODUCTION")) {
            VHomeLog.verbose(TAG, "ACTION_SHOW_BACK_IR_INTRODUCTION, return. ");
            return;
        }

        VHomeLog.info(TAG, "[setupContinue] start.");
        // NFC and IR control jumps may proceed offline; every other type shows the network toast
        // and falls back to the home page.
        if (!NetworkUtils2.isNetworkAvailable() && mCardJumpType != CARD_JUMP_TYPE_NFC && mCardJumpType != CARD_JUMP_TYPE_IR_CONTROL) {
            // NFC碰一碰的部分动作无网络时弹出网络错误弹框
            if (mIsNfcBumping && mVHomeNfcProtocol != null && mVHomeNfcProtocol.getNfcAction() != null) {
                int action = mVHomeNfcProtocol.getNfcAction().getAction();
                if (action == 1 || action == 8 || action == 5 || action == 6) {
                    showNetErrorDialog();
                    return;
                }
            }
            ToastUtils.showToast(this, R.string.network_error_tips);
            VHomeLog.info(TAG, "[setupContinue] network is not available.");
            sendVHomeMsg(0);
            return;
        }
        VHomeLog.info(TAG, "[setupContinue] mCardJumpType:" + mCardJumpType);

        // IR jumps wait for the remote list to finish loading; the loader's callback posts
        // MSG_IR_DEVICE_CONTROL to the main thread.
        if (mCardJumpType == CARD_JUMP_TYPE_IR_CONTROL) { // 红外设备
            // 加载遥控器数据后再启动控制界面
            IrDataManager.getInstance().loadIrDevices(new Runnable() {
                @Override
                public void run() {
                    sendEmptyMessage(MSG_IR_DEVICE_CONTROL);
                }
            });
            return;
        } else if (mCardJumpType == CARD_JUMP_TYPE_DIET_MANAGE) { // 饮食管理
            sendEmptyMessage(MSG_DIET_MANAGE);
            return;
        }
        // Scan-device jumps build the presenter with 3 as the third argument and all other types
        // with 6; the values are passed on unchanged.
        if (mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE) {
            mPresenter = new DeviceConfigNetworkPresenter(this, 0, 3);
        } else {
            mPresenter = new DeviceConfigNetworkPresenter(this, 0, 6);
        }
        // With contacts permission already granted the account check starts now; otherwise
        // onPermissionResult resumes it when granted or falls back to home when denied.
        if (PermissionManager.hasContactsPermission(this)) {
            onContactsPermissionGrant();
        } else {
            PermissionManager.requestContactsPermission(mContext, 0);
        }
    }

    /**
     * Maps the widget's report_action to a numbered action, performs the matching navigation,
     * reports the click with a button label, and then either loads the device for control or
     * closes. Only the control-page action sets reportId to 1; every other path ends in
     * finishSelf. Example: report_action=action_goto_device_control_page gives action 2, stores
     * device_id as mControlDeviceUid and, for a home-screen widget, calls loadControlDevice.
     */
    private void doWidgetJump() {
        Intent intent = getIntent();
        int widgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
        int widgetClassId = IntentUtils2.getIntExtraSafe(intent, "widget_class_id", -1);
        int reportId = 0;
        String reportAction = IntentUtils2.getStringExtraSafe(intent, "report_action");
        String did = IntentUtils2.getStringExtraSafe(intent, "device_id");

        VHomeLog.debug(TAG, "[doWidgetJump] widgetId=" + widgetId + ", widgetClassId=" + widgetClassId + ", did=" + did + ", action=" + reportAction
                + ", isJumpFromVhomeWidget=" + isJumpFromVhomeWidget());
        String reportButtonName = "";
        if (TextUtils.isEmpty(reportAction)) {
            // 没传 report_action 的默认跳到桌面卡片管理或者登录页/钥匙卡片管理
            gotoActivityFromWidget(widgetId, widgetClassId);
        } else {
            int action = -1;
            // Unknown report_action strings keep action -1 and end in the default case, which
            // opens the verification page for the device.
            switch (reportAction) {
                case "action_goto_device_control_page":
                    action = 2;
                    break;
                case "action_goto_login_page":
                    action = 0;
                    break;
                case "action_device_unauthorized":
                    action = 3;
                    break;
                case "action_goto_device_manage_page":
                    action = 1;
                    break;
                default:
                    break;
            }

            switch (action) {
                case 0:
                    // 跳到登录页或者桌面卡片管理或者登录页/钥匙卡片管理
                    gotoActivityFromWidget(widgetId, widgetClassId);
                    reportButtonName = "登录";
                    break;
                case 1:
                    // 跳到登录页或者桌面卡片管理或者登录页/钥匙卡片管理
                    gotoActivityFromWidget(widgetId, widgetClassId);
                    reportButtonName = "添加";
                    break;
                case 2:
                    mControlDeviceUid = did;
                    reportId = 1;
                    reportButtonName = "进入app区域";
                    break;
                case 3:
                    // 跳到授权页
                    IntentUtils2.gotoAuthManagerWithClass(this, WidgetDeviceManager.getReportFromSource(widgetClassId), widgetClassId);
                    reportButtonName = "重新授权";
                    break;
                default:
                    // 未识别的action，跳到验证页
                    IntentUtils2.gotoMideaWebViewWithFrom(DbUtils.queryDeviceWithDeviceUid(did), mContext, 2);
                    reportButtonName = "前往验证";
                    break;
            }
            // Home-screen and keyguard widgets report the click through separate helpers with the
            // same arguments.
            if (isJumpFromVhomeWidget()) {
                WidgetDeviceManager.reportWidgetClickInMainProcess(widgetId, widgetClassId, reportButtonName, did);
            } else {
                WidgetDeviceManager.reportKeyguardWidgetClickInMainProcess(widgetId, widgetClassId, reportButtonName, did);
            }
        }

        if (reportId == 1) {
            // Home-screen widgets of any class, and keyguard widgets of class 1, load the device
            // through loadControlDevice; keyguard class 50 opens the cached IR remote directly;
            // any other keyguard class only closes.
            if (isJumpFromVhomeWidget() || widgetClassId == 1) {
                loadControlDevice();
            } else if (isJumpFromVhomeKeyguardWidget() && widgetClassId == 50) { // 红外遥控钥匙卡片
                IrDeviceInfo irDeviceInfo = KeyguardWidgetCacheUtils.getCacheIrDevice(widgetId);
                VHomeLog.debug(TAG, String.format("[doWidgetJump] irDeviceInfo=%s", irDeviceInfo));
                IrControlLauncher.launchControl(this, irDeviceInfo, mAppFrom, "keyguard_widget_ir_remote");
                finishSelf();
            } else {
                VHomeLog.warn(TAG, "[doWidgetJump] widgetClassId is error");
                finishSelf();
            }
        } else {
            finishSelf();
        }
    }

    /**
     * Home-screen widgets go to the login or widget device manager path; every other caller is
     * handled as a keyguard widget.
     */
    private void gotoActivityFromWidget(int widgetId, int widgetClassId) {
        if (isJumpFromVhomeWidget()) {
            gotoLoginOrWidgetDeviceManagerActivity(widgetId, widgetClassId);
        } else {
            gotoLoginOrKeyguardWidgetDeviceManagerActivity(widgetId, widgetClassId);
        }
    }

    /**
     * Chooses the provider to notify from the class id (2 is the camera provider, anything else
     * the air-conditioner provider). When logged in it opens widget device management, but only if
     * a network is available, and broadcasts the add-device update; when logged out it starts
     * login and broadcasts the not-logged-in update, so the provider redraws in the matching
     * state.
     */
    private void gotoLoginOrWidgetDeviceManagerActivity(final int widgetId, final int widgetClassId) {
        Class providerClass;
        switch (widgetClassId) {
            case 2:
                providerClass = CameraWidgetProvider.class;
                break;
            case 1:
                providerClass = AirConditionerWidgetProvider.class;
                break;
            default:
                providerClass = AirConditionerWidgetProvider.class;
                break;
        }

        Intent intent = new Intent(mContext, providerClass);
        intent.putExtra("widget_id", widgetId);
        if (AccountManager2.getInstance().isLoggedIn()) {
            if (NetworkUtils2.isNetworkAvailable()) {
                IntentUtils2.gotoSmartWidgetDeviceManage(mContext, widgetId, widgetClassId);
            }
            intent.setAction("vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE");
        } else {
            AccountManager2.getInstance().loginChecked(this, mAppFrom, false);
            intent.setAction("vivo.vhome.appwidget.action.UPDATE_WIDGET_NOT_LOGIN");
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * Keyguard class 1 needs an account: logged-in users go to device management and others to
     * login. Every other class goes straight to IR device management with the device id.
     */
    private void gotoLoginOrKeyguardWidgetDeviceManagerActivity(int widgetId, int widgetClassId) {
        Intent intent = getIntent();
        String did = IntentUtils2.getStringExtraSafe(intent, "device_id");
        if (widgetClassId == 1) {
            // 钥匙卡片 空调
            if (AccountManager2.getInstance().isLoggedIn()) {
                IntentUtils2.gotoKeyguardWidgetSmartDeviceManage(mContext, widgetId, widgetClassId, did);
            } else {
                AccountManager2.getInstance().loginChecked(this, mAppFrom, false);
            }
        } else {
            // 钥匙卡片 红外
            IntentUtils2.gotoKeyguardWidgetIrDeviceManage(mContext, widgetId, did);
        }
    }

    private boolean isJumpFromVhomeWidget() {
        return mCardJumpType == CARD_JUMP_TYPE_VHOME_WIDGET;
    }

    private boolean isJumpFromVhomeKeyguardWidget() {
        return mCardJumpType == CARD_JUMP_TYPE_VHOME_KEYGUARD_WIDGET;
    }
    /**
     * Starts the asynchronous login check; its callback calls handlerLogin only while the activity
     * is neither finishing nor destroyed. For scan-device and NFC jumps the loading dialog is left
     * as it is across the check.
     */
    private void loadAccountInfo() {
        if (!(mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE || mCardJumpType == CARD_JUMP_TYPE_NFC)) {
            cancelDialog(mLoadingDialog);
        }
        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(boolean isLogin) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                VHomeLog.verbose(TAG, "onIsLogin " + isLogin);
                handlerLogin(isLogin);
            }
        });
    }

    /**
     * Branches on login state. Logged-in users, and NFC jumps whose tag needs no account, run the
     * type-specific step on the UI thread; other logged-out users go to login (scan and NFC) or
     * fall back to home, but only while contacts permission is held.
     */
    private void handlerLogin(final boolean isLogin) {
        if (isLogin || (mCardJumpType == CARD_JUMP_TYPE_NFC && !mIsNfcTypeNeedlogin)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String openId = AccountManager2.getInstance().getOpenId();
                    String token = AccountManager2.getInstance().getAccessToken();
                    VHomeLog.info(TAG, "[loadAccountInfo], mCardJumpType = " + mCardJumpType);
                    // Work starts only when both credentials are present (or the jump is NFC) and
                    // mOpenId is still empty. Example: a logged-in user with id and token runs the
                    // step once and stores the id; a repeated callback then finds mOpenId set and
                    // does nothing.
                    if (((!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token))
                            || mCardJumpType == CARD_JUMP_TYPE_NFC) && TextUtils.isEmpty(mOpenId)) {
                        mOpenId = openId;
                        mToken = token;
                        // Drops any pending handler message, such as a queued home fallback,
                        // before the real work starts.
                        removeCallbacksAndMessages();
                        // Device control waits until the authorisation list is ready, then loads
                        // the device, with the loading dialog shown meanwhile.
                        if (mCardJumpType == CARD_JUMP_TYPE_CONTROL || mCardJumpType == CARD_JUMP_TYPE_MATTER_CONTROL) {
                            // cancelDialog only hides a showing dialog and keeps the reference, so
                            // the null check below decides between building it and showing it
                            // again.
                            cancelDialog(mLoadingDialog);
                            if (mLoadingDialog == null) {
                                showLoadDialog();
                            } else {
                                mLoadingDialog.show();
                            }
                            AuthManager.getInstance().ensureAuthList(new RequestHelper.CodeCallback() {
                                @Override
                                public void onResponse(int code) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        loadControlDevice();
                                    }
                                }
                            });
                        } else {
                            if (mCardJumpType == CARD_JUMP_TYPE_CONFIG) { // 扫一扫配网
                                if (TextUtils.equals(mCallingPkg, PKG_HEALTH)) {
                                    queryManufacturers();
                                } else {
                                    loadConfigDevice();
                                }
                            } else if (mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE) {
                                addScanDevice();
                            } else if (mCardJumpType == CARD_JUMP_TYPE_GAMEPAD) {
                                handleGamePad();
                            } else if (mCardJumpType == CARD_JUMP_TYPE_NFC) {
                                handleNfc();
                            } else if (mCardJumpType == CARD_JUMP_TYPE_AUTH) { // 授权
                                doAuth();
                            }
                        }
                    }
                }
            });
        } else {
            if (PermissionManager.hasContactsPermission(mContext)) {
                // Logged-out scan and NFC jumps go to login with their source tag; other types
                // fall back to home.
                if (mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE || mCardJumpType == CARD_JUMP_TYPE_NFC) {
                    AccountManager2.getInstance().loginWithSource(this, mAppFrom);
                } else {
                    sendVHomeMsg(0);
                }
            }
        }
    }
    /**
     * Resolves the current device. On the manufacturer path it returns the first stored device of
     * that manufacturer with the tag deeplink copied onto it, without writing mDeviceInfo;
     * otherwise it looks up mControlDeviceUid and stores the result, possibly null, in
     * mDeviceInfo.
     */
    private DeviceInfo getDeviceInfo() {
        if (mIsSupor == true) {
            ArrayList<DeviceInfo> deviceInfoArrayList = DbUtils.loadDevicesByManufacturerId("supor");
            // An empty or missing list returns null, which callers treat as the device not being
            // bound yet.
            if (deviceInfoArrayList != null && deviceInfoArrayList.size() != 0) {
                deviceInfoArrayList.get(0).setNfcDeeplink(mDeviceInfo.getNfcDeeplink());
                return deviceInfoArrayList.get(0);
            } else {
                VHomeLog.verbose(TAG, "loadDeviceList is null");
                return null;
            }
        } else {
            mDeviceInfo = DbUtils.queryDeviceWithDeviceUid(mControlDeviceUid);
            return mDeviceInfo;
        }
    }

    /**
     * Refreshes the manufacturer list, then resolves the device. A local hit opens control after
     * 600 ms, a third-party hand-off only hides the loading dialog, and a miss syncs local devices
     * and the account's device list before one more lookup. If the device is still missing, vtouch
     * tags get the tag-read dialog and other launches fall back to home.
     */
    public void loadControlDevice() {
        VHomeLog.info(TAG, "[loadControlDevice]");
        RequestHelper.queryManufacturers(mOpenId, mToken, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (isFinishing() || isDestroyed()) {
                    return;
                } else {
                    final DeviceInfo deviceInfo = getDeviceInfo();
                    // isJumpToThirdApp is asked even with a null device; when it returns true,
                    // this flow only hides the loading dialog and stops.
                    if (AuthManager.getInstance().isJumpToThirdApp(InnerJumpActivity.this, deviceInfo, true)) {
                        VHomeLog.debug(TAG, "[loadControlDevice] jump To ThirdApp");
                        cancelDialog(mLoadingDialog);
                        return;
                    }
                    if (deviceInfo != null) {
                        VHomeLog.debug(TAG, "[loadControlDevice] jump for deviceInfo");
                        mDeviceInfo = deviceInfo;
                        // The 600 ms delay goes through sendEmptyMessageDelayed, so any message
                        // sent in the meantime replaces this one.
                        sendEmptyMessageDelayed(MSG_DEVICE_CONTROL, 600);
                    } else {
                        final ArrayList<DeviceInfo> devices = new ArrayList<>();
                        VHomeLog.verbose(TAG, "queryDevices mFirstEnter =" + mFirstEnter);
                        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                            @Override
                            public void onResponse(int code, ArrayList<DeviceInfo> localdevices, boolean isSyncSuccess) {
                                // The account device query starts whatever code the local sync
                                // returned.
                                RequestHelper.queryDevices(mOpenId, mToken, 0,
                                        devices, new RequestHelper.CodeCallback() {
                                            @Override
                                            public void onResponse(int code) {
                                                // Only a 200 response writes the fetched devices to
                                                // the database; on any other code the retry lookup
                                                // sees the data already stored.
                                                if (code == 200) {
                                                    DbUtils.syncAddedDevice(mOpenId, devices);
                                                }
                                                mDeviceInfo = getDeviceInfo();
                                                if (mDeviceInfo == null) {
                                                    if (mIsNfcBumping) {
                                                        nfcReadDialog();
                                                    } else {
                                                        sendVHomeMsg(0);
                                                    }
                                                } else {
                                                    sendEmptyMessage(MSG_DEVICE_CONTROL);
                                                }
                                            }
                                        });
                            }
                        });
                    }
                }
            }
        });
    }

    private Dialog mNfcReadDialog;
    private Dialog mLocatePermissionDialog;

    /**
     * Shows, on the UI thread, the dialog for a tag whose device was not found: one button opens
     * the main page with argument 3 and closes, the other only closes.
     */
    private void nfcReadDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog instance is kept and shown again on later calls instead of being
                // rebuilt.
                cancelDialog(mNfcReadDialog);
                if (mNfcReadDialog == null) {
                    mNfcReadDialog = DialogHelper2.createNfcReadDialog(InnerJumpActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcReadDialog);
                            IntentUtils2.gotoMain(InnerJumpActivity.this, 3, mFirstEnter);
                            finishSelf(0);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcReadDialog);
                            finishSelf(0);
                        }
                    });
                } else {
                    mNfcReadDialog.show();
                }
            }
        });
    }

    /**
     * On a worker thread, finds a stored product that matches the scanned manufacturer and class
     * (plus series for health callers) and starts configuration with the first match. When nothing
     * is stored it syncs local devices and tries once more; a failed sync or a still empty result
     * falls back to home.
     */
    private void loadConfigDevice() {
        VHomeLog.info(TAG, "[loadConfigDevice]");
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final String manufacturerId = mDeviceInfo.getManufacturerId();
                final long classId = mDeviceInfo.getClassId();
                ArrayList<DeviceInfo> loadDeviceList;
                // 健康运动按系列查询
                if (TextUtils.equals(mCallingPkg, PKG_HEALTH)) {
                    loadDeviceList = DbUtils.loadDevicesWithClassIdSeries(manufacturerId, classId, mDeviceInfo.getSeries());
                } else {
                    loadDeviceList = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
                }
                if (loadDeviceList != null && loadDeviceList.size() != 0) {
                    startConfig(loadDeviceList.get(0));
                } else {
                    VHomeLog.info(TAG, "[loadConfigDevice1] local not support." + mDeviceInfo.toString());
                    final ArrayList<DeviceInfo> devices = new ArrayList<>();
                    DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                        @Override
                        public void onResponse(int code, ArrayList<DeviceInfo> localdevices, boolean isSyncSuccess) {
                            // A non-200 sync shows a network toast only for health callers; the
                            // retry below depends on isSyncSuccess, not on the code.
                            if (code != 200) {
                                if (TextUtils.equals(mCallingPkg, PKG_HEALTH)) {
                                    ToastUtils.showToast(NetworkUtils2.getNetworkErrorTip(code));
                                }
                            }
                            ArrayList<DeviceInfo> loadDeviceList = null;
                            if (isSyncSuccess) {
                                if (TextUtils.equals(mCallingPkg, PKG_HEALTH)) {
                                    loadDeviceList = DbUtils.loadDevicesWithClassIdSeries(manufacturerId, classId, mDeviceInfo.getSeries());
                                } else {
                                    loadDeviceList = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
                                }
                            }
                            if (loadDeviceList != null && loadDeviceList.size() != 0) {
                                startConfig(loadDeviceList.get(0));
                            } else {
                                VHomeLog.info(TAG, "[loadConfigDevice2] local not support."
                                        + mDeviceInfo.toString());
                                sendVHomeMsg(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Merges the matched product into mDeviceInfo and posts MSG_DEVICE_CONFIG. NFC jumps replace
     * mDeviceInfo with the product and keep only the tag id; other types keep their scanned
     * identity and copy the product's capability, naming, plugin, path and class fields onto it.
     * Callers may be on a worker thread, so the next step goes to the main thread by message.
     */
    private void startConfig(DeviceInfo loadDevice) {
        if (mCardJumpType == CARD_JUMP_TYPE_NFC) {
            loadDevice.setNfcTagId(mDeviceInfo.getNfcTagId());
            mDeviceInfo = loadDevice;
            DataReportHelper.reportNfcDeviceEvent(1, loadDevice);
        } else {
            mDeviceInfo.setFeatureSupport(loadDevice.getFeatureSupport());
            mDeviceInfo.setNetworkConfigMode(loadDevice.getNetworkConfigMode());
            mDeviceInfo.setClassName(loadDevice.getClassName());
            mDeviceInfo.setManufacturerName(loadDevice.getManufacturerName());
            mDeviceInfo.setManufacturerShortName(loadDevice.getManufacturerShortName());
            mDeviceInfo.setCustomProductName(loadDevice.getCustomProductName());
            mDeviceInfo.setProductDesc(loadDevice.getProductDesc());
            mDeviceInfo.setRpkFromType(loadDevice.getRpkFromType());
            mDeviceInfo.setRpkPackageName(loadDevice.getRpkPackageName());
            mDeviceInfo.setNetConfigPath(loadDevice.getNetConfigPath());
            mDeviceInfo.setControlPath(loadDevice.getControlPath());
            mDeviceInfo.setClassId(loadDevice.getClassId());
        }
        sendEmptyMessage(MSG_DEVICE_CONFIG);
    }

    /**
     * Runs on the main thread from MSG_DEVICE_CONTROL. Devices without 64-bit support get a dialog
     * that closes the screen on confirm. Matter devices that do not use a plugin open their own
     * control page and close after 1 s; everything else refreshes the stored IP and starts the
     * plugin, whose outcome arrives in onLoadSdkEnd or onLoadSdkFailed.
     */
    public void gotoDeviceControl() {
        VHomeLog.info(TAG, "[gotoDeviceControl]");
        if (mDeviceInfo == null) {
            finishSelf();
            return;
        }
        VHomeLog.verbose(TAG, "mDeviceInfo = isSupport64bit " + mDeviceInfo.isSupport64bit());
        if (!mDeviceInfo.isSupport64bit()) {
            mDialog = DialogHelper2.createDeviceConfigDialog(mContext, false, mDeviceInfo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialog != null) {
                        mDialog.cancel();
                        finishSelf();
                    }
                }
            });
            return;
        }

        mSdkHelper.setDeviceInfo(mDeviceInfo);
        // matter设备不使用rpk时进入matter控制页
        if (TextUtils.equals("vivo_matter", mDeviceInfo.getManufacturerId()) && !mDeviceInfo.controlUseRpk()) {
            MatterUtils.gotoControlActivity(mContext, mDeviceInfo);
            finishSelf(1000);
        } else {
            // When the extra JSON holds a Wi-Fi IP, it is replaced with the current IP known for
            // the cp device id, if there is one, before the plugin receives the device.
            RouterInfo routerInfo = RouterInfoJson.fromJson(mDeviceInfo.getExtraJson());
            if (!TextUtils.isEmpty(routerInfo.wifiIp)) {
                String wifiIp = VHomeUtils.getIp(mDeviceInfo.getCpDeviceId());
                if (!TextUtils.isEmpty(wifiIp)) {
                    routerInfo.wifiIp = wifiIp;
                    mDeviceInfo.setExtraJson(RouterInfoJson.toJson(routerInfo));
                }
            }

            if (mDeviceInfo.isPluginSupport()) {
                mSdkHelper.startUpPluginSdk(this, true);
                reportNfcData(true);
            } else {
                mSdkHelper.startUpPluginSdk(this, true);
                reportNfcData(true);
            }
            // Health callers also get a bus event carrying the device uid.
            if (TextUtils.equals(mCallingPkg, PKG_HEALTH)) {
                VHomeLog.verbose(TAG, "post BlueDevEvent");
                RxBus.getInstance().post(new BlueDevEvent(mDeviceInfo.getDeviceUid()));
            }
        }
    }

    /**
     * Health and NFC callers configure with the source tag and a false flag; others use the plain
     * config call. Nothing happens for jump types that never built a presenter.
     */
    private void gotoDeviceConfig() {
        if (mPresenter != null) {
            if (isSportHealth() || isNfc()) {
                mPresenter.startConfigWithSource(mDeviceInfo, false, mAppFrom);
            } else {
                mPresenter.startConfig(mDeviceInfo);
            }
        }
    }

    /**
     * Hides only mDialog and the loading dialog; every other dialog is closed with the
     * single-argument overload.
     */
    private void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    /**
     * Cancels only a showing dialog and leaves the field set, so callers can show the same
     * instance again later.
     */
    private void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Keeps the screen while a scanned device is still configuring; otherwise the presenter
     * decides. Callers must make sure mPresenter is not null.
     */
    private boolean canFinish() {
        if (mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE && mPresenter.isConfiguring()) {
            return false;
        }
        return mPresenter.canFinish();
    }

    /**
     * Lets the presenter refresh (except for NFC callers) and closes once it reports that the
     * screen can finish. For NFC jumps that come back from settings, it asks for location
     * permission again 250 ms later, but only if the service or permission is now on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            if (!isNfc()) {
                mPresenter.onResume();
            }
            if (canFinish()) {
                finish();
            }
        }
        if (mCardJumpType != CARD_JUMP_TYPE_NFC) {
            return;
        }
        View contentView = getWindow().getDecorView();
        // 从设置页返回后重新请求定位权限
        if (mLocateServiceSetting) {
            mLocateServiceSetting = false;
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (PermissionManager.isLocationServiceEnabled()) {
                        PermissionManager.requestLocationPermission(InnerJumpActivity.this, 3);
                    }
                }
            }, 250);
        } else if (mLocationSetting) {
            mLocationSetting = false;
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (PermissionManager.hasLocationPermission(InnerJumpActivity.this)) {
                        PermissionManager.requestLocationPermission(InnerJumpActivity.this, 3);
                    }
                }
            }, 250);
        }
    }

    /**
     * Handles returns from device configuration and from the cast app. After the cast app, a
     * service that is still not connected ends the flow and a connected one starts the device
     * search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_CONFIG_DEVICE) {
            // 从设备配网页回来，需要关闭InnerJumpActivity
            if (mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE) {
                finishSelf(500);
            }
        }else if (requestCode == REQUESTCODE_SCREEN_CAST) {
            // mIService was set in onServiceConnected before the cast app was launched with
            // REQUESTCODE_SCREEN_CAST.
            try {
                VHomeLog.verbose(TAG, "[onActivityResult] mIService.getNetworkAccess() :" + mIService.isConnected());
                if (!mIService.isConnected()) {
                    finishSelf();
                } else {
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_CONNECT_SUCCESS);
                }
            } catch (RemoteException e) {
                VHomeLog.warn(TAG, "[getNetworkAccess] e:", e);
            }
        }
    }

    /**
     * Plugin-end hook without arguments: auth jumps close when the auth item's shared type is 2,
     * and config jumps close unless the caller is the health app, which stays open here.
     */
    public void onLoadSdkEnd() {
        if (mCardJumpType == CARD_JUMP_TYPE_AUTH) {
            AuthItemInfo authItemInfo = AuthManager.getInstance().getAuthItem(mDeviceInfo.getAuthCp());
            if (authItemInfo != null && authItemInfo.accountSharedType == 2) {
                finish();
            }
        } else if (mCardJumpType == CARD_JUMP_TYPE_CONFIG) {
            if (!isSportHealth()) {// 非健康运动配网，直接finish
                finishSelf();
            }
        }
    }

    /**
     * With no plugin info the screen falls back to home. Otherwise, on the UI thread, it shows
     * loading and starts control through IotController; success closes after 1 s, while an error
     * or timeout closes at once. The manufacturer flag and getQuickControlFrom tell the controller
     * where the launch came from.
     */
    @Override
    public void onLoadSdkEnd(boolean isSuccess, final PluginInfo pluginInfo) {
        if (isFinishing()) {
            return;
        }
        if (pluginInfo == null) {
            sendVHomeMsg(0);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (InnerJumpActivity.this.isFinishing()) {
                    return;
                } else {
                    showLoadDialog();
                    IOperationCallback callback = new IOperationCallback() {
                        @Override
                        public void onSccuess(int i, String s) {
                            finishSelf(1000);
                        }

                        @Override
                        public void onError(int i, String s) {
                            VHomeLog.info(TAG, "[onLoadSdkEnd-onError] err:" + s);
                            finishSelf(0);
                        }

                        @Override
                        public void onTimeout(int i, String s) {
                            finishSelf(0);
                        }
                    };
                    IotController.getInstance().startControl(mDeviceInfo, pluginInfo, callback, mAppFrom, TextUtils.equals(mDeviceInfo.getManufacturerId(), "supor"), getQuickControlFrom());
                }
            }
        });
    }

    /**
     * Reason 0 refreshes the manufacturer list and, on a 200 response, retries the plugin start on
     * the UI thread; any other response leaves the screen as it is. Reasons 1 and 3 to 6 fall back
     * to home, 2 and 7 close, and any other value does nothing.
     */
    @Override
    public void onLoadSdkFailed(int reason) {
        if (isFinishing()) {
            return;
        }
        VHomeLog.info(TAG, "[onLoadSdkFailed] reason:" + reason);
        switch (reason) {
            case 0: {
                // 请求云端
                RequestHelper.queryManufacturers(mOpenId, mToken, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        if (isFinishing()) {
                            return;
                        }
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (mSdkHelper != null) {
                                        mSdkHelper.setDeviceInfo(mDeviceInfo);
                                        mSdkHelper.startUpPluginSdk(InnerJumpActivity.this, true);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            }
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                sendVHomeMsg(0);
                break;
            case 2:
            case 7: {
                sendEmptyMessage(MSG_FINISH_SELF);
                break;
            }
            default:
                break;
        }

    }
    /**
     * Contacts permission is the precondition for the account check, so granting it starts that
     * check.
     */
    private void onContactsPermissionGrant() {
        loadAccountInfo();
    }

    /**
     * Builds the loading dialog once and attaches the back-key handler at that point; later calls
     * only show it when hidden.
     */
    private void showLoadDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogHelper2.createProgressDialog(this, getString(R.string.progress_loading));
            setKeyBackFinishActivity();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Routes permission answers. File-open launches open the file or explain a permanent denial;
     * contacts resumes the account check or falls back home; call permission continues handleNfc;
     * location runs the parsed NFC action, explains a permanent denial, or closes.
     */
    @Override
    public void onPermissionResult(String permission, boolean granted, boolean showTips) {
        super.onPermissionResult(permission, granted, showTips);
        VHomeLog.verbose(TAG, "[onPermissionResult granted=" + granted + " shouldShowRequestPermissionRationale=" + showTips);

        if (getIntent() != null && getIntent().hasExtra("open_file")) {
            if (granted) {
                VHomeLog.verbose(TAG, "[onPermissionResult REQUEST_OPEN_FILE_READ_EXTERNAL_STORAGE]");
                IntentUtils2.openFile(getIntent().getStringExtra("file_path"));
                finish();
            } else if (!showTips && DialogHelper2.markShownOnce("android.permission.READ_EXTERNAL_STORAGE")) {
                showLocatePermissionDialog("android.permission.READ_EXTERNAL_STORAGE");
            } else {
                finish();
            }
            return;
        }
        if (PermissionManager.isContactsPermission(permission)) {  // 获取通讯录权限结果
            if (granted) {
                onContactsPermissionGrant();
            } else {
                sendVHomeMsg(0);
            }
        } else if (PermissionManager.isCallPhonePermission(permission)) {
            //通话权限结果
            if (granted) {
                handleNfc();
            } else if (!showTips) {
                showCallPhonePermissionDialog(permission);
            }
        } else if (PermissionManager.isLocationPermission(permission)) {
            if (granted) {
                // Location granted: the parsed tag action runs; this is reached for vtouch action
                // 6 through checkLocationPermission.
                mVHomeNfcProtocol.executeAction(this);
            } else if (!showTips) {
                if (!DialogHelper2.markShownOnce("permission_location")) {
                    finish();
                    return;
                }
                showLocatePermissionDialog(permission);
            } else {
                finish();
            }
        }
    }

    /**
     * Bus events drive later steps: 4133 continues setup (and for widget launches reports the
     * widget entry on a worker thread), 4134 and 4144 close, and 4194 hides loading and closes.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (event == null) {
            return;
        }
        int type = event.getEventType();
        if (type == 4133) {
            setupContinue();
            if (isJumpFromVhomeWidget() || isJumpFromVhomeKeyguardWidget()) {
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getIntent();
                        int widgetClassId = IntentUtils2.getIntExtraSafe(intent, "widget_class_id", -1);
                        DataReportHelper.reportWidgetEnter(isJumpFromVhomeWidget() ?
                                WidgetDeviceManager.getReportFrom(widgetClassId) : WidgetDeviceManager.getKeyguardWidgetReportFrom(widgetClassId));
                    }
                });
            }
        } else if (type == 4134) {
            finishSelf(0);
        } else if (type == 4144) {
            finishSelf(0);
        } else if (type == 4194) {
            cancelDialog(mLoadingDialog);
            finishSelf(0);
        }
    }

    /**
     * Delayed finish through the handler. Like every sendEmptyMessageDelayed call it cancels
     * whatever was pending, and any later send cancels this finish.
     */
    private void finishSelf(long delayMillis) {
        sendEmptyMessageDelayed(MSG_FINISH_SELF, delayMillis);
    }

    /**
     * Immediate finish, skipped when the activity is already finishing.
     */
    public void finishSelf() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Home fallback; handleMessage opens the main page for the calling package and then closes.
     */
    private void sendVHomeMsg(long delay) {
        sendEmptyMessageDelayed(MSG_VHOME, delay);
    }

    /**
     * Base-class hooks: this screen has no extended, observed or blur view, uses scroll type 0,
     * skips window setup, has no title view and reports dialog type 8.
     */
    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    protected boolean isSetupWindow() {
        return false;
    }

    @Override
    protected int getDialogType() {
        return 8;
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    /**
     * Starts configuring the scanned device with its source tag, then closes at once for network
     * config modes 0 and 1; other modes keep the screen until onActivityResult or the presenter
     * lets it finish.
     */
    private void addScanDevice() {
        VHomeLog.debug(TAG, "addScanDevice, mDeviceInfo = " + mDeviceInfo + ", mAppFrom = " + mAppFrom);
        if (mPresenter != null) {
            mPresenter.startConfigWithSource(mDeviceInfo, false, mAppFrom);
        }
        int networkConfigMode = mDeviceInfo.getNetworkConfigMode();
        if (networkConfigMode == 0 || networkConfigMode == 1) {
            finishSelf(0);
        }
    }

    /**
     * Closes after a cancelled download for scan-device jumps and health callers; all other types
     * stay open.
     */
    public void cancelDownload() {
        if (mCardJumpType == CARD_JUMP_TYPE_SCAN_DEVICE) {
            finishSelf(0);
        } else if (isSportHealth()) {
            finishSelf(0);
        }
    }

    /**
     * On a worker thread: if this account already has a device with the pad's MAC address, open
     * its control page; otherwise find a product by manufacturer and category, syncing local
     * devices once when none is stored, and start configuration, or fall back to home.
     */
    private void handleGamePad() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // 根据mac地址判断是否已绑定该游戏手柄
                final DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceMac(mOpenId, mDeviceInfo.getDeviceMac());
                if (deviceInfo == null) {
                    VHomeLog.debug(TAG, "handleGamePad gamepad not bound!");
                    // 根据设备类别查询本地设备
                    final DeviceInfo tempDevice = DbUtils.queryDeviceWithCategory(mDeviceInfo.getManufacturerId(), mDeviceInfo.getCategory());
                    if (tempDevice == null) {
                        VHomeLog.debug(TAG, "handleGamePad localDevice null");
                        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                            @Override
                            public void onResponse(int code, ArrayList<DeviceInfo> localdevices, boolean isSyncSuccess) {
                                DeviceInfo deviceInfo = null;
                                if (isSyncSuccess) {
                                    deviceInfo = DbUtils.queryDeviceWithCategory(mDeviceInfo.getManufacturerId(), mDeviceInfo.getCategory());
                                }

                                if (deviceInfo == null) {
                                    VHomeLog.info(TAG, "handleGamePad tempDevice null");
                                    sendVHomeMsg(0);
                                } else {
                                    startConfig(deviceInfo);
                                }
                            }
                        });
                    } else {
                        VHomeLog.debug(TAG, "handleGamePad startConfig localDevice");
                        mDeviceInfo = tempDevice;
                        startConfig(tempDevice);
                    }
                } else {
                    mDeviceInfo = deviceInfo;
                    sendEmptyMessage(MSG_DEVICE_CONTROL);
                }
            }
        });
    }
    /**
     * 健康运动配网完成后的回调
     */
    public void onDeviceConfigFinish(final DeviceInfo device) {
        // Hands the configured device to SportConfigFinisher, then closes.
        SportConfigFinisher.getInstance(this).onDeviceConfigFinish(device);
        finishSelf(0);
    }

    /**
     * Health-caller config path: makes sure the scanned manufacturer is stored locally, fetching
     * the list from the server when it is missing, before loadConfigDevice runs; a failed fetch
     * shows the network tip and goes home.
     */
    private void queryManufacturers() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String openId = AccountManager2.getInstance().getOpenId();
                String token = AccountManager2.getInstance().getAccessToken();
                if (DbUtils.queryManufacturerWithId(mDeviceInfo.getManufacturerId()) == null) {
                    RequestHelper.queryManufacturers(openId, token, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            VHomeLog.debug(TAG, "queryManufacturers, code = " + code);
                            if (code == 200) {
                                loadConfigDevice();
                            } else {
                                ToastUtils.showToast(InnerJumpActivity.this, NetworkUtils2.getNetworkErrorTip(code));
                                sendVHomeMsg(0);
                            }
                        }
                    });
                } else {
                    loadConfigDevice();
                }
            }
        });
    }

    public boolean isSportHealth() {
        return TextUtils.equals(mCallingPkg, PKG_HEALTH);
    }

    public boolean isNfc() {
        return TextUtils.equals(mCallingPkg, PKG_NFC);
    }

    /**
     * Dialogs and flags for NFC flows; the two setting flags record a trip to system settings so
     * onResume can ask for location permission again on return.
     */
    private Dialog mNfcControlDialog;
    private Dialog mLocateServiceDialog;
    private boolean mLocateServiceSetting = false;
    private Dialog mCallPermissionDialog = null;
    private boolean mLocationSetting = false;

    /**
     * Continues an NFC launch after the login step. A vtouch tag (no mDeviceInfo) shows the
     * blank-tag dialog when nothing parsed, checks location for action 6, or runs the action.
     * Other tags need Wi-Fi on: a tag already bound to one of the account's devices opens that
     * device's detail page, and an unbound tag goes to product lookup and configuration.
     */
    private void handleNfc() {
        VHomeLog.verbose(TAG, "handleNfc ");
        if (mDeviceInfo == null && mVHomeNfcProtocol != null) {
            cancelDialog(mLoadingDialog);
            VHomeLog.verbose(TAG, "mProgressDialog has been dismiss");
            VHomeLog.verbose(TAG, "VHomeNfcProtocal.getNfcAction():" + mVHomeNfcProtocol.getNfcAction());
            if (mVHomeNfcProtocol.getNfcAction() == null) {
                if (mBlankNfcDialog == null) {
                    mBlankNfcDialog = DialogHelper2.createNfcWriteCommandDialog(InnerJumpActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mBlankNfcDialog);
                            IntentUtils2.gotoMain(InnerJumpActivity.this, 3, mFirstEnter);
                            finishSelf();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mBlankNfcDialog);
                            finishSelf();
                        }
                    });
                } else {
                    mBlankNfcDialog.show();
                }
            } else {
                // Action 6 needs location permission first; onPermissionResult runs the action
                // once it is granted.
                if (mVHomeNfcProtocol.getNfcAction().getAction() == 6) {
                    checkLocationPermission();
                    return;
                }
                mVHomeNfcProtocol.executeAction(this);
            }
            return;
        } else if (mDeviceInfo == null) {
            finishSelf();
            return;
        }else if (TextUtils.equals(mDeviceInfo.getManufacturerId(), "supor")) {
            loadControlDevice();
            return;
        }

        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            VHomeLog.verbose(TAG, "wifiManager is null  ");
            return;
        }
        // Closes any earlier shared dialog before mDialog may be replaced by the Wi-Fi prompt.
        cancelDialog();
        if (!manager.isWifiEnabled()) {
            mDialog = DialogHelper2.createNetworkSetupDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog();
                    IntentUtils2.gotoWifiSettings(InnerJumpActivity.this);
                    finishSelf(0);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog();
                    finishSelf(0);
                }
            });
            VHomeLog.verbose(TAG, "wifiManager is not isWifiEnabled  ");
            return;
        }
        // Looks up the current account's devices bound to this tag id; an empty result means the
        // tag is unbound, so configuration starts through loadConfigDevice.
        ArrayList<DeviceInfo> loadDeviceList = DbUtils.loadDeviceTagIdList(AccountManager2.getInstance().getOpenId(), mDeviceInfo.getNfcTagId());
        if (CollectionUtils.isCollectionEmpty(loadDeviceList)) {
            loadConfigDevice();
            VHomeLog.verbose(TAG, "loadDeviceTagIdList is null ");
            return;
        }

        // The home fallback is sent first and then replaced by the finish message below, because
        // each send clears the handler queue; the device detail page is what the user ends up on.
        sendVHomeMsg(0);
        mDeviceInfo = loadDeviceList.get(0);
        IntentUtils2.gotoDeviceDetail(InnerJumpActivity.this, mDeviceInfo, 0, NFC_FROM, "");
        DataReportHelper.reportNfcDeviceEvent(2, mDeviceInfo);
        finishSelf(0);
    }

    /**
     * Waits for the authorisation list, then starts authorisation for the item stored under the
     * auth id; the response code is not checked.
     */
    private void doAuth() {
        VHomeLog.warn(TAG, "[doAuth]");
        AuthManager.getInstance().ensureAuthList(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                VHomeLog.warn(TAG, "[doAuth] onResponse");
                AuthItemInfo authItemInfo = AuthManager.getInstance().getAuthItem(mDeviceInfo.getAuthCp());
                AuthManager.getInstance().doAuth(InnerJumpActivity.this, authItemInfo, false);
            }
        });
    }

    /**
     * Toggles a device named by a tag. With a device given, it fetches that device's status and on
     * 200 stores the first result and posts MSG_NFC_PPT_DEVICE_CONTROL; errors show a toast and
     * close. With no device, it refreshes the account's devices (after a local sync on a first
     * launch), resolves the device through getDeviceInfo and shows the tag-read dialog if it is
     * still missing.
     */
    public void nfcControlDevice(final DeviceInfo deviceInfo) {
        VHomeLog.info(TAG, "[nfcControlDevice]");
        if (deviceInfo != null) {
            cancelDialog(mLoadingDialog);
            if (mLoadingDialog == null) {
                showLoadDialog();
            } else {
                mLoadingDialog.show();
            }
            final ArrayList<DeviceInfo> devices = new ArrayList<>();
            final ArrayList<String> deviceUids = new ArrayList<>();
            deviceUids.add(deviceInfo.getDeviceUid());
            RequestHelper.queryDeviceStatusByDevices(devices, deviceUids, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int result) {
                    if (result == 200) {
                        // Reading index 0 relies on the status query filling the list for the
                        // single uid requested.
                        mDeviceInfo = devices.get(0);
                        sendEmptyMessage(MSG_NFC_PPT_DEVICE_CONTROL);
                    } else if (result == 408) {
                        ToastUtils.showToast(R.string.request_time_out);
                    } else if (result == 500) {
                        ToastUtils.showToast(R.string.net_err);
                    } else {
                        ToastUtils.showToast(R.string.other_err);
                    }
                    if (result != 200) {
                        cancelDialog(mLoadingDialog);
                        finishSelf(0);
                    }
                }
            });
        } else {
            final ArrayList<DeviceInfo> devices = new ArrayList<>();
            VHomeLog.verbose(TAG, "queryDevices mFirstEnter =" + mFirstEnter);
            if (mFirstEnter) {
                showLoadDialog();
                DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                    @Override
                    public void onResponse(int code, ArrayList<DeviceInfo> localdevices, boolean isSyncSuccess) {
                        // Unlike loadControlDevice, a failed local sync here stops the flow with
                        // an error toast and closes.
                        if (code == 200) {
                            RequestHelper.queryDevices(mOpenId, mToken, 0,
                                    devices, new RequestHelper.CodeCallback() {
                                        @Override
                                        public void onResponse(int code) {
                                            cancelDialog(mLoadingDialog);
                                            if (code == 200) {
                                                DbUtils.syncAddedDevice(mOpenId, devices);
                                                mDeviceInfo = getDeviceInfo();
                                                if (mDeviceInfo == null) {
                                                    nfcReadDialog();
                                                } else {
                                                    sendEmptyMessage(MSG_NFC_PPT_DEVICE_CONTROL);
                                                }
                                            } else if (code == 408) {
                                                ToastUtils.showToast(R.string.request_time_out);
                                            } else if (code == 500) {
                                                ToastUtils.showToast(R.string.net_err);
                                            } else {
                                                ToastUtils.showToast(R.string.other_err);
                                            }
                                            if (code != 200) {
                                                finishSelf(0);
                                            }
                                        }
                                    });
                        } else if (code == 408) {
                            ToastUtils.showToast(R.string.request_time_out);
                        } else if (code == 500) {
                            ToastUtils.showToast(R.string.net_err);
                        } else {
                            ToastUtils.showToast(R.string.other_err);
                        }
                        if (code != 200) {
                            finishSelf(0);
                        }
                    }
                });
            } else {
                RequestHelper.queryDevices(mOpenId, mToken, 0,
                        devices, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    DbUtils.syncAddedDevice(mOpenId, devices);
                                }
                                mDeviceInfo = getDeviceInfo();
                                if (mDeviceInfo == null) {
                                    nfcReadDialog();
                                } else {
                                    sendEmptyMessage(MSG_NFC_PPT_DEVICE_CONTROL);
                                }
                            }
                        });
            }
        }
    }

    //设备和场景已经不存在了
    public void deviceOrSceneNeverHave(final String showText, final int showImages) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNfcNoTitleStateDialog == null) {
                    mNfcWriteCommandLayout = new AlertDialogNoTitleStateLayout(InnerJumpActivity.this);
                    mNfcNoTitleStateDialog = DialogHelper2.createViewKnowDialog(InnerJumpActivity.this, mNfcWriteCommandLayout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNfcDeviceOffTimer.cancel();
                            cancelDialog(mNfcNoTitleStateDialog);
                            finishSelf(0);
                        }
                    });
                    ((VDialog) mNfcNoTitleStateDialog).getButton(-2)
                            .setText(getString(R.string.know_it) + " (2s)");
                    mNfcWriteCommandLayout.setDesText(showText);
                    mNfcWriteCommandLayout.setImageViewSrc(showImages);
                } else {
                    mNfcNoTitleStateDialog.show();
                }
                mNfcDeviceOffTimer.start();
            }
        });
    }

    //设备或场景已被删除
    public void deviceOrSceneHaveButDelete(final String showText, final int showImages) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNfcNoTitleStateDialog == null) {
                    mNfcWriteCommandLayout = new AlertDialogNoTitleStateLayout(InnerJumpActivity.this);
                    mNfcNoTitleStateDialog = DialogHelper2.createViewConfirmDialog(InnerJumpActivity.this, mNfcWriteCommandLayout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcNoTitleStateDialog);
                            IntentUtils2.gotoMain(InnerJumpActivity.this, 3, mFirstEnter);
                            finishSelf();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcNoTitleStateDialog);
                            finishSelf();
                        }
                    });
                }
                mNfcWriteCommandLayout.setDesText(showText);
                mNfcWriteCommandLayout.setImageViewSrc(showImages);
                mNfcNoTitleStateDialog.show();
            }
        });
    }

    /**
     * Runs a scene for a tag. Needs a network and stored credentials, or it closes. Shows loading,
     * calls the server and reports the outcome; 200 shows the success dialog, and every other code
     * posts MSG_NFC_PPT_SCENE_CONTROL with either per-step results or null.
     */
    public void triggerNfcScene(final long sceneId, final String sceneName) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(this, R.string.network_error_tips);
            finishSelf();
            return;
        }
        String openId = AccountManager2.getInstance().getOpenId();
        String token = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.info(TAG, "[triggerScene] account null, openId:" + openId);
            finishSelf();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (InnerJumpActivity.this == null || InnerJumpActivity.this.isFinishing()) {
                        return;
                    }
                    showLoadDialog();
                }
            });
            RequestHelper.triggerScene(openId, token, sceneId, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int code, Object data) {
                    VHomeLog.debug(TAG, "[triggerNfcScene] onResponse code:" + code + " data:" + data);
                    cancelDialog(mLoadingDialog);
                    // For codes 500 and 32002 the response data is read as a JSON string listing
                    // per-step results.
                    String result = (String) data;
                    Message message = new Message();
                    message.what = MSG_NFC_PPT_SCENE_CONTROL;
                    if (code == 200) {
                        reportNfcData(true);
                    } else {
                        reportNfcData(false);
                    }
                    switch (code) {
                        case 200:
                            nfcSceneControlSuccess(sceneName);
                            break;
                        case 408:
                            ToastUtils.showToast(R.string.request_time_out);
                            message.obj = null;
                            // sendMessage, unlike sendEmptyMessageDelayed, keeps pending messages
                            // in the queue.
                            sendMessage(message);
                            break;
                        case 500:
                        // Only steps with result 0 are kept for the result dialog. Example: three
                        // steps with results 0, 1 and 0 produce a two-entry list under the scene
                        // name; an empty or unparsable body posts null instead.
                        case 32002:
                            Gson gson = new Gson();
                            ArrayList<SceneExeBean> listRunInfos;
                            try {
                                listRunInfos = gson.fromJson(result, new TypeToken<ArrayList<SceneExeBean>>() {
                                }.getType());
                                if (listRunInfos == null || listRunInfos.size() < 1) {
                                    message.obj = null;
                                    sendMessage(message);
                                } else {
                                    ArrayList<SceneExeBean> listRunInfo = new ArrayList<>();
                                    for (SceneExeBean scene : listRunInfos) {
                                        if (scene.getResult() == 0) {
                                            listRunInfo.add(scene);
                                        }
                                    }
                                    SceneExeResult sceneExeResult = new SceneExeResult();
                                    sceneExeResult.setListRunResultInfo(listRunInfo);
                                    sceneExeResult.setSceneName(sceneName);
                                    message.obj = sceneExeResult;
                                    sendMessage(message);
                                }
                            } catch (JsonSyntaxException e) {
                                VHomeLog.debug(TAG, "[triggerScene] JsonSyntaxException :" + e);
                                message.obj = null;
                                sendMessage(message);
                            }
                            break;
                        case 1500:
                            ToastUtils.showToast(R.string.net_err);
                            message.obj = null;
                            sendMessage(message);
                            break;
                        default:
                            message.obj = null;
                            sendMessage(message);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Result dialog for a scene with per-step results, and its content view that updateList
     * refreshes.
     */
    private AlertDialogSceneExeLayout mSceneExeLayout;
    private Dialog mNfcSceneExeDialog;

    /**
     * Two-second countdown ticking once a second: the button label shows the seconds left, and the
     * dialog and screen close at the end. The first tick arrives just under 2000 ms left, so 1998
     * / 1000 + 1 gives 2 in integer arithmetic, and the next just under 1000 gives 1.
     */
    CountDownTimer mNfcDeviceOffTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mNfcNoTitleStateDialog == null) {
                return;
            }
            ((VDialog) mNfcNoTitleStateDialog).getButton(-2)
                    .setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            cancelDialog(mNfcNoTitleStateDialog);
            finishSelf();
        }
    };
    /**
     * Dialog shared by the device-offline and missing or deleted device/scene messages, with its
     * content view.
     */
    private Dialog mNfcNoTitleStateDialog;
    private AlertDialogNoTitleStateLayout mNfcWriteCommandLayout;

    /**
     * Success dialog shared by scene success, device control success and the countdown message.
     */
    private Dialog mNfcSinComExeDialog;
    private AlterDialogSingleComExeSucLayout mSingleComExeSucLayout;

    /**
     * Shows the scene success dialog on the UI thread and closes automatically through
     * mNfcSinComTimer. The title is set and the timer started only when the dialog is first built;
     * later calls just show the existing instance.
     */
    private void nfcSceneControlSuccess(final String name) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelDialog(mNfcSinComExeDialog);
                if (mNfcSinComExeDialog == null) {
                    mSingleComExeSucLayout = new AlterDialogSingleComExeSucLayout(InnerJumpActivity.this);
                    mNfcSinComExeDialog = DialogHelper2.createViewKnowAltDialog(InnerJumpActivity.this, mSingleComExeSucLayout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcSinComExeDialog);
                            finishSelf(0);
                        }
                    });
                    String msg_scene_exe_success = getString(R.string.nfc_scene_exe_success, name);
                    mSingleComExeSucLayout.setTitleText(msg_scene_exe_success);
                    mSingleComExeSucLayout.setImageViewSrc(R.drawable.nfc_exe_suc_svg);
                    mNfcSinComTimer.start();
                } else {
                    mNfcSinComExeDialog.show();
                }
            }
        });
    }

    /**
     * Same two-second countdown for the shared success dialog; at the end both the dialog and the
     * screen close.
     */
    CountDownTimer mNfcSinComTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mNfcSinComExeDialog == null) {
                return;
            }
            ((VDialog) mNfcSinComExeDialog).getButton(-2)
                    .setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            cancelDialog(mNfcSinComExeDialog);
            finishSelf();
        }
    };

    /**
     * Success dialog of a completed screen cast.
     */
    private Dialog mNFCScreenExeSuccessDialog;

    /**
     * Closes the cast success dialog and the screen two seconds after screenSuccess starts it.
     */
    CountDownTimer mNfcScreenExeTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mNFCScreenExeSuccessDialog == null) {
                return;
            }
            ((VDialog) mNFCScreenExeSuccessDialog).getButton(-2)
                    .setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            cancelDialog(mNFCScreenExeSuccessDialog);
            finishSelf();
        }
    };
    /**
     * Counts down on the positive button of the command tips dialog using the known_show string,
     * then closes the dialog and the screen.
     */
    CountDownTimer mNfcControlTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mNfcControlDialog == null) {
                return;
            }
            ((VDialog) mNfcControlDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setText(getString(R.string.known_show, "" + (millisUntilFinished / 1000 + 1)));
        }

        @Override
        public void onFinish() {
            cancelDialog(mNfcControlDialog);
            finishSelf();
        }
    };
    /**
     * On connect it stores the proxy and, when the service reports no connection, opens the cast
     * app for a result; when connected it starts the device search. A disconnect after a proxy was
     * stored posts the connect-failure message.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mIService = DeviceStatusController.DeviceStatusControllerStub.asInterface(iBinder);
            VHomeLog.verbose(TAG, "onServiceConnected");
            try {
                VHomeLog.verbose(TAG, "[onServiceConnected] mIService.getNetworkAccess():" + mIService.isConnected());
                if (!mIService.isConnected()) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.vivo.upnpserver", "com.vivo.upnpserver.activity.UpnpMainActivity"));
                    intent.putExtra("source_package", getPackageName());
                    startActivityForResult(intent, REQUESTCODE_SCREEN_CAST);
                } else {
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_CONNECT_SUCCESS);
                }
            } catch (RemoteException e) {
                VHomeLog.warn(TAG, "[getNetworkAccess] e:", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VHomeLog.verbose(TAG, "onServiceDisconnected ");
            if (mIService != null) {
                sendEmptyMessage(MSG_NFC_PPT_SCREEN_CONNECT_FAIL);
            }
        }
    };

    /**
     * Builds the success text from the status read before the toggle: a device that was on is
     * reported as switched off and the other way round, using room name plus device name. The text
     * is set only when the shared success dialog is first built.
     */
    private void nfcDeviceControlSuccess(final DeviceInfo deviceInfo, final DeviceStatusManager.StatusInfo statusInfo) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelDialog(mNfcSinComExeDialog);
                if (mNfcSinComExeDialog == null) {
                    mSingleComExeSucLayout = new AlterDialogSingleComExeSucLayout(InnerJumpActivity.this);
                    mNfcSinComExeDialog = DialogHelper2.createViewKnowAltDialog(InnerJumpActivity.this, mSingleComExeSucLayout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcSinComExeDialog);
                            finishSelf(0);
                        }
                    });
                    String msg_scene_exe_success = TextUtils.equals(statusInfo.powerState, "on") ?
                            getString(R.string.nfc_close, deviceInfo.getRoomName() + deviceInfo.getName()) :
                            getString(R.string.nfc_open, deviceInfo.getRoomName() + deviceInfo.getName());
                    mSingleComExeSucLayout.setTitleText(msg_scene_exe_success);
                    mSingleComExeSucLayout.setImageViewSrc(R.drawable.nfc_exe_suc_svg);
                    mNfcSinComTimer.start();
                } else {
                    mNfcSinComExeDialog.show();
                }
            }
        });
    }

    /**
     * Binds to the cast service only above API level 26 and only when no proxy exists yet; the
     * bind result is kept in mIsBound and the connection callback continues the flow.
     */
    public synchronized void bindService() {
        if (!isSupport()) {
            return;
        }
        VHomeLog.verbose(TAG, "bindService mServiceConnection " + mServiceConnection + "; mIService " + mIService);
        if (mServiceConnection != null && mIService == null) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.upnpserver",
                    "com.vivo.upnpserver.aidl.AIDLDeviceService");
            mIsBound = bindService(intent, mServiceConnection,
                    BIND_AUTO_CREATE);
        }
    }

    /**
     * Starts or retries a screen cast: shows the connecting dialog titled with the target name,
     * prepares the list listener, and one second later either starts searching with the existing
     * proxy or binds the service first. The delay uses a new Handler rather than mHandler, so
     * clearing the message queue does not remove it.
     */
    public void triggerNfcScreenCase(NfcCastScreenBean screenCase) {
        mScreenBean = screenCase;
        cancelDialog(mNFCScreenExeConnectingDialog);
        if (mNFCScreenExeConnectingDialog == null) {
            mNfcScreenExeLayout = new AlertDialogNfcScreenExeLayout(this);
            mNfcScreenExeLayout.setLayoutType(1);
            mNFCScreenExeConnectingDialog = DialogHelper2.createNfcWriteSimpleDialog(InnerJumpActivity.this, 1, mNfcScreenExeLayout, null, null);
            mNfcScreenExeLayout.setTitle(getString(R.string.nfc_scene_connecting, mScreenBean.getDeviceName()));
        } else {
            mNFCScreenExeConnectingDialog.show();
        }
        initScreenDeviceListener();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                VHomeLog.verbose(TAG, "triggerNfcScreenCase mIService:" + String.valueOf(mIService));
                if (mIService != null) {
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_CONNECT_SUCCESS);
                } else {
                    bindService();
                }
            }
        }, 1000);
    }

    /**
     * Reports success, swaps the connecting dialog for the success dialog and starts the
     * two-second auto close; tapping the button stops the timer and closes at once.
     */
    private void screenSuccess() {
        reportNfcData(true);
        cancelDialog(mNFCScreenExeConnectingDialog);
        cancelDialog(mNFCScreenExeSuccessDialog);
        if (mNFCScreenExeSuccessDialog == null) {
            mNfcScreenExeLayout = new AlertDialogNfcScreenExeLayout(InnerJumpActivity.this);
            mNfcScreenExeLayout.setLayoutType(2);
            mNFCScreenExeSuccessDialog = DialogHelper2.createNfcWriteSimpleDialog(InnerJumpActivity.this, 2, mNfcScreenExeLayout, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mNfcScreenExeTimer.cancel();
                    finishSelf(0);
                }
            });
            mNfcScreenExeLayout.setTitle(getString(R.string.cast_screen_success));
        } else {
            mNFCScreenExeSuccessDialog.show();
        }
        mNfcScreenExeTimer.start();
    }

    /**
     * Reports failure and shows the failure dialog with the given subtitle. Retry restarts the
     * whole cast for connect, cast and search failures, and the other button closes. The dialog is
     * built once, so its subtitle and the captured errorCode stay those of the first failure.
     */
    private void screenFail(String msg, final int errorCode) {
        reportNfcData(false);
        cancelDialog(mNFCScreenExeConnectingDialog);
        cancelDialog(mNFCScreenExeFailDialog);
        if (mNFCScreenExeFailDialog == null) {
            mNfcScreenExeLayout = new AlertDialogNfcScreenExeLayout(InnerJumpActivity.this);
            mNfcScreenExeLayout.setLayoutType(3);
            mNFCScreenExeFailDialog = DialogHelper2.createNfcWriteSimpleDialog(InnerJumpActivity.this, 3, mNfcScreenExeLayout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (errorCode == MSG_NFC_PPT_SCREEN_CONNECT_FAIL) {
                        triggerNfcScreenCase(mScreenBean);
                    } else if (errorCode == MSG_NFC_PPT_SCREEN_FAIL) {
                        triggerNfcScreenCase(mScreenBean);
                    } else if (errorCode == MSG_NFC_PPT_SCREEN_SEARCH_FAIL) {
                        triggerNfcScreenCase(mScreenBean);
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishSelf();
                }
            });
            mNfcScreenExeLayout.setSubTitle(msg);
        } else {
            mNFCScreenExeFailDialog.show();
        }
    }

    /**
     * Builds the list listener at most once per attempt. It runs on a binder thread, ignores
     * updates outside a search, and when it sees the target id it posts MSG_NFC_PPT_SCREEN_START
     * and stops the timer, which also unregisters this listener.
     */
    private void initScreenDeviceListener() {
        if (mListener != null) {
            return;
        }
        mListener = new JoviDeviceListListener.JoviDeviceListListenerStub() {
            @Override
            public void onJoviDeviceListChanged(List<JoviDeviceInfo> deviceList) throws RemoteException {
                VHomeLog.debug(TAG, " onDeviceAdd mScreenBean=" + String.valueOf(mScreenBean));
                if (!mIsSearch || mScreenBean == null || deviceList == null) {
                    return;
                }

                for (int i = 0; i < deviceList.size(); i++) {
                    if (TextUtils.equals(deviceList.get(i).getDeviceId(), mScreenBean.getDeviceId())) {
                        mIsSearch = false;
                        VHomeLog.debug(TAG, " onDeviceAdd mHandler :" + String.valueOf(mHandler));
                        sendEmptyMessage(MSG_NFC_PPT_SCREEN_START);
                        stopTime();
                    }
                }
            }
        };
    }

    /**
     * Marks the search active, arms the 10 s timeout, registers for list changes and checks the
     * current list at once, so a device that is already present starts the cast without waiting
     * for an update. Any exception closes the screen.
     */
    private void startSearch() {
        if (isFinishing()) {
            return;
        }
        mIsSearch = true;
        startTime(mSearchTime);
        try {
            VHomeLog.warn(TAG, " startSearch mIService: " + mIService + " mListener:" + mListener);
            if (mIService == null) {
                finishSelf();
            }
            mIService.registerJoviDeviceListListener(mListener);
            List<JoviDeviceInfo> deviceInfos = mIService.getJoviDeviceList();
            VHomeLog.warn(TAG, " startSearch deviceInfos " + String.valueOf(deviceInfos));
            if (deviceInfos != null && mScreenBean != null) {
                for (JoviDeviceInfo info : deviceInfos) {
                    if (TextUtils.equals(info.getDeviceId(), mScreenBean.getDeviceId())) {
                        stopTime();
                        mIsSearch = false;
                        sendEmptyMessage(MSG_NFC_PPT_SCREEN_START);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            VHomeLog.debug(TAG, "  startSearch exception:", e);
            finishSelf();
        }
    }

    /**
     * Schedules a single timeout. The task first stops timing and unregisters the list listener,
     * then chooses the failure message by comparing its duration with the two fields: 10 000 ms
     * sends search failure and 15 000 ms sends cast failure, so the two durations must stay
     * different.
     */
    private synchronized void startTime(long time) {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                stopTime();
                if (time == mSearchTime) {
                    VHomeLog.debug(TAG, "screen case startTime timeout");
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_SEARCH_FAIL);
                } else if (time == mStartScreenTime) {
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_FAIL);
                }
            }
        };
        mTimer.schedule(mTask, time);
    }

    /**
     * Unregisters the list listener and cancels the timer and task; each step checks for null, so
     * repeated calls have no further effect.
     */
    public synchronized void stopTime() {
        unregisterDeviceListener();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Above API level 26, clears cached DLNA devices, unregisters both listeners, drops the proxy
     * and unbinds if bound. The proxy is nulled in finally, so it is cleared even when a remote
     * call throws.
     */
    private synchronized void unbindService() {
        if (!isSupport()) {
            return;
        }

        VHomeLog.debug(TAG, "unbindService");
        DeviceStatusManager.getInstance().clearDlnaDevices();

        if (mServiceConnection != null && mIService != null) {
            try {
                unregisterDeviceListener();
                mIService.unregisterJoviDeviceStatusListener(mConnectListener);
            } catch (Exception e) {
                VHomeLog.verbose(TAG, "[unbindService] e = " + e);
                finishSelf();
            } finally {
                mIService = null;
            }
        }
        if (mServiceConnection != null && mIsBound) {
            mIsBound = false;
            unbindService(mServiceConnection);
        }
    }

    /**
     * mListener is nulled in finally, so initScreenDeviceListener builds a fresh listener on the
     * next attempt even if unregistering threw.
     */
    private synchronized void unregisterDeviceListener() {
        if (mIService == null) {
            return;
        }
        try {
            if (mListener != null) {
                mIService.unregisterJoviDeviceListListener(mListener);
                mListener = null;
            }
            VHomeLog.warn(TAG, "[registerDeviceListener] unregisterJoviDeviceListListener");
        } catch (RemoteException e1) {
            VHomeLog.warn(TAG, "[unregisterDeviceListener], e = ", e1);
            finishSelf();
        } finally {
            mListener = null;
        }
    }

    /**
     * True only for API levels above 26 (O), that is 27 and later.
     */
    public boolean isSupport() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    /**
     * Connection-change callback on a binder thread: it stops the timeout, then reports success
     * only when the info has both a device name and an id.
     */
    private JoviDeviceStatusListener mConnectListener = new JoviDeviceStatusListener.JoviDeviceStatusListenerStub() {
        @Override
        public void onJoviDeviceConnInfoChanged(JoviDeviceConnInfo connInfo) throws RemoteException {
            VHomeLog.debug(TAG, "[onDeviceStatusChange], info = " + connInfo);
            stopTime();
            if (connInfo == null) {
                sendEmptyMessage(MSG_NFC_PPT_SCREEN_FAIL);
            } else {
                VHomeLog.debug(TAG, "[onDeviceStatusChange], info = " + connInfo.getDeviceName() + " id:" + connInfo.getId());
                if (TextUtils.isEmpty(connInfo.getDeviceName()) || TextUtils.isEmpty(connInfo.getId())) {
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_FAIL);
                } else {
                    sendEmptyMessage(MSG_NFC_PPT_SCREEN_SUCESS);
                }
            }
        }
    };


    /**
     * An exception from the base onStop is caught so the tag protocol is still released; the
     * release happens on every stop, not only on destroy.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {

        }
        if (mVHomeNfcProtocol != null) {
            mVHomeNfcProtocol.release();
        }
    }

    /**
     * Tears down in order: bus registration and handler messages first so no queued step runs
     * afterwards, then the presenter, plugin helper, countdowns, cast timer and service, and
     * finally every dialog still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VHomeLog.info(TAG, "[onDestroy] start.");
        RxBus.getInstance().unregister(this);
        removeCallbacksAndMessages();
        if (mPresenter != null) {
            mPresenter.release2();
        }
        if (mSdkHelper != null) {
            mSdkHelper.release();
        }
        if (mNfcDeviceOffTimer != null) {
            mNfcDeviceOffTimer.cancel();
        }
        if (mNfcSinComTimer != null) {
            mNfcSinComTimer.cancel();
        }
        if (mNfcScreenExeTimer != null) {
            mNfcScreenExeTimer.cancel();
        }
        stopTime();
        unbindService();
        cancelDialog();
        cancelDialog(mLoadingDialog);
        cancelDialog(mNfcReadDialog);
        cancelDialog(mNfcNoTitleStateDialog);
        cancelDialog(mNfcSceneExeDialog);
        cancelDialog(mBlankNfcDialog);
        cancelDialog(mNfcSinComExeDialog);
        cancelDialog(mNfcControlDialog);
    }

    private Dialog mBlankNfcDialog;

    /**
     * Sends the pending NFC report at most once, because the report is cleared after sending.
     * Example: reportNfcData(true) followed by reportNfcData(false) records only the success.
     */
    private void reportNfcData(boolean result) {
        if (mNfcDataReport == null) {
            VHomeLog.verbose(TAG, "mNfcDataReport is null");
            return;
        }
        DataReportHelper.reportNfcResult(mNfcDataReport.getFrom(), mNfcDataReport.getType(), 0, result);
        mNfcDataReport = null;
    }

    /**
     * Intent started when the countdown dialog ends or its button is pressed.
     */
    private Intent mCountDownTime = null;
    private Dialog mNfcCountDownDialog;
    /**
     * Two-second countdown for the countdown dialog; at the end it starts the stored intent
     * through startCountDown.
     */
    private CountDownTimer mNfcCountDownTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mNfcCountDownDialog == null) {
                return;
            }
            ((VDialog) mNfcCountDownDialog).getButton(-2)
                    .setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            cancelDialog(mNfcCountDownDialog);
            startCountDown();
        }
    };

    /**
     * Stores the intent and shows a dialog naming the address, then starts the intent after two
     * seconds or when the button is pressed. The direct onTick(2000) sets the label before the
     * timer's own ticks: 2000 / 1000 + 1 gives 3.
     */
    public void countDownTime(final Intent intent, final String address) {
        if (intent == null) {
            VHomeLog.verbose(TAG, "countDownTime is null");
            return;
        }
        mCountDownTime = intent;

        if (isFinishing()) {
            VHomeLog.verbose(TAG, "countDownTime isFinishing ");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelDialog(mNfcCountDownDialog);
                if (mNfcCountDownDialog == null) {
                    mSingleComExeSucLayout = new AlterDialogSingleComExeSucLayout(InnerJumpActivity.this);
                    mNfcCountDownDialog = DialogHelper2.createViewKnowAltDialog(InnerJumpActivity.this, mSingleComExeSucLayout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mNfcCountDownDialog);
                            mNfcCountDownTimer.cancel();
                            startCountDown();
                        }
                    });
                    String msg_scene_exe_success = getResources().getString(R.string.count_down_title_desc, address);
                    mSingleComExeSucLayout.setTitleText(msg_scene_exe_success);
                    mSingleComExeSucLayout.setImageViewSrc(R.drawable.nfc_exe_suc_svg);
                } else {
                    mNfcCountDownDialog.show();
                }
                mNfcCountDownTimer.onTick(1000 * 2);
                mNfcCountDownTimer.start();
            }
        });
    }

    /**
     * Reports success, launches the stored intent and closes; countDownTime returns before storing
     * a null intent.
     */
    private void startCountDown() {
        VHomeLog.verbose(TAG, "startCountDown");
        reportNfcData(true);
        startActivity(mCountDownTime);
        finishSelf();
    }

    /**
     * Explains a permanently denied call permission; one button opens app settings and the other
     * only closes the dialog, and both clicks are reported.
     */
    private void showCallPhonePermissionDialog(String permission) {
        cancelDialog(mCallPermissionDialog);
        mCallPermissionDialog = DialogHelper2.createPermissionDialog(InnerJumpActivity.this, permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(mCallPermissionDialog);
                DataReportHelper.reportDialogClick(10, 2);
                IntentUtils2.gotoAppSettings(InnerJumpActivity.this);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(mCallPermissionDialog);
                DataReportHelper.reportDialogClick(10, 1);
            }
        });
    }

    /**
     * Offers network settings or staying put; either button closes the screen.
     */
    public void showNetErrorDialog() {
        DialogHelper2.createNfcNetErrorDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtils2.gotoNetworkSettings(InnerJumpActivity.this);
                finishSelf();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishSelf();
            }
        });
    }

    /**
     * Maps the launch source to a code for IotController: hiboard 1, smartLife 4, push source 3,
     * this app 2, anything else 5. The push check runs before the own-package check, so a launch
     * from this app tagged push gives 3.
     */
    private int getQuickControlFrom() {
        if (TextUtils.equals(mCallingPkg, "com.vivo.hiboard")) {
            return 1;
        } else if (TextUtils.equals(mCallingPkg, "com.vivo.smartLife")) {
            return 4;
        } else if (TextUtils.equals(mAppFrom, "push")) {
            return 3;
        } else if (TextUtils.equals(mCallingPkg, getPackageName())) {
            return 2;
        } else {
            return 5;
        }
    }

    /**
     * Shows the command tips dialog with the button name and starts its two-second countdown;
     * clicking or dismissing asks NfcVoiceHelper to close this screen. The content is set only
     * when the dialog is first built, and when instance is finishing or destroyed the dialog is
     * skipped and the close is requested directly.
     */
    public void handlerCommandTips(String btnName, final InnerJumpActivity instance) {
        if (mNfcControlDialog == null) {
            NfcControlLayout layout = new NfcControlLayout(getApplicationContext());
            layout.setContent(btnName);
            mNfcControlDialog = DialogHelper2.createKeyBackViewDialog(InnerJumpActivity.this, layout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NfcVoiceHelper.finishInnerJumpActivity();
                    VHomeLog.verbose(TAG, "handlerCommandTips-DialogHelper.onButtonClick-finishInnerJumpActivity");
                }
            });
            mNfcControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    NfcVoiceHelper.finishInnerJumpActivity();
                    VHomeLog.verbose(TAG, "mNfcControlDialog.setOnDismissListener-finishInnerJumpActivity");
                }
            });
        }
        if (instance.isFinishing() || instance.isDestroyed() || mNfcControlDialog == null) {
            NfcVoiceHelper.finishInnerJumpActivity();
        } else {
            mNfcControlDialog.show();
            VHomeLog.verbose(TAG, "mNfcControlDialog is showing");
            if (mNfcControlTimer != null) {
                mNfcControlTimer.start();
            }
        }
    }

    /**
     * 检测位置权限
     */
    public void checkLocationPermission() {
        // With location service on, requests permission with code 5 and lets onPermissionResult
        // continue; otherwise asks the user to turn the service on.
        if (isDestroyed()) {
            return;
        }
        if (PermissionManager.isLocationServiceEnabled()) {  // 定位服务已开启，请求定位权限
            PermissionManager.requestLocationPermission(InnerJumpActivity.this, 5);
        } else {
            // 请求开启定位服务
            showLocateServiceCloseDialog();
        }
    }

    /**
     * Choosing settings sets mLocateServiceSetting so onResume asks for permission again on
     * return; declining closes. Both the showing and each click are reported.
     */
    private void showLocateServiceCloseDialog() {
        if (isDestroyed()) {
            return;
        }
        cancelDialog(mLocateServiceDialog);
        mLocateServiceDialog = DialogHelper2.createLocateServiceDialog(
                InnerJumpActivity.this, R.string.dialog_locate_service_close_weather_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mLocateServiceDialog);
                        DataReportHelper.reportDialogClick(6, 2);
                        //跳转到系统设置页面
                        mLocateServiceSetting = true;
                        IntentUtils2.gotoLocationSettings(InnerJumpActivity.this, 3);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mLocateServiceDialog);
                        DataReportHelper.reportDialogClick(6, 1);
                        finish();
                    }
                });
        DataReportHelper.reportDialogShow(5, 6);
    }

    /**
     * 位置权限气泡
     */
    private void showLocatePermissionDialog(String permission) {
        // Explains a denied location permission; choosing settings sets mLocationSetting and opens
        // app settings, and both buttons finish the activity.
        if (isDestroyed()) {
            return;
        }
        cancelDialog(mLocatePermissionDialog);
        mLocatePermissionDialog = DialogHelper2.createPermissionDialog(InnerJumpActivity.this, permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(mLocatePermissionDialog);
                DataReportHelper.reportDialogClick(2, 2);
                mLocationSetting = true;
                IntentUtils2.gotoAppSettings(InnerJumpActivity.this);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(mLocatePermissionDialog);
                DataReportHelper.reportDialogClick(2, 1);
                finish();
            }
        });
    }

    /**
     * Fetches device statuses, then on the UI thread reads mDeviceInfo's status. State 0 shows the
     * device-off dialog with its animated image and a two-second auto close; any other state
     * toggles power and shows the success dialog or an error toast followed by closing.
     */
    private void handNfcPowerControl() {
        final DeviceStatusManager.DeviceStatusCallback callback = new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> deviceInfos) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        VHomeLog.debug(TAG, "NFC PPT device control ");
                        //设备的在线离线状态
                        final DeviceStatusManager.StatusInfo status = DeviceStatusManager.getInstance().getDeviceStatusInfo(mDeviceInfo);
                        if (status.state == 0) {
                            //设备状态离线
                            cancelDialog();
                            if (mNfcNoTitleStateDialog == null) {
                                mNfcWriteCommandLayout = new AlertDialogNoTitleStateLayout(InnerJumpActivity.this);
                                mNfcNoTitleStateDialog = DialogHelper2.createViewKnowDialog(InnerJumpActivity.this, mNfcWriteCommandLayout, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mNfcDeviceOffTimer.cancel();
                                        cancelDialog(mNfcNoTitleStateDialog);
                                        finishSelf();
                                    }
                                });
                                ((VDialog) mNfcNoTitleStateDialog).getButton(-2)
                                        .setText(getString(R.string.know_it) + " (2s)");
                                mNfcWriteCommandLayout.setImageViewSrc(R.drawable.network_err);
                                mNfcWriteCommandLayout.setDesText(getString(R.string.nfc_device_off));
                                final Drawable drawable = mNfcWriteCommandLayout.getImageView().getDrawable();
                                if (drawable instanceof Animatable) {
                                    ((Animatable) drawable).start();
                                }
                            } else {
                                mNfcNoTitleStateDialog.show();
                            }
                            mNfcDeviceOffTimer.start();
                        } else {
                            // PowerController receives the status read before the toggle, which
                            // nfcDeviceControlSuccess also uses to word its message.
                            PowerController.setPower(mDeviceInfo, status, new ControlResultListener() {
                                @Override
                                public void onControlResult(int code) {
                                    cancelDialog(mLoadingDialog);
                                    VHomeLog.debug(TAG, "NFC PPT onControlResult code:" + code);
                                    if (code == 200) {
                                        reportNfcData(true);
                                        nfcDeviceControlSuccess(mDeviceInfo, status);
                                    } else if (code == 408) {
                                        ToastUtils.showToast(R.string.request_time_out);
                                    } else if (code == 500) {
                                        ToastUtils.showToast(R.string.net_err);
                                    } else {
                                        ToastUtils.showToast(R.string.other_err);
                                    }
                                    if (code != 200) {
                                        reportNfcData(false);
                                        finishSelf();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
        DeviceStatusManager.getInstance().fetchDeviceStatus(callback);
    }

    /**
     * Posts a prepared message, keeping any messages already pending.
     */
    private void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void sendEmptyMessage(int what) {
        sendEmptyMessageDelayed(what, 0);
    }

    // 发送前先清除所有待处理的消息
    private void sendEmptyMessageDelayed(int what, long delayMillis) {
        // Example: finishSelf(1000) followed by sendEmptyMessage(MSG_VHOME) drops the pending
        // finish, and handleMessage then opens home and finishes itself.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Clears every pending message and posted runnable of mHandler.
     */
    private void removeCallbacksAndMessages() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Must run after mLoadingDialog exists. The first back key press (repeat count 0) finishes the
     * activity, and returning false leaves the dialog's normal key handling in place.
     */
    public void setKeyBackFinishActivity() {
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Shows the IR position guide when IrManager.isBackInfrared is true, at most three times,
     * counted in preferences. The first showing locks the button for two seconds. Example: a
     * stored count of 0 shows with a locked button and stores 1; a count of 3 returns false, so
     * the launch closes.
     */
    private boolean showPositionGuideDialogIfNeed() {
        if (!IrManager.isBackInfrared()) {
            return false;
        }
        int showTime = SharedPreferencesUtils.getInt3("ir_back_position_guide_time", 0);
        if (showTime >= 3) {
            return false;
        }
        VHomeLog.verbose(TAG, "[showPositionGuideDialogIfNeed], times = " + showTime);

        mDialog = DialogHelper2.createIrPositionDialog(this, showTime, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mGuideDialogCountDownTimer != null) {
                    mGuideDialogCountDownTimer.cancel();
                    finishSelf();
                }
            }
        });
        // Dismissing the guide in any way closes the screen.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishSelf();
            }
        });
        VButton button = ((VDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (showTime == 0) { // 第一次显示有点击限制
            mGuideDialogCountDownTimer.start();
            button.setClickable(false);
            button.setTextColor(getColor(R.color.diet_filter_bg_color));
        } else {
            button.setTextColor(BackgroundThemeUtils.getThemeColor());
        }
        SharedPreferencesUtils.putInt3("ir_back_position_guide_time", showTime + 1);

        return true;
    }

    /**
     * Counts down on the guide's positive button, then re-enables it with the plain label and the
     * theme colour.
     */
    private CountDownTimer mGuideDialogCountDownTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mDialog == null) {
                return;
            }
            ((VDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setText(getString(R.string.known_show, "" + (millisUntilFinished / 1000 + 1)));
        }

        @Override
        public void onFinish() {
            VButton button = ((VDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setClickable(true);
            button.setText(getString(R.string.know_it));
            button.setTextColor(BackgroundThemeUtils.getThemeColor());
        }
    };
}
