/*
 * Connects the app to the headset service of the package in mTwsPackageName and tracks the first
 * matching connected earbud pair, exposing its info, battery callbacks and charging-case changes
 * to one listener. registerStatusReceiver starts the flow: it watches the Bluetooth adapter state
 * and calls connect, which binds the service, registers the ear-status broadcast receiver and the
 * settings observer. Once bound, registerTwsListener hands a TwsNotifier to the service and looks
 * for a connected bonded device. Device changes update mDeviceInfo on a worker thread and post a
 * NormalEvent on RxBus. Every public entry point that touches the service first checks
 * isTwsSupport.
 */
package com.vivo.vhome.tws;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.tws.ipc.TwsService;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.ui.widget.HeadsetLayout;
import com.vivo.vhome.ui.widget.TwsStatusLayout;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ReflectUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

/**
 * tws 耳机管理
 */
@SuppressLint("MissingPermission")
public class TwsManager {
    /**
     * Double-checked singleton; volatile so other threads never see a partly built instance.
     */
    private static volatile TwsManager sInstance;
    private Context mContext;
    private TwsService mTwsService;
    private BluetoothAdapter mBluetoothAdapter;

    private TwsStatusLayout mTwsStatusLayout;

    private HeadsetLayout mHeadsetLayout;
    private HeadsetLayout mHeadsetLayoutRight;
    private HeadsetLayout mHeadsetLayoutCase;

    /**
     * Non-null exactly while a headset is known to be connected; isConnected and getDeviceInfo
     * read it directly.
     */
    private TwsDeviceInfo mDeviceInfo;
    private TwsNotifier mTwsNotifier;
    private BroadcastReceiver mStatusReceiver;

    private final String mTwsPackageName = "com.android.vivo.tws.vivotws";

    /**
     * Guards the settings observer so repeated connect calls register it only once; disconnect
     * leaves it registered.
     */
    private boolean mObserverRegistered = false;
    /**
     * Counts delayed re-registration attempts made while the service is not yet bound; capped at
     * 10 in registerTwsListener.
     */
    private int mRetryCount = 0;

    private final int MSG_REGISTER_TWS = 1;
    private final int MSG_EAR_STATUS = 2;

    private final String ACTION_EAR_STATUS_CHANGED = "com.android.vivo.tws.earstatus.change";
    private final String EXTRA_EARBUD_STATUS = "current_earbud_status";
    private final String SETTING_EARBUD_STATUS = "vivo_earbud_status";

    private EarStatusReceiver mEarStatusReceiver = null;
    /**
     * Created with the manager, so onChange runs on the handler of the thread that built the
     * singleton.
     */
    private EarStatusObserver mEarStatusObserver = new EarStatusObserver(new Handler());

    private TwsStatusListener mTwsStatusListener;

    /**
     * Serializes the retry of registerTwsListener and the charging-case notification onto one
     * handler thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REGISTER_TWS:
                    registerTwsListener();
                    break;
                case MSG_EAR_STATUS:
                    notifyBoxStatusChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lazily builds the one manager, bound to the application context so it can outlive any
     * activity.
     */
    public static TwsManager getInstance() {
        if (sInstance == null) {
            synchronized (TwsManager.class) {
                if (sInstance == null) {
                    sInstance = new TwsManager();
                }
            }
        }
        return sInstance;
    }

    private TwsManager() {
        mContext = VHomeApplication.getInstance();
    }

