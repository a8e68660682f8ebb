/*
 * Bridges the app's PC-share interface to a bound remote share-link service, wrapping its IPC
 * calls and fanning its callbacks out to local listeners. init or openShare binds the service by
 * intent; onServiceConnected stores the binder proxy, registers the link observer, opens the share
 * and reports the init result on the main thread. Every outgoing operation goes through a private
 * wrapper that checks the shared manager reference, logs when it is null and catches
 * RemoteException. Incoming events arrive on the observer stub and are passed to the share
 * callback, the second device-list callback, the info listener or the connect listener list. free
 * unregisters the observer, drops the manager and unbinds.
 */
package com.vivo.pcsuite.pcconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.logger.EasyLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds at most one share callback, one second device-list callback and one info listener, each
 * replaced by its setter. Connect listeners are kept in a list, so several can be registered at
 * once.
 */
public class PcOtherShare implements IPcShare {
    private static final String TAG = "pcsuite_PcOtherShare";

    /**
     * Action string used to build the bind intent, together with a fixed target package.
     */
    public static final String OTHER_SHARE_LINK = "com.vivo.pcsuite.pcconnect.action.SHARE_LINK";

    private Context mContext;

    private IShareLinkManager mShareLinkManager;

    /**
     * Set as soon as bindService is called, not when the connection arrives. Cleared by free or
     * onServiceDisconnected, so unbindService runs at most once per bind.
     */
    private boolean mBound = false;

    /**
     * Receives the init status, open and scan results, share-state changes, Wi-Fi events and the
     * device list from onDeviceDiscover.
     */
    private PcShareCallback mPcShareCallback = null;
    /**
     * Receives the device list from onDeviceDiscoverWithType only.
     */
    private macPcShareCallback mMacPcShareCallback = null;
    private String mUserName;
    private InfoListener mInfoListener = null;

    public PcOtherShare(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
        bindOtherShareService(mContext);
    }

    /**
     * Binding is asynchronous: mShareLinkManager stays null until onServiceConnected runs, so
     * wrapper calls made before then only log an error.
     */
    private void bindOtherShareService(Context context) {
        EasyLog.i(TAG, "bindOtherShareService");
        Intent intent = new Intent(OTHER_SHARE_LINK);
        intent.setPackage("com.vivo.connbase");
        context.bindService(intent, mConnShareLink, Context.BIND_AUTO_CREATE);
        // The return value of bindService is not checked, so mBound is true even if the bind did
        // not start.
        mBound = true;
    }

