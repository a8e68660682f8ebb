/*
 * Collects devices the user has not added yet and announces them in one notification.
 * Device-finder SDK callbacks either queue devices in pendingDevices or start a 40-second scan
 * whose results reach foundDevices through onDeviceScanResult. FoundHandler then merges both maps
 * in handleFoundDevices, while scanBleWithAie and scanWifiWithAie handle a single device in
 * handleNotice. Both paths drop devices the logged-in user owns or that isSameDeviceFilter
 * rejects, call sendNotice, and store the notice time that filterLocationAndTime checks.
 * startPluginConn, connectPlugin and requestJudge ask a bound plugin service to judge a BLE
 * device, one request at a time.
 */
package com.vivo.vhome.aiefinddevice;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.DeviceFinder;
import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceService;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.DeviceScanHelper;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.discover.ai.AISdkHelper;
import com.vivo.vhome.notification.NotificationInfo;
import com.vivo.vhome.notification.NotificationSender;
import com.vivo.vhome.PluginConnAidlInterface;
import com.vivo.vhome.PluginConnCallBack;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.TimeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the scan callback of its own DeviceScanHelper, so scan results land in
 * onDeviceScanResult and are read 40 seconds later by FoundHandler.
 */
public class AieFoundDeviceManager implements DeviceScanHelper.ScanCallback2 {
    private static final String TAG = "AieFoundDeviceManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile AieFoundDeviceManager mInstance = null;
    private Context context;
    /**
     * Proxy to the plugin connection service, set in onServiceConnected and reset to null on
     * disconnect. It is null before the first bind completes; startPluginConn then only binds and
     * drops that request.
     */
    private PluginConnAidlInterface judgeService;
    private DeviceScanHelper scanHelper = null;
    private Handler handler;
    /**
     * Devices of the current batch keyed by MAC. The map is cleared when startScan2 begins, filled
     * by onDeviceScanResult, and merged with pendingDevices in handleFoundDevices.
     */
    private Map<String, DeviceInfo> foundDevices = new HashMap<>();
    /**
     * True from startScan2 until FoundHandler handles SCAN_WIFI_COMPLETE, so overlapping
     * startScan2 calls return early instead of restarting the 40-second window.
     */
    private boolean scanning = false;
    /**
     * Guards the plugin judgement: startPluginConn claims it with compareAndSet. It is cleared
     * when the plugin start fails or times out, when a judge callback arrives, when the remote
     * call throws, or through releaseConnecting. While it is set, further startPluginConn calls
     * are dropped.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Set once the plugin has started, so connectPlugin skips starting it again; cleared on plugin
     * error or timeout so the next attempt starts it anew.
     */
    private AtomicBoolean pluginReady = new AtomicBoolean(false);
    /**
     * Scan results, keyed by Bluetooth address, that requestJudge has already reported as
     * supported, so the support report fires once per address until clearResults.
     */
    private HashMap<String, ScanResult> bleResults = new HashMap<>();
    /**
     * Same role as bleResults for requests that ended in onDisconnected, where the unsupported
     * report is sent once per address.
     */
    private HashMap<String, ScanResult> wifiResults = new HashMap<>();
    /**
     * Devices handed in by addPendingDevice from SDK callback threads, keyed by MAC and written
     * only under the instance lock. Entries are not removed here, so each later batch re-evaluates
     * them through the filters.
     */
    private Map<String, DeviceInfo> pendingDevices = new HashMap<>();

    /**
     * Empties both report maps so the support and unsupported reports in requestJudge can fire
     * again for addresses seen before.
     */
    public void clearResults() {
        if (bleResults != null) {
            bleResults.clear();
        }
        if (wifiResults != null) {
            wifiResults.clear();
        }
    }