    /**
     * onServiceConnected converts the binder into the service proxy and registers the listener
     * right away; onServiceDisconnected only drops the proxy, so the next connect call binds
     * again.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VHomeLog.logInfo("TwsManager", "onServiceConnected ");
            mTwsService = TwsService.Stub.asInterface(iBinder);
            if (mTwsService != null) {
                registerTwsListener();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VHomeLog.logInfo("TwsManager", "onServiceDisconnected ");
            mTwsService = null;
        }
    };

    /**
     * Builds device info from the MAC and the alias-or-name; returns null for a null device, which
     * callers treat as disconnected.
     */
    private TwsDeviceInfo generateDeviceInfo(BluetoothDevice device) {

        if (device == null) {
            VHomeLog.logInfo("TwsManager", "generateTwsDeviceInfo device is null");
            return null;
        }
        TwsDeviceInfo deviceInfo = new TwsDeviceInfo();
        deviceInfo.setDeviceMac(device.getAddress());
        deviceInfo.setName(getAliasName(device));
        return deviceInfo;
    }

    /**
     * 获取电量
     */
    public int getBatteryLevel(int part) {
        // Returns 0 when the service is unbound, the part is not one of 0x01, 0x02 or 0x04, or the
        // remote call throws. Part 0x01 reads getNoiseMode, 0x02 getAncLevel and 0x04 getMaxVolume
        // from the service.
        int value = 0;
        if (mTwsService == null) {
            VHomeLog.logInfo("TwsManager", "getTwsBattery mTwsService is null");
            return value;
        }
        try {
            switch (part) {
                case 0x01:
                    value = mTwsService.getNoiseMode();
                    break;
                case 0x02:
                    value = mTwsService.getAncLevel();
                    break;
                case 0x04:
                    value = mTwsService.getMaxVolume();
                    break;
                default:
            }
        } catch (RemoteException re) {
            VHomeLog.logErrorWithTag("TwsManager", "getTwsBattery " + re.getMessage());
        }
        VHomeLog.logInfo("TwsManager", "part=" + part + ";battery=" + value);
        return value;
    }

    /**
     * Each layout getter creates its view on first use and returns the same instance until
     * clearStatusLayouts drops it.
     */
    public TwsStatusLayout getTwsStatusLayout() {
        if (mTwsStatusLayout == null) {
            mTwsStatusLayout = new TwsStatusLayout(mContext);
        }
        return mTwsStatusLayout;
    }

    public HeadsetLayout getHeadsetLayout() {
        if (mHeadsetLayout == null) {
            mHeadsetLayout = new HeadsetLayout(mContext);
        }
        return mHeadsetLayout;
    }

    public HeadsetLayout getHeadsetLayoutRight() {
        if (mHeadsetLayoutRight == null) {
            mHeadsetLayoutRight = new HeadsetLayout(mContext);
        }
        return mHeadsetLayoutRight;
    }

    public HeadsetLayout getHeadsetLayoutCase() {
        if (mHeadsetLayoutCase == null) {
            mHeadsetLayoutCase = new HeadsetLayout(mContext);
        }
        return mHeadsetLayoutCase;
    }

