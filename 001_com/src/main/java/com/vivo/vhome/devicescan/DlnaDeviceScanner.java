/*
 * Finds DLNA screen-cast devices and starts casting by binding to an AIDL service that lives in
 * another package. startDlnaScan binds on the main handler and schedules stopScan. On connect, the
 * legacy path loads the service's device list into DeviceStatusManager and RxBus, while the newer
 * path, chosen from the server's manifest metadata, resumes a pending cast. castScreenWithIp and
 * castScreenWithMac store the target in castIp or castMac and bind if needed, so the target must
 * be set before the connection callback runs. A MAC cast shows a progress dialog with a 45-second
 * timer that ends on the connect result or on a failure dialog.
 */
package com.vivo.vhome.devicescan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upnpserver.aidl.DeviceInfo;
import com.vivo.upnpserver.aidl.DeviceListListener;
import com.vivo.upnpserver.aidl.DeviceStatusController;
import com.vivo.upnpserver.aidl.JoviDeviceInfo;
import com.vivo.upnpserver.aidl.JoviDeviceListListener;
import com.vivo.upnpserver.aidl.JoviNfcConnInfo;
import com.vivo.upnpserver.aidl.NfcConnectListener;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceFoundInfo;
import com.vivo.vhome.devicescan.broadcast.NetworkConnectChangedReceiver;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 描述：用于扫描无线投屏设备
 */
public class DlnaDeviceScanner {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    public static volatile DlnaDeviceScanner instance;
    /**
     * The application context, used for binding, resources and receivers, so it is not tied to any
     * one activity.
     */
    private Context context;
    /**
     * Bound to the main looper, so device-list updates and RxBus events posted through it run on
     * the main thread; stopScan clears every pending callback on it, including the scan timeout.
     */
    private Handler handler;
    /**
     * Binder proxy to the server; null means not bound, and bindService checks this to avoid a
     * second bind.
     */
    private DeviceStatusController upnpService;
    /**
     * Activity that hosts the progress and failure dialogs of a MAC cast, set by
     * castScreenWithMac; the failure dialog is skipped while it is null or finishing.
     */
    private Activity activity = null;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * 45 * 1000 = 45000 ms to wait for a connect result before the failure dialog appears.
     */
    private int timeoutMillis = 45 * 1000;
    private Dialog castingDialog;
    private Dialog castFailDialog;

    /**
     * Pending cast target, read by onServiceConnected and queryUpnpServer to resume a cast once
     * binding finishes; each cast method clears both targets before setting its own.
     */
    private String castIp;
    private String castMac;
    /**
     * Device passed to DataReportHelper when the MAC connect result comes back in nfcConnListener.
     */
    private com.vivo.vhome.db.DeviceInfo castDevice;
    /**
     * True while deviceListListener is registered with the server, so unregisterDeviceListener
     * skips the remote call when there is nothing to remove.
     */
    private boolean deviceListenerRegistered;