    /**
     * Keeps judgeService in step with the binding; the proxy arrives asynchronously, after
     * bindJudgeService has already returned.
     */
    private final ServiceConnection judgeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VHomeLog.d(TAG, "JudgeDevice onServiceConnected");
            judgeService = PluginConnAidlInterface.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VHomeLog.d(TAG, "JudgeDevice onServiceDisconnected");
            judgeService = null;
        }
    };

    /**
     * Binds to a service inside this app by class name with BIND_AUTO_CREATE. The return value
     * only says whether binding started, and judgeService stays null until onServiceConnected
     * runs.
     */
    public boolean bindJudgeService() {
        VHomeLog.i(TAG, "bindJudgeDeviceService");
        Intent intent = new Intent();
        intent.setClassName(context, "com.vivo.vhome.pluginConn.PluginConnService");
        return context.bindService(intent, judgeConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first calls getInstance. That thread must already have a Looper or the constructor throws.
     */
    private class FoundHandler extends Handler {

        public FoundHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // End of the 40-second window from startScan2: the scan stops and the helper is
                // released before the batch is evaluated. Scanning is cleared last, so startScan2
                // keeps returning early while this batch is processed.
                case SCAN_WIFI_COMPLETE:
                    VHomeLog.v(TAG, "scan stop FoundHandler");
                    if (scanHelper != null) {
                        scanHelper.stopScan();
                        scanHelper.release();
                    }
                    handleFoundDevices();
                    scanning = false;
                    break;
                // Posted by addPendingDevice; evaluates the batch without touching the running
                // scan or the scanning flag.
                case SHOW_FOUND_DEVICE:
                    handleFoundDevices();
                    break;
            }
        }
    }
    /**
     * Double-checked lazy singleton; only the context passed by the first caller is kept, and
     * later ones are ignored.
     */
    public static AieFoundDeviceManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AieFoundDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new AieFoundDeviceManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 私有函数
     *
     * @param context
     */
    private AieFoundDeviceManager(Context context) {
        // The scan helper gets this object as its callback, and the handler binds to the calling
        // thread's looper, so the first getInstance call decides which thread handles batches.
        scanHelper = new DeviceScanHelper(this, true);
        handler = new FoundHandler();
        this.context = context;
    }

    /**
     * Synchronized together with addPendingDevice and the pending merge, so the scanning check and
     * set cannot interleave. A scan only starts when filterLocationAndTime passes; results collect
     * in foundDevices until the delayed SCAN_WIFI_COMPLETE message evaluates them.
     */
    public synchronized void startScan2() {
        VHomeLog.v(TAG, "[scanWithScanHelper] ");
        if (scanning) {
            return;
        }
        if (!filterLocationAndTime()) {
            return;
        }
        scanning = true;
        foundDevices.clear();
        scanHelper.reset();
        scanHelper.startScan();
        Message msg = handler.obtainMessage(SCAN_WIFI_COMPLETE);
        // 40 * 1000 ms gives a 40-second scan window.
        handler.sendMessageDelayed(msg, 40 * 1000);
    }

    /**
     * Called from thread-pool workers in the SDK callbacks. The first device per MAC is kept and
     * later ones with that MAC are ignored, but every call that passes the gate posts
     * SHOW_FOUND_DEVICE. Each such call therefore triggers a full batch evaluation on the handler
     * thread.
     */
    public synchronized void addPendingDevice(DeviceInfo deviceInfo) {
        VHomeLog.v(TAG, "[showScanDevice] ");
        if (!filterLocationAndTime()) {
            return;
        }
        if (pendingDevices == null) {
            return;
        }
        // A device without a MAC is still stored but never notifies: isUserAddDevice returns false
        // for it, isSameDeviceFilter then also returns false, so it never joins the notice list.
        if (!pendingDevices.containsKey(deviceInfo.getDeviceMac())) {
            pendingDevices.put(deviceInfo.getDeviceMac(), deviceInfo);
        }
        Message msg = handler.obtainMessage(SHOW_FOUND_DEVICE);
        handler.sendMessage(msg);
    }

    /**
     * Single-device path that skips batching: after the time, day and home gate, the device goes
     * straight to handleNotice.
     */
    public void scanBleWithAie(DeviceInfo deviceInfo) {
        VHomeLog.v(TAG, "scanBleWithAIE");
        if (!filterLocationAndTime()) {
            return;
        }
        if (deviceInfo != null) {
            VHomeLog.i(TAG, "[scanBleWithAIE] deviceInfo = " + deviceInfo);
            handleNotice(deviceInfo);
        }
    }

    /**
     * Wi-Fi counterpart of scanBleWithAie, used by onWifiDeviceFound when location permission is
     * missing; it logs the parsed device before the null check.
     */
    public void scanWifiWithAie(DeviceInfo deviceInfo) {
        VHomeLog.v(TAG, "scanWifiWithAIE");
        if (!filterLocationAndTime()) {
            return;
        }
        VHomeLog.v(TAG, "scanWifiWithAIE deviceInfo result:" + deviceInfo);
        if (deviceInfo != null) {
            handleNotice(deviceInfo);
        }
    }

    /**
     * Applies the same two filters as handleFoundDevices to one device and, if it passes, sends a
     * one-item notice. Both shown callers check the device for null before calling.
     */
    private void handleNotice(DeviceInfo deviceInfo) {
        boolean ret = isUserAddDevice(deviceInfo);
        VHomeLog.v(TAG, deviceInfo.getName() + "scanWifiWithAIE isUserAddDevice :" + ret);
        if (ret) {
            //扫描到了用户已经添加的设备，不进行任何操作
            VHomeLog.i(TAG, "isUserAddDevice");
            return;
        }
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        ret = isSameDeviceFilter(deviceInfo);
        VHomeLog.v(TAG, deviceInfo.getName() + "scanWifiWithAIE isSameDeviceFilter :" + ret);
        if (ret) {
            VHomeLog.i(TAG, "isSameDeviceFilter");
            arrayList.add(deviceInfo);
        }
        VHomeLog.v(TAG, "scanWifiWithAIE send notice size :" + arrayList.size());
        if (arrayList.size() > 0) {//有可通知的设备，进行通知栏推送，并且更新隔天的通知时间
            sendNotice(arrayList);
            // Stores the notice time that filterLocationAndTime compares against, so further
            // notices wait for isOlderThanOneDay to accept it. The time is written once the list
            // is non-empty, independent of which channel sendNotice picks.
            VHomeUtils.setAieDeviceNoticeTime(System.currentTimeMillis());
            // Writes the notified devices through DbUtils; isSameDeviceFilter later reads notice
            // rows back by MAC.
            DbUtils.updateAndInsterNoticeDevice(arrayList);
        }

    }
    /*
     * 过滤用户已经添加的设备
     */
    private boolean isUserAddDevice(DeviceInfo deviceInfo) {
        // Returns false, meaning not owned, when the MAC is empty and also when no user is logged
        // in. Only a logged-in user's device table, looked up by open id and MAC, can mark a
        // device as already added.
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDeviceMac())) {
            return false;
        }
        boolean isLogin = AccountManager2.getInstance().isLoggedIn();
        if (isLogin && (null != DbUtils.loadDeviceInfoForMac(AccountManager2.getInstance().getOpenId(), deviceInfo.getDeviceMac()))) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the handler thread. Pending devices are copied in under the instance lock because
     * addPendingDevice writes them under that same lock. putAll lets a pending entry replace a
     * scanned one with the same MAC. Example: the scan finds MACs A and B and pending holds B and
     * C, so A, the pending B, and C are each filtered once.
     */
    private void handleFoundDevices() {
        VHomeLog.v(TAG, "FoundHandler mData.size:" + foundDevices.size());
        synchronized (this) {
            foundDevices.putAll(pendingDevices);
        }
        if (foundDevices.size() > 0) {
            ArrayList<DeviceInfo> arrayList = new ArrayList<>();
            for (Map.Entry<String, DeviceInfo> entry : foundDevices.entrySet()) {
                DeviceInfo deviceInfo = entry.getValue();

                // Owned devices are skipped; the rest must pass isSameDeviceFilter before they
                // join the notice list.
                boolean ret = isUserAddDevice(deviceInfo);
                VHomeLog.v(TAG, deviceInfo.getName() + "isUserAddDevice :" + ret);
                if (ret) {
                    continue;
                }
                ret = isSameDeviceFilter(deviceInfo);
                VHomeLog.v(TAG, deviceInfo.getName() + "isSameDeviceFilter :" + ret);
                if (ret) {
                    arrayList.add(deviceInfo);
                }
            }
            VHomeLog.v(TAG, "send notice size :" + arrayList.size());
            // Same recording steps as handleNotice, but one notice covers the whole filtered list.
            if (arrayList.size() > 0) {//有可通知的设备，进行通知栏推送，并且更新隔天的通知时间
                sendNotice(arrayList);
                VHomeUtils.setAieDeviceNoticeTime(System.currentTimeMillis());
                DbUtils.updateAndInsterNoticeDevice(arrayList);
            }
        }
    }

    /**
     * Builds the SDK callback first, then on a pool thread reads the version code of the package
     * named in the call. At or below the threshold, the FoundDeviceService component is disabled
     * and no callback is registered; above it, the component is enabled and the callback is
     * registered. A missing package gives -1 from getPkgVersionCode, which takes the disable
     * branch.
     */
    public void initFoundDeviceSdk() {

        DeviceFinder.FindCallback callback = new DeviceFinder.FindCallback() {


            @Override
            public void onBtDeviceFound(BluetoothDevice device, ScanResult result, String configUrl) {
                super.onBtDeviceFound(device, result, configUrl);
                VHomeLog.i(TAG, "ble device found : " + device + ", result = " + result + ", config = " + configUrl);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = BleDeviceScanner.getInstance().parseAdData(result, true, 1);
                        if (deviceInfo != null) {
                            addPendingDevice(deviceInfo);
                        }
                        DataReportHelper.reportAIEScanDevice(deviceInfo);
                    }
                }, 0);
            }

            @Override
            public void onWifiDeviceFound(android.net.wifi.ScanResult result, String configUrl) {
                super.onWifiDeviceFound(result, configUrl);
                VHomeLog.i(TAG, "wifi device found :   result = " + result + ", config = " + configUrl);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = WifiDeviceScanner.getInstance().parseWifiData(result);
                        // When the catalog lacks the class locally, initWifiDevice returns before
                        // the server query answers, so the fields it copies may be set only after
                        // the calls below have run.
                        initWifiDevice(deviceInfo);
                        if(PermissionManager.isLocationGranted()) {
                            startScan2();
                        } else {
                            scanWifiWithAie(deviceInfo);
                        }
                        DataReportHelper.reportAIEScanDevice(deviceInfo);
                    }
                }, 0);
            }

            // A lost BLE device is handled exactly like a found one: parsed on a pool thread and
            // queued as pending.
            @Override
            public void onBtDeviceLost(BluetoothDevice device, ScanResult result, String configUrl) {
                super.onBtDeviceLost(device, result, configUrl);
                VHomeLog.i(TAG, "ble device update : " + device + ", result = " + result + ", config = " + configUrl);
                ThreadPoolManager.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = BleDeviceScanner.getInstance().parseAdData(result, true, 1);
                        if (deviceInfo != null) {
                            addPendingDevice(deviceInfo);
                        }
                        DataReportHelper.reportAIEScanDevice(deviceInfo);
                    }

                }, 0);
            }
        };
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int connbaseVersionCode = getPkgVersionCode("com.vivo.connbase");
                VHomeLog.i(TAG, "connbaseVersionCode :" +connbaseVersionCode);
                if (connbaseVersionCode <= 2051) {
                    VHomeLog.i(TAG, "FoundDeviceService disable");
                    setServiceEnabled(FoundDeviceService.class, false);
                } else {
                    VHomeLog.i(TAG, "FoundDeviceService enable");
                    setServiceEnabled(FoundDeviceService.class, true);
                    DeviceFinder.create(context).setCallback(callback);
                }
            }
        }, 0);

    }
    /**
     * Resolves the manufacturer code to a manufacturer id through the local manufacturer table. It
     * then copies kind, feature support, class name and manufacturer name from the first catalog
     * device with the same manufacturer id and class id. A null device, an unknown code or an
     * empty id ends the method with the device unchanged.
     */
    private void initWifiDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        VHomeLog.i(TAG, "[initWifiDevice] parseWifiData:" + deviceInfo);
        String manuCode = deviceInfo.getManufacturerCode();
        ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithCode(manuCode);
        if (manufacturerInfo == null) {
            VHomeLog.i(TAG, "[initWifiDevice] manufacturerInfo null." + manuCode);
            return;
        }
        final String manufacturerId = manufacturerInfo.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.i(TAG, "[initWifiDevice] manufacturerInfo manufacturerId:" + manufacturerId);
            return;
        }
        final long classId = deviceInfo.getClassId();
        // The id is set before the catalog lookup, so the device keeps it even if no template is
        // found.
        deviceInfo.setManufacturerId(manufacturerId);
        ArrayList<DeviceInfo> list = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
        if (list == null || list.size() == 0) {
            VHomeLog.v(TAG, "[initWifiDevice] local not support:" + deviceInfo);
            // No local template: the product list is fetched from the server into syncList. Only a
            // response code of 200 leads to syncing the local catalog and repeating the lookup;
            // any other code, or a sync that returns false, leaves the device without template
            // fields.
            ArrayList syncList = new ArrayList();
            RequestHelper.queryProducts(syncList, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    boolean syncLocalDevice = false;
                    if (code == 200) {
                        ArrayList<DeviceInfo> localList = DbUtils.loadLocalDeviceList();
                        syncLocalDevice = DbUtils.syncLocalDevice(localList, syncList);
                    }
                    ArrayList<DeviceInfo> syncedList = null;
                    if (syncLocalDevice) {
                        syncedList = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
                    }
                    if (syncedList == null || syncedList.size() == 0) {
                        VHomeLog.v(TAG, "[initWifiDevice] local not support.");
                    } else {
                        DeviceInfo templete = syncedList.get(0);
                        if (templete != null) {
                            deviceInfo.setKind(templete.getKind());
                            deviceInfo.setFeatureSupport(templete.getFeatureSupport());
                            deviceInfo.setClassName(templete.getClassName());
                            deviceInfo.setManufacturerName(templete.getManufacturerName());
                        }
                    }
                }
            });
            return;
        }

        DeviceInfo templete = list.get(0);
        if (templete != null) {
            deviceInfo.setKind(templete.getKind());
            deviceInfo.setFeatureSupport(templete.getFeatureSupport());
            deviceInfo.setClassName(templete.getClassName());
            deviceInfo.setManufacturerName(templete.getManufacturerName());
        }
    }

    @Override
    public void onDeviceScanResult(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo.getDeviceMac())) {
            return;
        }

        if (!foundDevices.containsKey(deviceInfo.getDeviceMac())) {
            foundDevices.put(deviceInfo.getDeviceMac(), deviceInfo);
        }
    }

    @Override
    public void onDeviceNotFound() {

    }


    /**
     * Passes DONT_KILL_APP, so changing the state does not stop this app's process.
     */
    private void setServiceEnabled(Class<?> cls, boolean isEnabled) {
        PackageManager pm = VHomeApplication.getInstance().getPackageManager();
        ComponentName componentName = new ComponentName(VHomeApplication.getInstance(), cls);
        // An explicit ENABLED or DISABLED state overrides the manifest's default in both
        // directions.
        int enabled = isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        pm.setComponentEnabledSetting(componentName,
                enabled,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns -1 when the package is not installed or the lookup throws, so callers see it as
     * lower than any real version code.
     */
    private int getPkgVersionCode(String pkgName) {
        PackageManager pm = VHomeApplication.getInstance().getPackageManager();
        PackageInfo pkgInfo = null;
        int ver = -1;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, 0);
            ver = pkgInfo.versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            VHomeLog.e(TAG, "getPkgVersionCode: NameNotFound,pkgName=" + pkgName);
        }catch(Exception e) {
            VHomeLog.e(TAG, "getPkgVersionCode: Exception, pkgName=" + pkgName);
        }
        return ver;
    }

    /**
     * Three gates in order, each returning false on failure. The current time must be in
     * TimeUtils' 18–24 range, isOlderThanOneDay must accept the last stored notice time, and
     * AISdkHelper must report the user at home. Example: at 17:00 the method returns false without
     * reading the stored time or asking about home.
     */
    private boolean filterLocationAndTime() {
        boolean isTime = TimeUtils.isWithinTimeRange(18, 24);
        if (!isTime) {
            VHomeLog.v(TAG, "[filterLocationAndTime] CurrentInTime not in 18-24:");
            return false;
        }
        //距离上次通知没超过一天，返回false
        boolean isOverDay = TimeUtils.isOlderThanOneDay(VHomeUtils.getAieDeviceNoticeTime());
        VHomeLog.v(TAG, "[filterLocationAndTime] isOverDay:" + isOverDay);
        if (!isOverDay) {
            return false;
        }
        //判断是否在家
        boolean isAtHome = AISdkHelper.isAtHome();
        VHomeLog.v(TAG, "[filterLocationAndTime] isAtHome:" + isAtHome);
        if (!isAtHome) {
            return false;
        }

        return true;
    }

    /**
     * True means the device may be notified. No MAC gives false, and a MAC with no notice row
     * gives true, as for a first sighting. With rows, only the first counts: it needs fewer than 2
     * notices and must be older than seven days by TimeUtils. Example: count 1 and a last notice
     * eight days back give true; count 2 gives false however old the row is.
     */
    private boolean isSameDeviceFilter(DeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.getDeviceMac())) {
            return false;
        }
        List<NoticeDevice> list = DbUtils.queryNoticeDevicesOfMac(deviceInfo.getDeviceMac());
        if (list != null && list.size() > 0) {
            NoticeDevice noticeDevice = list.get(0);
            VHomeLog.v(TAG, "NoticeCount :" + noticeDevice.getNoticeCount());
            VHomeLog.v(TAG, "isOverWeek :" + TimeUtils.isOlderThanSevenDays(noticeDevice.getTime()));
            if (noticeDevice.getNoticeCount() < 2 && TimeUtils.isOlderThanSevenDays(noticeDevice.getTime())) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /*
     配网通知处理
     */
    private static final int SCAN_WIFI_COMPLETE = 1;
    /**
     * SCAN_WIFI_COMPLETE is posted with a 40-second delay by startScan2; SHOW_FOUND_DEVICE is
     * posted at once by addPendingDevice.
     */
    private static final int SHOW_FOUND_DEVICE = 2;

    /**
     * The title carries the device count. The body names one device, two devices, or the first
     * three when there are three or more. Example: five devices give a title with 5 and a body
     * listing the first three names.
     */
    public void sendNotice(ArrayList<DeviceInfo> deviceInfo) {
        if (deviceInfo == null || deviceInfo.size() < 1) {
            return;
        }
        String title = context.getString(R.string.find_device_aie, deviceInfo.size());
        StringBuffer sb = new StringBuffer();
        if (deviceInfo.size() == 1) {
            sb.append(deviceInfo.get(0).getName());
        } else if (deviceInfo.size() >= 3) {
            sb.append(context.getString(R.string.find_device_list, deviceInfo.get(0).getName(), deviceInfo.get(1).getName(), deviceInfo.get(2).getName()));
        } else if (deviceInfo.size() == 2) {
            sb.append(context.getString(R.string.find_device_two, deviceInfo.get(0).getName(), deviceInfo.get(1).getName()));
        }
        Intent contentIntent;

        // Several devices open DeviceAddActivity with the whole list and an rs extra of 13; a
        // single device opens the main activity with just that device.
        if (deviceInfo.size() > 1) {
            contentIntent = new Intent(AppContextHolder.appContext, DeviceAddActivity.class);
            contentIntent.putExtra("serializable", deviceInfo);
            contentIntent.putExtra("rs", 13);
            contentIntent.putExtra("iot_app_from", "AIE_DEVICE");
        } else {
            contentIntent = new Intent(AppContextHolder.appContext, VHomeMainActivity.class);
            contentIntent.putExtra("serializable", deviceInfo.get(0));
            contentIntent.putExtra("iot_app_from", "AIE_DEVICE");
        }
        NotificationSender sender = new NotificationSender(AppContextHolder.appContext);
        NotificationInfo info = new NotificationInfo(title, sb);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later notice aimed at the same activity
        // replaces the extras of the earlier pending intent. FLAG_IMMUTABLE states the mutability
        // that newer Android versions require.
        info.pendingIntent = PendingIntent.getActivity(AppContextHolder.appContext, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From 18 to 22 the device_info channel is used, and from 22 to 24 a silent channel.
        // Outside both windows nothing is posted and nothing is reported.
        if (TimeUtils.isWithinTimeRange(18, 22)) {
            info.channelId = "device_info";
            info.channelName = NotificationSender.CHANNEL_NAME;
            info.setHighPriority(false);
            sender.sendNotification(info);
            DataReportHelper.reportAIESendNotice(deviceInfo);
        } else if (TimeUtils.isWithinTimeRange(22, 24)) {
            info.channelId = "VHOME_SILENT";
            info.channelName = "\u8bbe\u5907\u63a8\u9001\u6d88\u606f-\u9759\u9ed8";
            info.setHighPriority(true);
            sender.sendNotification(info);
            DataReportHelper.reportAIESendNotice(deviceInfo);
        }
    }

    /**
     * Two routes. If the name equals the plugin name literal, or mode is not 1, the device takes
     * its MAC from the scan's device address, falling back to the device name when that is empty,
     * and goes to the plugin judge; in mode 1 an already-added device stops here. Otherwise the
     * device is evaluated directly by scanBleWithAie, and only when location permission is
     * missing. Example: mode 2 with any name always takes the judge route.
     */
    public void startPluginConn(ScanResult scanResult, String name, DeviceInfo deviceInfo, int mode) {
        if (deviceInfo == null) {
            VHomeLog.i(TAG, "[startPluginConn]device info is null");
            return;
        }
        if (TextUtils.equals(name, "haier") || mode != 1) {
            deviceInfo.setDeviceMac(scanResult.getDevice().getAddress());
            if (TextUtils.isEmpty(deviceInfo.getDeviceMac())) {
                deviceInfo.setDeviceMac(scanResult.getDevice().getName());
            }
            if (mode == 1 && isUserAddDevice(deviceInfo)) {
                return;
            }

            VHomeLog.i(TAG, "mInterface = " + (judgeService == null ? "null" : "not null"));
            // Without a bound service the request is dropped after starting a bind. With one,
            // compareAndSet lets only one caller proceed while a judgement is in flight, and the
            // others return silently.
            if (judgeService != null) {
                boolean isVlue = connecting.compareAndSet(false, true);
                if(isVlue) {
                    VHomeLog.i(TAG, "mLock = " + connecting.get());
                    connectPlugin(scanResult, deviceInfo, mode);
                }

            } else {
                bindJudgeService();
            }
        } else {
            if(!PermissionManager.isLocationGranted()) {
                scanBleWithAie(deviceInfo);
            }
        }

    }

    /**
     * Starts the plugin only while pluginReady is false. Its success callback marks it ready and
     * sends the judge request; error or timeout clears both flags so a later startPluginConn can
     * retry from the start.
     */
    public void connectPlugin(ScanResult scanResult, DeviceInfo deviceInfo, int mode){

        if (!pluginReady.get()) {
            PluginSdkManager.getInstance().startSelfFoundPlugin("haier", new IVOptCallback() {
                @Override
                public void onSccuess(int i, String s) {
                    VHomeLog.i(TAG, "[loadStartSelfFoundPlugin] success");
                    pluginReady.set(true);
                    requestJudge(scanResult, deviceInfo,mode);

                }

                @Override
                public void onError(int i, String s) {
                    VHomeLog.w(TAG, "[startPluginConn] error with: " + i + ", " + s);
                    pluginReady.set(false);
                    connecting.set(false);

                }

                @Override
                public void onTimeout(int i, String s) {
                    VHomeLog.w(TAG, "[startPluginConn] timeout with: " + i + ", " + s);
                    pluginReady.set(false);
                    connecting.set(false);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } else {
            requestJudge(scanResult, deviceInfo, mode);
        }
    }

    @SuppressLint("MissingPermission")
    public void requestJudge(ScanResult scanResult, final DeviceInfo deviceInfo, final int mode) {
        try {
            if (judgeService != null) {
                    Bundle testData = new Bundle();
                    testData.putParcelable("scanResult", scanResult);
                    // Binder.getCallingPid returns this process's own pid when the thread is not
                    // handling an incoming binder call.
                    int pid = Binder.getCallingPid();
                    VHomeLog.i(TAG, "pid = " + pid);
                    judgeService.connect(pid, "haier", testData, new PluginConnCallBack.Stub() {
                        @Override
                        public void onConnected(int errorNo, String msg) {
                            VHomeLog.i(TAG, "success with msg: " + msg);
                            DeviceInfo device = deviceInfo;
                            try {
                                // A non-empty product_code replaces the device with the catalog
                                // entry for the plugin name and that code, tagged with the plugin
                                // name as manufacturer code and class id 1. Mode 2 shows it
                                // through BleDeviceScanner, and the support report fires once per
                                // Bluetooth address.
                                JSONObject object = new JSONObject(msg);
                                String productCode = object.optString("product_code");
                                String deviceName = object.optString("device_name");
                                VHomeLog.i(TAG, "productCode = " + productCode + ", deviceName = " + deviceName);
                                if (!TextUtils.isEmpty(productCode)) {
                                    device = DbUtils.loadDeviceListBySeries("haier", productCode);
                                    device.setManufacturerCode("haier");
                                    device.setClassId(1L);
                                    if (mode == 2) {
                                        BleDeviceScanner.getInstance().showFoundDevice(device);
                                    }
                                    if (scanResult != null && scanResult.getDevice() != null && !bleResults.containsKey(scanResult.getDevice().getAddress())) {
                                        bleResults.put(scanResult.getDevice().getAddress(), scanResult);
                                        DataReportHelper.reportDiscoverDeviceIsSupport(device.getManufacturerId(), device.getManufacturerName(), 2, scanResult.getDevice().getName(), true, "");
                                    }
                                }
                            } catch (JSONException e) {
                                VHomeLog.i(TAG, "[isThirdPartyDeviceSupportVivo] e: " + e);
                            } finally {
                                // Runs on every outcome of this callback. Mode 1 evaluates the
                                // device: the catalog one if a product code was found, otherwise
                                // the original. Connecting is always released.
                                if (mode == 1) {
                                    scanBleWithAie(device);
                                }
                                connecting.set(false);
                            }
                        }

                        @Override
                        public void onDisconnected(int errorNo, String msg) {
                            // Releases the lock first, then reports the device as unsupported once
                            // per address, with the service's message as the reason.
                            VHomeLog.w(TAG, "error! " + msg);
                            connecting.set(false);
                            if (deviceInfo != null && scanResult != null && scanResult.getDevice() != null && !wifiResults.containsKey(scanResult.getDevice().getAddress())) {
                                wifiResults.put(scanResult.getDevice().getAddress(), scanResult);
                                DataReportHelper.reportDiscoverDeviceIsSupport(deviceInfo.getManufacturerId(), deviceInfo.getManufacturerName(), 2, scanResult.getDevice().getName(), false, msg);
                            }

                        }

                    });
            }
        } catch (Exception e) {
            // A failing remote call, such as one to a dead service, releases the lock so later
            // requests are not blocked.
            VHomeLog.w(TAG, "[isThirdPartyDeviceSupportVivo]e: " + e);
            connecting.set(false);
        }
    }

    /**
     * Overrides the flag connectPlugin checks; passing false makes the next request start the
     * plugin again.
     */
    public void setPluginReady(boolean isReady) {
        pluginReady.set(isReady);
    }
    /**
     * Releases the lock only if it is held; it has no effect when no judgement is in flight.
     */
    public void releaseConnecting() {
        connecting.compareAndSet(true, false);
    }
}