    /**
     * 绑定服务
     */
    public void connect() {
        // Does nothing when the headset package lacks battery-notification support; the adapter is
        // refreshed on every call.
        if (!isTwsSupport()) {
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // With Bluetooth off, nothing is bound or registered; the STATE_ON broadcast later calls
        // connect again.
        if (!mBluetoothAdapter.isEnabled()) {
            VHomeLog.logInfo("TwsManager", "mBluetoothAdapter is not Enabled ");
            return;
        }
        // Binds only when no proxy exists; the listener is registered from onServiceConnected, not
        // here.
        if (mTwsService == null) {
            Intent mServiceIntent = new Intent();
            mServiceIntent.setComponent(new ComponentName(mTwsPackageName, "com.android.vivo.tws.vivotws.service.VivoAdapterService"));
            try {
                mContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                VHomeLog.logInfo("TwsManager", "bindTwsService exp=" + e);
            }
        } else {
            VHomeLog.logInfo("TwsManager", "service is bind");
        }

        // Runs on every connect, even when the service was already bound; the previous receiver is
        // unregistered first.
        registerEarStatusReceiver();
        if (!mObserverRegistered) {
            registerEarStatusObserver();
        }
    }

    /**
     * 解绑服务
     */
    public void disconnect() {
        // Clearing mDeviceInfo makes isConnected false at once, before any service callback
        // arrives.
        if (!isTwsSupport()) {
            return;
        }
        mDeviceInfo = null;
        if (mTwsService != null) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                VHomeLog.logInfo("TwsManager", "unbindTwsService exp=" + e);
            }
            mTwsService = null;
        }
        // Dropping the notifier makes the next registerTwsListener build a new one.
        if (mTwsNotifier != null) {
            mTwsNotifier = null;
        }
        this.unregisterEarStatusReceiver();
    }


    /**
     * 监听tws服务连接状态
     */
    private void onTwsConnectStatusChanged(final BluetoothDevice device, final boolean connected) {
        // Runs off the caller's thread; the event is posted only after mDeviceInfo is set, so
        // subscribers read the new state.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    mDeviceInfo = generateDeviceInfo(device);
                } else {
                    mDeviceInfo = null;
                }
                VHomeLog.logInfo("TwsManager", "onTwsConnectStatusChanged mDeviceInfo=" + mDeviceInfo);
                RxBus.getInstance().post(new NormalEvent(4160));
            }
        });
    }

    private void registerTwsListener() {
        VHomeLog.logInfo("TwsManager", "TwsManager [registerTwsListener]");
        // One notifier is reused across reconnects of the same service until disconnect clears it.
        if (mTwsNotifier == null) {
            mTwsNotifier = new TwsNotifier() {
                @Override
                public void onRemoteDeviceStatusChanged(BluetoothDevice device, boolean connected) throws RemoteException {
                    // connectDevice is queried only for the log; the connected flag from the
                    // callback decides what is stored.
                    if (mTwsService != null) {
                        boolean earBud = mTwsService.connectDevice(device);
                        VHomeLog.logInfo("TwsManager", "onRemoteDeviceStatusChange " + connected + "; earBud=" + earBud);
                        onTwsConnectStatusChanged(device, connected);
                    }
                }

                @Override
                public void onBatteryLevelChanged(int lBattery, int rBattery, int boxStatus, int chargerSatus) {
                    VHomeLog.logDebug("TwsManager", "onBatteryLevelChange l " + lBattery + ", r " + rBattery + ", box " + boxStatus +", chargingState " +  chargerSatus);
                    // Battery updates are dropped when no listener is set; nothing is cached for a
                    // listener added later.
                    if (mTwsStatusListener != null) {
                        mTwsStatusListener.onBatteryLevelChanged(lBattery, rBattery, boxStatus, chargerSatus);
                    } else {
                        VHomeLog.logDebug("TwsManager", "mTwsStatusListener is null");
                    }
                }
            };
        }
        // Registering first and then scanning bonded devices picks up a headset that was already
        // connected before the notifier existed.
        if (mTwsService != null) {
            VHomeLog.logInfo("TwsManager", "mTwsService setTwsNotifier is not null");
            try {
                mTwsService.registerListener(mTwsNotifier);
                BluetoothDevice bluetoothDevice = findConnectedTwsDevice();
                VHomeLog.logInfo("TwsManager", "mTwsService bluetoothDevice " + bluetoothDevice);
                if (bluetoothDevice != null) {
                    onTwsConnectStatusChanged(bluetoothDevice, true);
                }
            } catch (RemoteException e) {
                VHomeLog.logInfo("TwsManager", "mTwsService registerTwsListener " + e);
            } catch (SecurityException e) {
                VHomeLog.logInfo("TwsManager", "mTwsService SecurityException " + e);
            }
        } else {
            VHomeLog.logInfo("TwsManager", "mTwsService setTwsNotifier is null");
            // 服务未连接时延迟重试，最多10次
            if (mRetryCount < 10) {
                // Retries at most 10 times, 2000 ms apart, so about 20 s in total. The counter is
                // never reset, so later failures no longer retry once the limit is reached.
                mHandler.sendEmptyMessageDelayed(MSG_REGISTER_TWS, 2000);
                mRetryCount++;
            }
        }
    }

    /**
     * 设置状态监听
     */
    public void addTwsStatusListener(TwsStatusListener statusListener) {
        // Holds a single listener; adding a new one replaces the previous one.
        VHomeLog.logInfo("TwsManager", "addTwsStatusListener statusListener");
        mTwsStatusListener = statusListener;
    }

    /**
     * 清理监听
     */
    public void removeTwsStatusListener() {
        VHomeLog.logInfo("TwsManager", "delTwsStatusListener statusListener");
        mTwsStatusListener = null;
    }

    /**
     * 设备信息
     */
    public TwsDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * 耳机是否已连接
     */
    public boolean isConnected() {
        // True once a device has been recorded, whether it came from the scan or from a connect
        // callback.
        return mDeviceInfo != null;
    }

    /**
     * 充电状态按位表示：1 左耳，2 右耳，4 充电盒
     */
    public boolean isChargingAt(int part, int chargingState) {
        // Example: chargingState 5 (1|4) gives true for part 1 and part 4, and 5 & 2 = 0 gives
        // false for part 2.
        return (chargingState & part) != 0;
    }


    /**
     * 清理View
     */
    public void clearStatusLayouts() {
        // Only drops the references; the next getter builds fresh views.
        if (mTwsStatusLayout != null) {
            mTwsStatusLayout = null;
        }
        if (mHeadsetLayout != null) {
            mHeadsetLayout = null;
        }
        if (mHeadsetLayoutRight != null) {
            mHeadsetLayoutRight = null;
        }
        if (mHeadsetLayoutCase != null) {
            mHeadsetLayoutCase = null;
        }
    }

    /**
     * tws 应用是否支持电量通知
     */
    public boolean isTwsSupport() {
        // Support is the integer metadata entry on the headset app being at least 1. A missing key
        // reads as 0, and a missing package is caught, so both return false.
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(mTwsPackageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                boolean supported = applicationInfo.metaData.getInt("com.vivo.tws.support_notify_battery") >= 1;
                VHomeLog.logInfo("TwsManager", "[isTwsSupport supportDevice = ]" + supported);
                return supported;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logInfo("TwsManager", "isTwsSupport exception" + e.getMessage());
        }
        return false;
    }

    /**
     * 获取远程设备
     */
    public BluetoothDevice getRemoteDevice(String bluetoothDeviceMac) {
        // Null until connect has run with a non-null manager; the MAC is passed straight to the
        // adapter.
        if (mBluetoothAdapter == null) {
            VHomeLog.logDebug("TwsManager", "mBluetoothAdapter == null");
            return null;
        }
        return mBluetoothAdapter.getRemoteDevice(bluetoothDeviceMac);
    }

    /**
     * 从已配对设备中查找已连接的tws设备
     */
    private BluetoothDevice findConnectedTwsDevice() {
        // Called only from registerTwsListener after mTwsService was checked non-null.
        if (mBluetoothAdapter == null) {
            VHomeLog.logDebug("TwsManager", "mBluetoothAdapter == null");
            return null;
        }
        Set<BluetoothDevice> twsBtDevices = mBluetoothAdapter.getBondedDevices();
        if (twsBtDevices == null) {
            VHomeLog.logDebug("TwsManager", "twsBtDevices == null");
            return null;
        }
        // Returns the first bonded device that passes isTwsDevice and that the service reports as
        // connected. A RemoteException skips that device and the scan goes on.
        for (BluetoothDevice bluetoothDevice : twsBtDevices) {
            try {
                if (!isTwsDevice(bluetoothDevice)) {
                    continue;
                }
                boolean conn = mTwsService.connectDevice(bluetoothDevice);
                VHomeLog.logInfo("TwsManager", "conn =" + conn + " bluetoothDevice=" + bluetoothDevice.getName());
                if (conn) {
                    return bluetoothDevice;
                }
            } catch (RemoteException re) {
                VHomeLog.logInfo("TwsManager", "isTwsDeviceConnected exp=" + re.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads the hidden getAlias via reflection. Any reflection failure, or an empty alias, falls
     * back to getName, which may itself be null.
     */
    private String getAliasName(BluetoothDevice mDevice) {
        if (mDevice == null) {
            return "";
        }
        String aliasName = "";
        try {
            aliasName = (String) ReflectUtils2.invokeNoArgMethod(mDevice, "getAlias");
        } catch (NoSuchMethodException e) {
            VHomeLog.logErrorWithTag("TwsManager", "getAliasName NoSuchMethodException " + e.getMessage());
        } catch (IllegalAccessException e) {
            VHomeLog.logErrorWithTag("TwsManager", "getAliasName IllegalAccessException " + e.getMessage());
        } catch (InvocationTargetException e) {
            VHomeLog.logErrorWithTag("TwsManager", "getAliasName InvocationTargetException " + e.getMessage());
        }
        return TextUtils.isEmpty(aliasName) ? mDevice.getName() : aliasName;
    }

    public String getDeviceName(String bluetoothDeviceMac) {
        // Returns an empty string for a null MAC or when the adapter is not yet set.
        if (bluetoothDeviceMac == null) {
            return "";
        }
        BluetoothDevice device = getRemoteDevice(bluetoothDeviceMac);
        if (device == null) {
            return "";
        }
        return getAliasName(device);
    }

    private class EarStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The earbud-status extra is read only for logging, with -1 when absent; subscribers
            // just get the same event code used for connect changes.
            if (TextUtils.equals(intent.getAction(), ACTION_EAR_STATUS_CHANGED)) {
                VHomeLog.logInfo("TwsManager", "Ear box status =" + IntentUtils2.getIntExtraSafe(intent, EXTRA_EARBUD_STATUS, -1));
                RxBus.getInstance().post(new NormalEvent(4160));
            }
        }
    }

    private void registerEarStatusReceiver() {
        // Avoids stacking receivers when connect runs more than once.
        if (mEarStatusReceiver != null) {
            mContext.unregisterReceiver(mEarStatusReceiver);
        }
        mEarStatusReceiver = new EarStatusReceiver();
        IntentFilter filter = new IntentFilter(ACTION_EAR_STATUS_CHANGED);
        mContext.registerReceiver(mEarStatusReceiver, filter);
    }

    private void unregisterEarStatusReceiver() {
        // Also clears the cached views, so UI built after a disconnect starts fresh.
        if (mEarStatusReceiver != null) {
            mContext.unregisterReceiver(mEarStatusReceiver);
            mEarStatusReceiver = null;
        }
        clearStatusLayouts();
    }

    /**
     * 注册广播监听
     */
    public void registerStatusReceiver() {
        // The adapter receiver is created and registered once, but connect runs on every call.
        if (!isTwsSupport()) {
            return;
        }
        VHomeLog.logInfo("TwsManager", " exec registerStatusReceiver");
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (null == mStatusReceiver) {
            mStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    VHomeLog.logInfo("TwsManager", "mStatusReceiver = " + intent.getAction());
                    String action = intent.getAction();
                    switch (action) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED:
                            int blueState = IntentUtils2.getIntExtraSafe(intent, BluetoothAdapter.EXTRA_STATE, 0);
                            VHomeLog.logInfo("TwsManager", "blueState = " + blueState);
                            switch (blueState) {
                                // Turning Bluetooth on tears down and rebuilds the binding, so the
                                // adapter and service are fetched again.
                                case BluetoothAdapter.STATE_ON:
                                    disconnect();
                                    connect();
                                    break;
                                // No rebinding on off; the next STATE_ON reconnects.
                                case BluetoothAdapter.STATE_OFF:
                                    disconnect();
                                    break;
                            }
                            break;
                    }
                }
            };
            mContext.registerReceiver(mStatusReceiver, filter);
        }
        // Covers the case where Bluetooth is already on when registration happens, since no state
        // broadcast will come then.
        connect();
    }

    /**
     * 取消注册
     */
    public void unregisterStatusReceiver() {
        if (!isTwsSupport()) {
            return;
        }
        // Disconnects before unregistering, so no receiver can call connect again afterwards.
        this.disconnect();
        if (mStatusReceiver != null) {
            mContext.unregisterReceiver(mStatusReceiver);
            mStatusReceiver = null;
        }
        clearStatusLayouts();
    }

    class EarStatusObserver extends ContentObserver {
        public EarStatusObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            VHomeLog.logInfo("TwsManager", "onChange " + selfChange);
            // Routes the change through mHandler so listeners are called on that handler's thread.
            mHandler.sendEmptyMessage(MSG_EAR_STATUS);
        }
    }

    public void registerEarStatusObserver() {
        // Watches the global setting and its descendants (notifyForDescendants true).
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(SETTING_EARBUD_STATUS), true, mEarStatusObserver);
        mObserverRegistered = true;
    }

    public void unregisterEarStatusObserver() {
        mContext.getContentResolver().unregisterContentObserver(mEarStatusObserver);
        mObserverRegistered = false;
    }

    private void notifyBoxStatusChanged() {
        // Does nothing when no listener is set.
        if (mTwsStatusListener != null) {
            mTwsStatusListener.onBoxStatusChanged();
        }
    }

    /**
     * 是否为tws
     */
    public static boolean isTwsDevice(BluetoothDevice btDevice) {
        // A match on the two fixed UUIDs is checked first. Only if that fails does the code call
        // the hidden isTwsDevice through reflection, and it also requires a non-null name starting
        // with "vivo". Any reflection error returns false.
        if (btDevice == null) {
            return false;
        } else if (hasTwsUuid(btDevice)) {
            return true;
        } else {
            try {
                Method isTwsDeviceMethod = BluetoothDevice.class.getMethod("isTwsDevice");
                return ((Boolean) isTwsDeviceMethod.invoke(btDevice)) && btDevice.getName() != null && btDevice.getName().startsWith("vivo");
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable("TwsManager", "isTwsDevice", e);
                return false;
            }
        }
    }

    public static boolean hasTwsUuid(BluetoothDevice btDevice) {
        if (btDevice == null) {
            return false;
        }
        // A null UUID list, for example one not yet fetched from the device, counts as no match.
        ParcelUuid[] uuidArray = btDevice.getUuids();
        if (uuidArray == null) {
            return false;
        }
        for (ParcelUuid uuid : uuidArray) {
            UUID parcelUuid = uuid.getUuid();
            // The comparison ignores case on the string form of each UUID.
            if ("8486eb03-d102-11e1-9b23-00025b00a5a5".equalsIgnoreCase(parcelUuid.toString())) {
                return true;
            }
            if ("8486eb04-d102-11e1-9b23-00025b00a5a5".equalsIgnoreCase(parcelUuid.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 耳机电量与设备变化监听
     */
    public interface DeviceDataListener {
        /**
         * Progress values and charging state for left, right and case, plus a signal that the
         * device itself changed.
         */
        void onProgressChanged(int leftProgress, int rightProgress, int chargeProgress, int chargingState);

        void onDeviceUpdated();
    }

    /**
     * The single consumer set through addTwsStatusListener. onBoxStatusChanged comes from the
     * settings observer and onBatteryLevelChanged from the service notifier.
     */
    public interface TwsStatusListener {
        /**
         * 充电盒状态改变时
         */
        void onBoxStatusChanged();

        void onBatteryLevelChanged(int left, int right, int headStatus, int emergency);
    }
}