    /**
     * Connection handler that owns the lifecycle of mShareLinkManager: set on connect, cleared on
     * disconnect.
     */
    private ServiceConnection mConnShareLink = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            EasyLog.i(TAG, "shareLink Service Connected.");
            // asInterface turns the raw binder into the typed proxy; every wrapper below depends
            // on this field.
            mShareLinkManager = IShareLinkManager.Stub.asInterface(service);
            try {
                if (mShareLinkManager != null) {
                    // The observer must be registered before the share is opened so that the open
                    // result and discovery events that follow reach this class.
                    mShareLinkManager.registerLinkObserver(mPcLinkObserver);
                    ConnectBase.getConnectionClient(mContext).getDeviceId();
                    // Opens with empty account and token, the same arguments openShare uses when a
                    // manager is already held.
                    openRemote("", "");
                    // Posted to the main looper so the callback runs on the UI thread, not on the
                    // thread that delivered the connection.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPcShareCallback.onInitStatus(true);
                        }
                    });
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPcShareCallback.onInitStatus(false);
                        }
                    });
                    EasyLog.e(TAG, "onServiceConnected mShareLinkManager is null");
                }
            } catch (Exception e) {
                // Any failure while registering or opening is reported as a failed init, the same
                // as a null manager.
                EasyLog.i(TAG, "shareLink Service RemoteException.");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPcShareCallback.onInitStatus(false);
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unbinding here and clearing mBound means a later free only unregisters and clears
            // the manager; it will not unbind again.
            mContext.unbindService(mConnShareLink);
            mBound = false;
            EasyLog.i(TAG, "shareLink Service disConnected, unbind shareLink service");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPcShareCallback.onInitStatus(false);
                }
            });
            // The unregister attempt targets a service that has just gone away, so errors are
            // logged and then ignored.
            try {
                if (mShareLinkManager != null) {
                    mShareLinkManager.unregisterLinkObserver(mPcLinkObserver);
                }
            } catch (Exception e) {
                EasyLog.i(TAG, "onServiceDisconnected:" + e);
            }
            // Nulling the manager makes openShare bind again on its next call.
            mShareLinkManager = null;
        }
    };

    /**
     * Used only to deliver onInitStatus on the main thread. The observer callbacks below run on
     * whatever thread the service calls them on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so a callback can loop over a snapshot while listeners are added or removed
     * from other threads.
     */
    private final CopyOnWriteArrayList<PCConnectListener> mConnectListeners = new CopyOnWriteArrayList<>();
    /**
     * Observer registered with the service. It turns service events into callbacks on this
     * object's callbacks and listeners.
     */
    private final ShareLinkObserver mPcLinkObserver = new ShareLinkObserver.Stub() {

        // Both extension hooks return null and do nothing.
        @Override
        public String onExTwo(String paramString, byte[] paramArrayOfByte) throws RemoteException {
            return null;
        }

        @Override
        public String onExOne(String paramString1, String paramString2) throws RemoteException {
            return null;
        }

        @Override
        public void onOpenResult(boolean isSuccess) throws RemoteException {
            EasyLog.i(TAG, "onOpenResult: isSuccess:" + isSuccess);
            if (mPcShareCallback != null) {
                mPcShareCallback.onOpenResult(isSuccess);
            }
        }

        @Override
        public void onScanResult(boolean isSuccess) throws RemoteException {
            EasyLog.i(TAG, "onScanResult: isSuccess:" + isSuccess);
            if (mPcShareCallback != null) {
                mPcShareCallback.onScanResult(isSuccess);
            }
        }

        // Builds a device entry and adds it to or removes it from the share callback's list, but
        // only when a share callback is set and the service reports the share open.
        @Override
        public void onDeviceDiscover(boolean isMatch, Device device) throws RemoteException {
            PCBean pc = new PCBean(device.getDeviceName(), device.getDeviceId(), device.getSignal(), device.getVersion());
            pc.setUserName(device.getUserName());
            pc.setOwnerId(device.isOwnerId());
            pc.setAddress(device.getAddress());
            pc.setBand(device.getBand());
            // Stamps each entry with the elapsed-realtime clock at discovery, so entry times are
            // comparable across sleep.
            pc.setTime(SystemClock.elapsedRealtime());
            int signal = device.getSignal();
            // isOpened makes a remote call, so each discovery event costs one extra IPC round
            // trip.
            if (mPcShareCallback != null && isOpened()) {
                if (isMatch) {
                    // Devices with too weak a signal are dropped from the list
                    if (Math.abs(signal) >= 85) {
                        mPcShareCallback.remove(pc);
                    } else {
                        mPcShareCallback.add(pc);
                    }
                } else {
                    // A non-matching device is always removed, whatever its signal.
                    mPcShareCallback.remove(pc);
                }
            }
        }

        // The share callback is told first, then each connect listener through updateShareState.
        @Override
        public void onShareStateChanged() throws RemoteException {
            EasyLog.i(TAG, "onShareStateChanged: shareState:" + isOpened());
            if (mPcShareCallback != null) {
                mPcShareCallback.onShareStateChanged();
            }
            updateShareState();
        }

        @Override
        public void onConnectStateChanged() throws RemoteException {
            // Two remote calls whose result is only logged; listeners get a bare notification and
            // must query the state themselves.
            boolean connectState = isConnected() || isConnecting();
            EasyLog.i(TAG, "onConnectStateChanged: connectState:" + connectState);
            updateConnectState();
        }

        // Forwarded both to the share callback, if set, and to every connect listener.
        @Override
        public void onOpenWifi() throws RemoteException {
            EasyLog.i(TAG, "onOpenWifi");
            if (mPcShareCallback != null) {
                mPcShareCallback.onOpenWifi();
            }
            for (PCConnectListener connectListener : mConnectListeners) {
                connectListener.onOpenWifi();
            }
        }

        @Override
        public void onWifiEnabled() throws RemoteException {
            EasyLog.i(TAG, "onWifiEnabled");
            if (mPcShareCallback != null) {
                mPcShareCallback.onWifiEnabled();
            }
            for (PCConnectListener connectListener : mConnectListeners) {
                connectListener.onWifiEnabled();
            }
        }

        // Connection outcomes go only to the connect listeners, not to the share callback.
        @Override
        public void onConnectFailed(int reason) throws RemoteException {
            EasyLog.i(TAG, "onConnectFailed reason = " + reason);
            for (PCConnectListener connectListener : mConnectListeners) {
                connectListener.onConnectFailed(reason);
            }
        }

        @Override
        public void onConnected(String userName, boolean isOwner, boolean connectType, int type) throws RemoteException {
            EasyLog.i(TAG,"onConnected: isOwner:"+isOwner );
            for (PCConnectListener connectListener : mConnectListeners) {
                connectListener.onConnected(userName, isOwner, connectType, type);
            }
        }

        @Override
        public void onDisconnected() throws RemoteException {
            EasyLog.i(TAG, "onDisconnected");
            for (PCConnectListener connectListener : mConnectListeners) {
                connectListener.onDisconnected();
            }
        }

        // The request, requestWithOpenId and receiverSendInfo events are passed to the info
        // listener unchanged and are dropped when none is set.
        @Override
        public void request(String account, String fileInfo, String info) throws RemoteException {
            if (mInfoListener != null) {
                mInfoListener.onRequest(account, fileInfo, info);
            }
        }

        @Override
        public void requestWithOpenId(String openId, String account, String fileInfo, int syncType) throws RemoteException {
            if (mInfoListener != null) {
                mInfoListener.onRequest(openId, account, fileInfo, syncType);
            }
        }

        @Override
        public void receiverSendInfo(String info) throws RemoteException {
            if (mInfoListener != null) {
                mInfoListener.onReceiverSendInfo(info);
            }
        }

        // Copies only the device id, user name and device name into a new entry before passing it
        // on.
        @Override
        public void onIsAutoStatus(boolean isCreator, boolean isConnectStatus, boolean isSendCancelConn, Device device) throws RemoteException {
            if (mInfoListener != null) {
                PCBean pc = new PCBean();
                pc.setDeviceId(device.getDeviceId());
                pc.setUserName(device.getUserName());
                pc.setDeviceName(device.getDeviceName());
                mInfoListener.onReceiverAutoStatus(isCreator, isConnectStatus, isSendCancelConn, pc);
            }
        }

        // Same add and remove rules as onDeviceDiscover, except that the entry also gets a find
        // type and only the second device-list callback receives it. Example: deviceType 6 with
        // match true and signal -90 gives abs 90 >= 85, so the entry is removed; signal -60 gives
        // 60 < 85, so it is added.
        @Override
        public void onDeviceDiscoverWithType(boolean isMatch, Device device, int deviceType) throws RemoteException {
            EasyLog
                .i(TAG, "onDeviceDiscover: isMatch:" + isMatch + "  ,device:" + device.toString() + " ,DeviceType:" + deviceType);
            PCBean pc = new PCBean(device.getDeviceName(), device.getDeviceId(), device.getSignal(), device.getVersion());
            pc.setUserName(device.getUserName());
            pc.setOwnerId(device.isOwnerId());
            pc.setAddress(device.getAddress());
            pc.setBand(device.getBand());
            // The find type comes from the device object, while the filter below uses the separate
            // deviceType argument.
            pc.setFindType(device.getDeviceType());
            pc.setTime(SystemClock.elapsedRealtime());
            int signal = device.getSignal();
            // Events whose deviceType is anything but 6 are ignored here.
            if (mMacPcShareCallback != null && isOpened() && deviceType == 6) {
                if (isMatch) {
                    if (Math.abs(signal) >= 85) {
                        mMacPcShareCallback.remove(pc);
                    } else {
                        mMacPcShareCallback.add(pc);
                    }
                } else {
                    mMacPcShareCallback.remove(pc);
                }
            }
        }
    };

    /**
     * Returns true only when the manager exists and the call raised no RemoteException. The public
     * sendIsAuto ignores the result.
     */
    private boolean sendRemoteIsAuto(String deviceid, boolean isAuto) {
        boolean result = false;
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.sendIsAuto(deviceid, isAuto);
                result = true;
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            EasyLog.e(TAG, "open: ", e);
        }
        return result;
    }

    /**
     * Same result rule as sendRemoteIsAuto; connectSuccess ignores it too.
     */
    private boolean connectRemoteSuccess(String deviceid) {
        boolean result = false;
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.connectSuccess(deviceid);
                result = true;
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            EasyLog.e(TAG, "open: ", e);
        }
        return result;
    }

    /**
     * Its result tells only whether the request was sent; whether the open succeeded arrives later
     * through onOpenResult.
     */
    private boolean openRemote(String account, String token) {
        boolean result = false;
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.open(account, token);
                result = true;
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            EasyLog.e(TAG, "open: ", e);
        }
        return result;
    }

    /**
     * The wrappers from here on return nothing. With a null manager they log and do nothing, and a
     * RemoteException is swallowed after its stack trace is printed.
     */
    private void closeRemote() {
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.close();
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            EasyLog.e(TAG, "close: ", e);
            e.printStackTrace();
        }
    }

    private void startScanRemote() {
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.startScan();
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            EasyLog.e(TAG, "startScan: ", e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other wrappers, this one does not log when no manager is bound.
     */
    private void stopScanRemote() {
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.stopScan();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void connectRemote(String deviceId) {
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.connect(deviceId);
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void stopAdvertising() {
        try {
            EasyLog.i(TAG, "stopAdvertising " + mShareLinkManager);
            if (mShareLinkManager != null) {
                mShareLinkManager.stopAdvertising();
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void startAdvertising(boolean makeDiscoverable) {
        try {
            EasyLog.i(TAG, "startAdvertising " + mShareLinkManager);
            if (mShareLinkManager != null) {
                mShareLinkManager.startAdvertising(makeDiscoverable);
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty extInfo selects the port-based connect, which takes it as an extra argument.
     * Null or "" selects the rfcomm connect, which has no slot for it.
     */
    private void connectRemoteRfcomm(int connectType, String deivceId, String deviceInfo, int connectState, String extInfo) {
        try {
            if (mShareLinkManager != null) {
                if (!TextUtils.isEmpty(extInfo)) {
                    mShareLinkManager.connectbyPort(connectType, deivceId, deviceInfo, connectState, extInfo);
                } else {
                    mShareLinkManager.connectbyrfcomm(connectType, deivceId, deviceInfo, connectState);
                }
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void disconnectRemote() {
        try {
            if (mShareLinkManager != null) {
                EasyLog.e(TAG, "called disconnect");
                mShareLinkManager.disconnect();
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The query wrappers here and below return false both when no manager is bound and when the
     * remote call fails, so false does not always mean the remote state is false.
     */
    private boolean isDeviceInMatchRemote(String deviceId) {
        if (mShareLinkManager != null) {
            try {
                return mShareLinkManager.isDeviceInMatch(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
        return false;
    }

    private boolean isOpenedRemote() {
        if (mShareLinkManager != null) {
            try {
                return mShareLinkManager.isShareOpened();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
        return false;
    }

    private boolean isScanningRemote() {
        if (mShareLinkManager != null) {
            try {
                return mShareLinkManager.isScanning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
        return false;
    }

    private boolean isConnectedRemote() {
        if (mShareLinkManager != null) {
            try {
                return mShareLinkManager.isConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
        return false;
    }

    private boolean isConnectingRemote() {
        if (mShareLinkManager != null) {
            try {
                return mShareLinkManager.isConnecting();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
        return false;
    }

    /**
     * Passes the app's response code to the service unchanged.
     */
    private void responseRemote(int response) {
        if (mShareLinkManager != null) {
            try {
                mShareLinkManager.appResponse(response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
    }

    private void sendInfoRemote(String fileInfo) {
        if (mShareLinkManager != null) {
            try {
                mShareLinkManager.sendInfo(fileInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e(TAG, "Please bind shareLinkService first!");
        }
    }

    /**
     * Unbinds only while bound, so a second call, or a call after onServiceDisconnected has
     * already unbound, does not throw.
     */
    @Override
    public void free() {
        // The observer is unregistered before the reference is dropped; once it is null there is
        // no proxy left to unregister through.
        EasyLog.d(TAG, "free");
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.unregisterLinkObserver(mPcLinkObserver);
            }
        } catch (Exception e) {
            EasyLog.i(TAG, "free:" + e);
        }
        // Cleared even if unregister failed, so a later openShare binds again.
        mShareLinkManager = null;
        if (mBound) {
            mBound = false;
            mContext.unbindService(mConnShareLink);
        }
    }

    @Override
    public void openShare() {
        // Binding happens only when no manager is held. A new binding opens the share from
        // onServiceConnected; an existing one opens it here.
        if (mShareLinkManager == null) {
            bindOtherShareService(mContext);
        } else {
            openRemote("", "");
        }
    }

    /**
     * Closes the share when the service reports it open and does nothing otherwise.
     */
    @Override
    public void reOpen() {
        if (isOpened()) {
            closeRemote();
        }
    }

    @Override
    public void close() {
        closeRemote();
    }

    @Override
    public void setShareCallback(PcShareCallback callback) {
        mPcShareCallback = callback;
    }

    @Override
    public void setMacPcShareCallback(macPcShareCallback callback) {
        mMacPcShareCallback = callback;
    }

    /**
     * The contains check keeps a listener from being added twice, so it is notified once per
     * event.
     */
    @Override
    public void addConnectListener(PCConnectListener connectListener) {
        if (!mConnectListeners.contains(connectListener)) {
            mConnectListeners.add(connectListener);
        }
    }

    /**
     * Removal uses equals, so an equal but different listener instance is also removed.
     */
    @Override
    public void removeConnectListener(PCConnectListener connectListener) {
        if (mConnectListeners.contains(connectListener)) {
            mConnectListeners.remove(connectListener);
        }
    }

    /**
     * The state getters below ask the service on every call; nothing is cached here.
     */
    @Override
    public boolean isScanning() {
        return isScanningRemote();
    }

    @Override
    public boolean isOpened() {
        return isOpenedRemote();
    }

    @Override
    public boolean isConnected() {
        return isConnectedRemote();
    }

    @Override
    public boolean isConnecting() {
        return isConnectingRemote();
    }

    @Override
    public void startScan() {
        startScanRemote();
    }

    @Override
    public void stopScan() {
        stopScanRemote();
    }

    /**
     * The device's version is passed in the connect-state position and the device info as null.
     * The device's extra info decides which connect is used.
     */
    @Override
    public void connect(int connectType, PCBean pcBean) {
        EasyLog.i(TAG, "connect device..");
        connectRemoteRfcomm(connectType, pcBean.getDeviceId(), null, pcBean.getVersion(), pcBean.getExtraInfo());
    }

    /**
     * Goes straight to the manager instead of through a private wrapper, but with the same null
     * check and exception handling.
     */
    @Override
    public void qrConnectP2P(String ssid, String password, String addMoreApk) {
        EasyLog.i(TAG,"qrConnectP2P");
        try {
            if (mShareLinkManager != null) {
                mShareLinkManager.QRconnectP2P(ssid, password, addMoreApk);
            } else {
                EasyLog.e(TAG, "Please bind shareLinkService first!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectByRfcommAddress(int connectType, String deivceId, String deviceInfo, int connectState) {
        // The null extInfo always selects the rfcomm connect.
        connectRemoteRfcomm(connectType, deivceId, deviceInfo, connectState, null);
    }

    @Override
    public void response(int response) {
        responseRemote(response);
    }

    @Override
    public void sendInfo(String fileInfo) {
        sendInfoRemote(fileInfo);
    }

    @Override
    public void setInfoListener(InfoListener infoListener) {
        mInfoListener = infoListener;
    }

    /**
     * Delegates to the service's match check; returns false when no manager is bound.
     */
    @Override
    public boolean isInMatch(String deviceId) {
        return isDeviceInMatchRemote(deviceId);
    }

    @Override
    public void cancelConn() {
        cancelConnRemote();
    }

    @Override
    public void sendIsAuto(String deviceid, boolean isAuto) {
        sendRemoteIsAuto(deviceid, isAuto);
    }

    @Override
    public void connectSuccess(String deviceid) {
        connectRemoteSuccess(deviceid);
    }

    @Override
    public void startAdvert(boolean makeDiscoverable) {
        startAdvertising(makeDiscoverable);
    }

    @Override
    public void stopAdvert() {
        stopAdvertising();
    }

    /**
     * Unlike most wrappers, it does not log when no manager is bound, and it logs the
     * RemoteException instead of printing a stack trace.
     */
    private void cancelConnRemote() {
        EasyLog.i(TAG, "cancelConnRemote");
        if (mShareLinkManager != null) {
            try {
                mShareLinkManager.cancelConnect();
            } catch (RemoteException e) {
                EasyLog.e(TAG, "cancelConnRemote", e);
            }
        }
    }

    @Override
    public void disconnect() {
        disconnectRemote();
    }

    /**
     * Notifies every listener in the list's current snapshot, on the caller's thread.
     */
    private void updateConnectState() {
        for (PCConnectListener connectListener : mConnectListeners) {
            connectListener.onConnectStateChanged();
        }
    }

    /**
     * Public, so callers outside the observer can also push a share-state notification to every
     * listener.
     */
    public void updateShareState() {
        for (PCConnectListener connectListener : mConnectListeners) {
            connectListener.onShareStateChanged();
        }
    }

}