    /**
     * Legacy-path callback, registered in onServiceConnected only when isLegacyUpnp is true; its
     * methods run on binder threads.
     */
    private DeviceListListener deviceListener = new DeviceListListener.Stub() {
        @Override
        public void onDeviceAdded(DeviceInfo deviceInfo) throws RemoteException {
            VHomeLog.logErrorWithTag("DlnaDeviceScanner", " onDeviceAdd deviceName=" +
                    deviceInfo.getDeviceName() + " deviceUid=" + deviceInfo.getUid());
            // Moves the conversion onto the main thread, so additions and removals from this
            // listener reach DeviceStatusManager in the order the server sent them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addDiscoveredDevice(deviceInfo);
                }
            });
        }

        @Override
        public void onDeviceRemoved(DeviceInfo deviceInfo) throws RemoteException {
            VHomeLog.logErrorWithTag("DlnaDeviceScanner", " onDeviceRemove deviceName=" +
                    deviceInfo.getDeviceName() + ";deviceUid=" + deviceInfo.getUid());
            // Builds a record shaped like the one addDiscoveredDevice makes, with the uid as mac,
            // so removeDlnaDevice receives the same field values that were added.
            final com.vivo.vhome.db.DeviceInfo deviceInfo2 = new com.vivo.vhome.db.DeviceInfo();
            deviceInfo2.setDeviceMac(deviceInfo.getUid());
            deviceInfo2.setName(deviceInfo.getDeviceName());
            deviceInfo2.setManufacturerId("-1");
            deviceInfo2.setFeatureSupport(0);
            deviceInfo2.setNetworkConfigMode(-1);
            deviceInfo2.setRoomId(0);
            deviceInfo2.setRoomName(context.getResources().getString(R.string.room_default));
            deviceInfo2.setLocal(false);
            DeviceFoundInfo deviceFoundInfo = new DeviceFoundInfo();
            deviceFoundInfo.setAddBtn(context.getResources().getString(R.string.use_immediately));
            deviceFoundInfo.setDialogText(context.getResources().getString(R.string.device_dlna_find_msg, deviceInfo2.getName()));
            deviceInfo2.setDeviceFoundInfo(deviceFoundInfo);
            // Removal is posted to the main thread for the same ordering reason as onDeviceAdded.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceStatusManager.getInstance().removeDlnaDevice(deviceInfo2);
                }
            });
        }
    };

    /**
     * Callback for the bind made in bindService; it decides between the legacy device list and
     * resuming a pending cast.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            upnpService = DeviceStatusController.DeviceStatusControllerStub.asInterface(service);
            VHomeLog.logInfo("DlnaDeviceScanner", "onServiceConnected");
            try {
                // With both targets set and the service reporting not connected, the UPnP app is
                // opened instead, and no listener or list query follows.
                if (!upnpService.isConnected() && !TextUtils.isEmpty(castIp) && !TextUtils.isEmpty(castMac)) {
                    openUpnpApp(context);
                    return;
                }
            } catch (RemoteException e) {
                VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "[getNetworkAccess] e:", e);
            }
            // On the newer interface the legacy deviceListener is never registered;
            // queryUpnpServer only acts on a pending cast target.
            if (!isLegacyUpnp()) {
                queryUpnpServer();
                return;
            }
            try {
                // Registering before taking the snapshot means devices that appear after
                // getDeviceList still arrive through onDeviceAdded.
                upnpService.registerDeviceInfoListener(deviceListener);
                final List<DeviceInfo> deviceInfos = upnpService.getDeviceList();
                VHomeLog.logErrorWithTag("DlnaDeviceScanner", " onServiceConnected deviceInfos " + deviceInfos);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared first so devices from an earlier binding do not
                        // linger; each entry is then converted on HeavyWorkerThread, so RxBus
                        // events may come out of list order.
                        DeviceStatusManager.getInstance().clearDlnaDevices();
                        if (deviceInfos != null && deviceInfos.size() > 0) {
                            for (int i = 0; i < deviceInfos.size(); i++) {
                                addDeviceInBackground(deviceInfos.get(i));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "  onServiceConnected exception:", e);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            VHomeLog.logInfo("DlnaDeviceScanner", "onServiceDisconnected ");
            // 如果service断开连接，扫描回来的数据将不再有效
            if (upnpService != null) {
                try {
                    // Only the legacy path registered deviceListener, so only it is unregistered
                    // here.
                    if (isLegacyUpnp()) {
                        upnpService.unregisterDeviceInfoListener(deviceListener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // The proxy is dropped even if unregistering threw, so the next bindService
                    // binds again.
                    upnpService = null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceStatusManager.getInstance().clearDlnaDevices();
                        }
                    });
                }
            }
        }
    };

    /**
     * Newer-path listener, registered by registerDeviceListener when castIp was not yet in the
     * server's list; every update is scanned for that IP.
     */
    private JoviDeviceListListener deviceListListener = new JoviDeviceListListener.Stub() {
        @Override
        public void onJoviDeviceListChanged(List<JoviDeviceInfo> deviceInfos) throws RemoteException {
            // An empty update is ignored and the listener stays registered, waiting for a later
            // list.
            if (CollectionUtils.isCollectionEmpty(deviceInfos)) {
                VHomeLog.logErrorWithTag("DlnaDeviceScanner", "[onDeviceListUpdate] deviceInfos null");
                return;
            }
            for (JoviDeviceInfo deviceInfo : deviceInfos) {
                VHomeLog.logErrorWithTag("DlnaDeviceScanner", "[onDeviceListUpdate] deviceInfos = " + deviceInfo);
                if (TextUtils.equals(castIp, deviceInfo.getDeviceIp())) {
                    // forwardUpnpAppWithIp unregisters this listener first, so at most one match
                    // leads to a connect.
                    forwardUpnpAppWithIp(deviceInfo);
                    break;
                }
            }
        }
    };

    /**
     * Receives the result of a MAC connect; registered in forwardUpnpAppWithMac just before
     * connectDevice.
     */
    private NfcConnectListener nfcConnListener = new NfcConnectListener.Stub() {

        @Override
        public void onConnect(final JoviNfcConnInfo info) throws RemoteException {
            // The timer is cancelled first so its task cannot also show the failure dialog once a
            // result has arrived.
            cancelCastTimeout();
            dismissCastingDialog();
            VHomeLog.logDebug("DlnaDeviceScanner", "[onConnectResult], info = " + info.getMacAddress() + ", 2 = " + info.getConnStatus());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status 0 reports a successful call-service; 1 reports failure, shows the
                    // failure dialog and a long toast; 2 shows the repeat-connection toast; any
                    // other value only closes the timer and dialog.
                    if (info.getConnStatus() == 0) {
                        DataReportHelper.reportCallService(true, castDevice);
                        DataReportHelper.reportScreenCastResult(1, 2);
                    } else if (info.getConnStatus() == 1) {
                        DataReportHelper.reportCallService(false, castDevice);
                        showCastFailureDialog();
                        DataReportHelper.reportScreenCastResult(2, 2);
                        Toast.makeText(context, context.getString(R.string.nfc_mac_castscreen_fail), Toast.LENGTH_LONG).show();

                    } else if (info.getConnStatus() == 2) {
                        DataReportHelper.reportScreenCastResult(1, 2);
                        Toast.makeText(context, context.getString(R.string.repeat_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };

    /**
     * Private so instances come only from getInstance; the handler uses the main looper whatever
     * thread first calls getInstance.
     */
    private DlnaDeviceScanner() {
        handler = new Handler(Looper.getMainLooper());
        context = VHomeApplication.getInstance();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check stops two threads both creating an instance.
     */
    public static DlnaDeviceScanner getInstance() {
        if (instance == null) {
            synchronized (DlnaDeviceScanner.class) {
                if (instance == null) {
                    instance = new DlnaDeviceScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 开始局域网搜索设备
     */
    public synchronized void startDlnaScan(final int timeout) {
        // The timeout check runs inside the posted task, so a non-positive timeout posts work that
        // does nothing. For startDlnaScan(10000), the service is bound and stopScan runs 10 s
        // later unless an earlier stopScan removed that callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (timeout <= 0) {
                    return;
                }
                VHomeLog.logDebug("DlnaDeviceScanner", "startDlnaDeviceScan");
                bindService();
                // 超时启动
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                    }
                }, timeout);
            }
        });
    }

    /**
     * 停止局域网搜索设备
     */
    public synchronized void stopScan() {
        VHomeLog.logDebug("DlnaDeviceScanner", "DLNAstopScanning");
        // 退出时，不再监听service连接后的回调，移除已经发送的消息
        handler.removeCallbacksAndMessages(null);
        // This post is queued after removeCallbacksAndMessages, so it survives the clear it
        // follows.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The event carries a null device and codes 3, 2, unlike the per-device event with
                // code 0 posted by addDiscoveredDevice.
                RxBus.getInstance().post(new DevScanEvent(null, 3, 2));
            }
        });
    }

    /**
     * 连接service
     */
    public synchronized void bindService() {
        // Below the SDK check nothing binds, so casts that wait on bindService go no further.
        if (!isSdkSupported()) {
            return;
        }

        VHomeLog.logInfo("DlnaDeviceScanner", "bindService mVirtualButtonConnection " + serviceConnection + "; mIService " + upnpService);
        // Binding only when no proxy is held; the DLNA list is cleared beforehand so the fresh
        // connection starts from an empty list.
        if (serviceConnection != null && upnpService == null) {
            DeviceStatusManager.getInstance().clearDlnaDevices();

            Intent intent = new Intent();
            intent.setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.aidl.AIDLDeviceService");
            // BIND_AUTO_CREATE starts the service if it is not already running.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 取消连接service
     */
    public synchronized void unbindService() {
        if (!isSdkSupported()) {
            return;
        }

        VHomeLog.logDebug("DlnaDeviceScanner", "unbindService");

        // The list is cleared even when no binding exists.
        DeviceStatusManager.getInstance().clearDlnaDevices();

        if (serviceConnection != null && upnpService != null) {
            try {
                // Both newer-path listeners are removed before unbinding; a failure here is caught
                // so the unbind below still runs.
                unregisterDeviceListener();
                upnpService.unregisterDeviceEventListener(nfcConnListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A separate try ensures unbinding is attempted even if unregistering threw, and
                // the finally always drops the proxy.
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                upnpService = null;
            }
        }
    }

    /**
     * Converts a server DeviceInfo into the app's db DeviceInfo, storing the DLNA uid as the mac,
     * with manufacturer "-1", network mode -1, the default room and local set to false. It adds
     * the record to DeviceStatusManager and then posts the found event on the main thread. It is
     * called on the main thread from onDeviceAdded and on HeavyWorkerThread from
     * addDeviceInBackground.
     */
    private void addDiscoveredDevice(DeviceInfo deviceInfo) {
        final com.vivo.vhome.db.DeviceInfo device = new com.vivo.vhome.db.DeviceInfo();
        device.setDeviceMac(deviceInfo.getUid());//dlna device uuid
        device.setName(deviceInfo.getDeviceName());
        device.setManufacturerId("-1");
        device.setFeatureSupport(0);
        device.setNetworkConfigMode(-1);
        device.setRoomId(0);
        device.setRoomName(context.getResources().getString(R.string.room_default));
        device.setLocal(false);

        // 添加发现信息
        DeviceFoundInfo deviceFoundInfo = new DeviceFoundInfo();
        deviceFoundInfo.setAddBtn(context.getResources().getString(R.string.use_immediately));
        deviceFoundInfo.setDialogText(context.getResources().getString(R.string.device_dlna_find_msg, device.getName()));
        device.setDeviceFoundInfo(deviceFoundInfo);

        DeviceStatusManager.getInstance().addDlnaDevice(device);
        VHomeLog.logInfo("DlnaDeviceScanner", "device post " + device.getDeviceMac());
        // 抛出局域网设备发现, 主线程抛出
        handler.post(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new DevScanEvent(device, 3, 0));
            }
        });
    }

    /**
     * Null entries in the server's list are skipped rather than converted.
     */
    private void addDeviceInBackground(final DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                addDiscoveredDevice(deviceInfo);
            }
        });
    }

    /**
     * Asks the server to connect the given uuid only while bound and the binder is alive;
     * otherwise it silently does nothing, and any exception is only printed.
     */
    public void setCurrentDevice(String uuid) {
        // 向upnpserver发送信息，让upnpserver连接指点的upnp设备
        try {
            if (upnpService != null && upnpService.asBinder().isBinderAlive()) {
                VHomeLog.logInfo("DlnaDeviceScanner", "setCurrentDevice; uuid= " + uuid);
                upnpService.connectDevice(uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-null only while registered; registerNetworkReceiver checks it so the receiver is never
     * registered twice.
     */
    private NetworkConnectChangedReceiver networkReceiver;

    public void registerNetworkReceiver() {
        // Only the legacy path listens for Wi-Fi network state changes.
        if (!isLegacyUpnp() || networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter wifiState = new IntentFilter();
        wifiState.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(networkReceiver, wifiState);
    }

    public void unregisterNetworkReceiver() {
        if (!isLegacyUpnp()) {
            return;
        }
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            // Nulling the field lets registerNetworkReceiver register again later.
            networkReceiver = null;
        }
    }

    public void stopCastScreen() {
        if (!isSdkSupported()) {
            return;
        }

        try {
            // release is sent only while bound with a live binder.
            if (upnpService != null && upnpService.asBinder().isBinderAlive()) {
                upnpService.release();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isSdkSupported() {
        // 安卓8.1及以上版本，才支持投屏
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

    /**
     * 比较老版本  dlna 方案
     */
    public boolean isLegacyUpnp() {//老版本的
        // Legacy whenever supportsNewIot is false, which includes the server package being absent.
        return !supportsNewIot();
    }

    /**
     * Reads the integer meta-data "isSupportNewIot" from the server's manifest; Bundle.getInt
     * returns 0 for a missing key, so a missing key counts as unsupported, and so does any
     * exception, such as the package not being installed.
     */
    public boolean supportsNewIot() {//com.vivo.upnpserver
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.vivo.upnpserver", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                int versionCode = applicationInfo.metaData.getInt("isSupportNewIot");
                return versionCode > 0;
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "supportCurrentHeart, e = ", e);
        }
        return false;
    }

    /**
     * Same meta-data with a threshold of 2: a value of 1 passes supportsNewIot but fails here, so
     * castScreenWithMac opens the UPnP app instead. Only NameNotFoundException is caught.
     */
    public boolean supportsMacCastScreen() { //以mac的方式，连接投影仪投屏。 老版本的是走网络连接IP
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    "com.vivo.upnpserver", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                int versionCode = applicationInfo.metaData.getInt("isSupportNewIot");
                return versionCode >= 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "supportMacCastcreen, e = ", e);
        }
        return false;
    }

    /**
     * Threshold 3: a value of 2 supports MAC casting but fails here, so castScreenWithIp falls
     * back to opening the UPnP app.
     */
    public boolean supportsDlnaScreen() {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    "com.vivo.upnpserver", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                int versionCode = applicationInfo.metaData.getInt("isSupportNewIot");
                return versionCode >= 3;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "supportMacCastcreen, e = ", e);
        }
        return false;
    }

    /**
     * 打开UPNP app
     *
     * @param context
     */
    public void openUpnpApp(Context context) {
        // A null context or a server below the required version only returns or logs, without
        // opening anything.
        if (context == null) {
            return;
        }
        if (!supportsUpnpAppVersion()) {
            VHomeLog.logErrorWithTag("DlnaDeviceScanner", "supportUpnpAppVersionCode not support");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.upnpserver", "com.vivo.upnpserver.activity.UpnpMainActivity"));
        // Passes this app's package name to the launched activity.
        intent.putExtra("source_package", context.getPackageName());
        // NEW_TASK is needed because the context here is usually the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是否支持的版本
     */
    public boolean supportsUpnpAppVersion() {
        // Compares the server's installed version code against a fixed minimum.
        return PackageUtils2.getPackageVersionCode(AppContextHolder.context, "com.vivo.upnpserver") >= 2020000L;
    }

    /**
     * Clears to empty strings, which the TextUtils.isEmpty checks treat the same as null.
     */
    private void clearCastTarget() {
        castIp = "";
        castMac = "";
    }

    /**
     * 以ip的方式连接投屏
     */
    private void registerDeviceListener() {
        // Without a proxy there is nothing to query, so the cast silently waits for the next bind.
        if (upnpService == null) {
            return;
        }
        try {
            List<JoviDeviceInfo> devices = upnpService.getJoviDeviceList();
            // With an empty snapshot the UPnP app is opened instead of waiting for list updates.
            if (CollectionUtils.isCollectionEmpty(devices)) {
                VHomeLog.logErrorWithTag("DlnaDeviceScanner", "[registerDeviceListener] queryAllDevices null");
                openUpnpApp(context);
                return;
            }
            for (JoviDeviceInfo deviceInfo : devices) { //如果 queryAllDevices 中存在 castIp（耗时最少），则直接 forwardUpnpAppWithIp
                if (TextUtils.equals(castIp, deviceInfo.getDeviceIp())) {
                    VHomeLog.logDebug("DlnaDeviceScanner", "[registerDeviceListener] forwardUpnpAppWithIp");
                    forwardUpnpAppWithIp(deviceInfo);
                    return;
                }
            }
            // 移除上一次注册的deviceListListener
            unregisterDeviceListener();
            // The earlier registration is removed first, so at most one registration stays active
            // on the server.
            upnpService.registerJoviDeviceListListener(deviceListListener);
            deviceListenerRegistered = true;
            VHomeLog.logDebug("DlnaDeviceScanner", "[registerDeviceListener] registerJoviDeviceListListener");
        } catch (RemoteException e) {
            VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "[registerDeviceListener], e = ", e);
            // A failure leaves the flag false, so a later unregister skips the remote call.
            deviceListenerRegistered = false;
        }
    }

    private void unregisterDeviceListener() {
        if (upnpService == null) {
            return;
        }
        if (!deviceListenerRegistered) {
            return;
        }
        try {
            upnpService.unregisterJoviDeviceListListener(deviceListListener);
            deviceListenerRegistered = false;
            VHomeLog.logErrorWithTag("DlnaDeviceScanner", "[registerDeviceListener] unregisterJoviDeviceListListener");
        } catch (RemoteException e) {
            VHomeLog.logErrorWithThrowable("DlnaDeviceScanner", "[unregisterDeviceListener], e = ", e);
        }
    }

    /**
     * Called from onServiceConnected on the newer path. IP takes priority; with no castIp it falls
     * through to the MAC path. When neither target is set, as after a plain startDlnaScan,
     * forwardUpnpAppWithMac logs and reports a (2, 2) result.
     */
    private void queryUpnpServer() {
        VHomeLog.logInfo("DlnaDeviceScanner", "queryUpnpServer");
        if (!supportsNewIot()) {
            VHomeLog.logInfo("DlnaDeviceScanner", "isSupportNewVersion is not ");
            return;
        }
        if (upnpService == null) {
            return;
        }
        if (!TextUtils.isEmpty(castIp)) {//优先走ip方案
            registerDeviceListener();
        } else {
            forwardUpnpAppWithMac();
        }

    }

    /**
     * Resolves an IP cast. An empty ip is ignored; a legacy server or one below tier 3 opens the
     * UPnP app. Otherwise castIp is set, and either the pending bind resumes through
     * onServiceConnected and queryUpnpServer, or registerDeviceListener runs right away.
     */
    public void castScreenWithIp(String ip) {
        VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithIp] ip = " + ip);
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        if (isLegacyUpnp()) {
            // 当前不支持新版本，打开UPNP APP
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithIp] isOldSupport");
            openUpnpApp(context);
            return;
        }
        if (!supportsDlnaScreen()) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithIp] isSolveDlnaScreenVer: " + false);
            openUpnpApp(context);
            return;
        }
        // Clearing first prevents a stale castMac from steering queryUpnpServer onto the MAC path.
        clearCastTarget();
        castIp = ip;
        if (upnpService == null) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithIp] mIService is null ");
            bindService();
            return;
        }

        registerDeviceListener();// 投影IP和本地IP进行判断， 并进行投屏
    }

    private void forwardUpnpAppWithIp(JoviDeviceInfo deviceInfo) {
        // Unregistering first stops further list updates from triggering a second connect.
        unregisterDeviceListener();
        if (TextUtils.isEmpty(castIp)) {
            VHomeLog.logInfo("DlnaDeviceScanner", "forwardUpnpAppWithIp ip is null ");
            return;
        }
        try {
            if (upnpService != null && upnpService.asBinder().isBinderAlive()) {
                VHomeLog.logInfo("DlnaDeviceScanner", "[forwardUpnpAppWithIp]，" +
                        " uuid= " + deviceInfo.getDeviceUuid());
                // The server is addressed by the matched device's uuid, not by the IP itself.
                upnpService.connectDevice(deviceInfo.getDeviceUuid());
            }
        } catch (RemoteException e) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[forwardUpnpAppWithIp] e = " + e.getMessage());
        }
    }

    public void castScreenWithMac(Activity activity, String mac, com.vivo.vhome.db.DeviceInfo deviceInfo) {
        // The activity and device are stored before the checks, so the failure dialog and the
        // reports below can use them.
        this.activity = activity;
        castDevice = deviceInfo;
        if (TextUtils.isEmpty(mac)) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithMac] ip null");
            showCastFailureDialog();
            DataReportHelper.reportScreenCastResult(2, 2);
            return;
        }
        if (!supportsMacCastScreen()) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithMac] no supportMacCastcreen");
            openUpnpApp(context);
            return;
        }
        if (isLegacyUpnp()) {
            // 当前不支持新版本，打开UPNP APP
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithMac] isOldSupport");
            openUpnpApp(context);
            return;
        }
        clearCastTarget();
        castMac = mac;
        // Any earlier progress dialog is closed; the timer and new dialog are only started while
        // the activity is alive, so a finishing activity gets neither.
        dismissCastingDialog();
        if (!this.activity.isFinishing()) {
            cancelCastTimeout();
            startCastTimeout();
            // 投屏的进度条的弹窗
            castingDialog = DialogHelper2
                    .createProgressDialog(activity, activity.getString(R.string.wait_while_casting));
        }


        if (upnpService == null) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[doCastScreenWithMac] mIService is null ");
            // After binding, onServiceConnected reaches forwardUpnpAppWithMac through
            // queryUpnpServer, since castIp was just cleared.
            bindService();
            return;
        }
        forwardUpnpAppWithMac();
    }

    /**
     * 开始连接投屏仪的超时倒计时
     */
    private void startCastTimeout() {
        // Timer and task are created lazily; cancelCastTimeout nulls both, so each start builds
        // fresh ones, because a cancelled java.util.Timer cannot schedule again.
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        if (timeoutTask == null) {
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread: it stops the timer, closes the progress dialog
                    // and shows the failure dialog, which posts itself to the UI thread.
                    cancelCastTimeout();
                    dismissCastingDialog();
                    showCastFailureDialog();
                }
            };
        }
        timeoutTimer.schedule(timeoutTask, timeoutMillis);
    }

    private void showCastFailureDialog() {
        // Any open failure dialog is closed first, so at most one is shown per call.
        dismissFailDialog();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Built with runOnUiThread because callers include the Timer thread and binder threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                castFailDialog = DialogHelper2.createCastingFailureDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissFailDialog();
                        // The first button closes the dialog and opens the UPnP app; the second
                        // only closes it.
                        openUpnpApp(context);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissFailDialog();
                    }
                });
            }
        });
    }

    /**
     * Cancels and nulls both the Timer and its task so startCastTimeout can build new ones; it is
     * safe to call when neither exists.
     */
    public void cancelCastTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    public void dismissCastingDialog() {
        // The reference is kept after cancelling; cancel is only called on a dialog that is still
        // showing.
        if (castingDialog != null && castingDialog.isShowing()) {
            castingDialog.cancel();
        }
    }

    public void dismissFailDialog() {
        if (castFailDialog != null && castFailDialog.isShowing()) {
            castFailDialog.cancel();
        }
    }

    /**
     * Final step of a MAC cast: an empty castMac or a missing or dead binder reports (2, 2) and
     * stops.
     */
    private void forwardUpnpAppWithMac() {
        if (TextUtils.isEmpty(castMac)) {
            VHomeLog.logInfo("DlnaDeviceScanner", "[forwardUpnpAppWithMac] mac is null");
            DataReportHelper.reportScreenCastResult(2, 2);
            return;
        }
        try {
            if (upnpService == null || upnpService.asBinder() == null || !upnpService.asBinder().isBinderAlive()) {
                VHomeLog.logInfo("DlnaDeviceScanner", "[forwardUpnpAppWithMac] mIService null");
                DataReportHelper.reportScreenCastResult(2, 2);
                return;
            }
            VHomeLog.logInfo("DlnaDeviceScanner", "[forwardUpnpAppWithMac] mac = " + castMac);
            // The result listener is registered before connectDevice so a fast result is not
            // missed; the outcome arrives in nfcConnListener.onConnect.
            upnpService.registerDeviceEventListener(nfcConnListener);
            upnpService.connectDevice(castMac);

        } catch (RemoteException e) {
            // A remote failure is reported the same way as a missing target, and the progress
            // dialog is left to the timeout.
            DataReportHelper.reportScreenCastResult(2, 2);
            VHomeLog.logInfo("DlnaDeviceScanner", "[forwardUpnpAppWithMac] e = " + e.getMessage());
        }
    }
}
