/*
 * Single process-wide helper that binds over AIDL to a service in another package and relays the
 * service's callbacks to listeners the app sets. Callers set listeners, then call bindSdk2.
 * onServiceConnected stores the remote interface and registers five callback stubs. It then either
 * reports a device the service already knows or calls setPort with the device type. Public
 * commands reach the service only while remoteService is non-null, and they log and swallow
 * RemoteException. unbindSdk2 notifies the bind listener, removes the stubs and unbinds.
 */
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.upnp.listener.ConnectionListener;
import com.vivo.upnp.listener.DeviceListListener;
import com.vivo.upnp.listener.DeviceListener;
import com.vivo.upnp.listener.PlayerListener;
import com.vivo.upnp.listener.StateListener;
import com.vivo.upnp.listener.TransportListener;
import com.vivo.upnpserver.sdk.CastListener;
import com.vivo.upnpserver.sdk.ConnInfo;
import com.vivo.upnpserver.sdk.ConnectListener;
import com.vivo.upnpserver.sdk.ConnectResultListener;
import com.vivo.upnpserver.sdk.DeviceInfo;
import com.vivo.upnpserver.sdk.IUpnpSdkService;
import com.vivo.upnpserver.sdk.PositionInfo;
import com.vivo.upnpserver.sdk.PushListener;
import com.vivo.upnpserver.sdk.UpnpDeviceInfo;

import java.util.List;

public class PushSdkHelper {
    private static final String TAG = "PushSdkHelper";
    /**
     * Created lazily by getInstance. All state below lives on this one object and is shared by
     * every caller.
     */
    private static PushSdkHelper instance;
    /**
     * Non-null only from onServiceConnected until disconnect or release. Every public command
     * checks it and does nothing while it is null.
     */
    private IUpnpSdkService remoteService;
    private PlayerListener playbackListener;
    private ConnectionListener connectionListener;
    private DeviceListener deviceListener;
    private DeviceListListener deviceListListener;
    private TransportListener stateListener;
    /**
     * Gets onStart when the service connects and onStop on disconnect or release, after which the
     * field is cleared. It must therefore be set again before a later bind if notifications are
     * still wanted.
     */
    private StateListener bindListener;
    private Context context;
    /**
     * Saved by bindSdk2 and read later inside onServiceConnected. Both this and pushType must
     * therefore be set before the connection arrives.
     */
    private int deviceType;
    /**
     * Also sent as the "enter_type" intent extra, and passed to registerBinder,
     * addStatusListenerWithId and setNameWithPort.
     */
    private int pushType;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.logDebug(TAG, (Object)"onServiceConnected");
            // Converts the raw IBinder into the typed proxy that all later remote calls go
            // through.
            remoteService = IUpnpSdkService.Stub.asInterface(service);
            if (bindListener != null) {
                bindListener.onStart();
            }
            try {
                registerListeners();
                // A non-null device is reported at once through deviceListener. A null result
                // makes the helper call setPort with the device type instead.
                DeviceInfo info = remoteService.getDeviceInfo(deviceType);
                if (info != null) {
                    if (deviceListener != null) {
                        deviceListener.onDeviceAdded(info);
                    }
                } else {
                    AppLog.logInfo(TAG, "startBrowser");
                    remoteService.setPort(deviceType);
                }
                // A new Binder object is passed with pushType each time the connection is made.
                Binder binder = new Binder();
                remoteService.registerBinder(binder, pushType);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "startBrowser: " + e.toString());
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.logDebug(TAG, (Object)"onServiceDisconnected");
            // Listeners are removed before the field is cleared, because unregisterListeners reads
            // remoteService. Calls to a dead service throw RemoteException, which is caught there.
            if (remoteService != null) {
                unregisterListeners();
                remoteService = null;
            }
            if (bindListener != null) {
                bindListener.onStop();
                bindListener = null;
            }
        }
    };

    /**
     * Each incoming call is forwarded to playbackListener if one is set, and dropped otherwise.
     * Calls from the other process arrive on binder threads, so the listener methods run off the
     * main thread.
     */
    private PushListener playerCallback = new PushListener.Stub() {
        @Override
        public void setMuted(boolean mute) throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onMuteChanged(mute);
            }
        }

        @Override
        public void onPositionChanged(PositionInfo positionInfo) throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onPositionChanged(positionInfo);
            }
        }

        @Override
        public void setShuffle(boolean shuffle) throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onLoopChanged(shuffle);
            }
        }

        @Override
        public void onStart() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onPlay();
            }
        }

        @Override
        public void onStop() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onStop();
            }
        }

        @Override
        public void onPause() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onPause();
            }
        }

        @Override
        public void onComplete() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onNext();
            }
        }

        @Override
        public void onError() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onPrevious();
            }
        }

        @Override
        public void onBuffering() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onBuffering();
            }
        }

        @Override
        public void onReady() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onEnded();
            }
        }

        @Override
        public void setFullscreen(boolean isFullscreen) throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onShuffleChanged(isFullscreen);
            }
        }

        @Override
        public void onMessage(String message) throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onUriChanged(message);
            }
        }

        @Override
        public void onRelease() throws RemoteException {
            if (playbackListener != null) {
                playbackListener.onFailure();
            }
        }
    };
    /**
     * Relays connection events to deviceListener. The same listener also gets the device reported
     * at connect time.
     */
    private ConnectListener deviceCallback = new ConnectListener.ConnectListenerStub() {
        @Override
        public void onConnected(DeviceInfo device) throws RemoteException {
            if (deviceListener != null) {
                deviceListener.onDeviceAdded(device);
            }
        }
        @Override
        public void onConnectError(DeviceInfo deviceInfo) throws RemoteException {
            if (deviceListener != null) {
                deviceListener.onDeviceRemoved(deviceInfo);
            }
        }
        @Override
        public void onDisconnected() throws RemoteException {
            if (deviceListener != null) {
                deviceListener.onRefresh();
            }
        }
    };
    /**
     * Relays cast events to stateListener when one is set.
     */
    private CastListener stateCallback = new CastListener.CastListenerStub() {
        @Override
        public void onCastStart() throws RemoteException {
            if (stateListener != null) {
                stateListener.onReady();
            }
        }

        @Override
        public void onCastStop() throws RemoteException {
            if (stateListener != null) {
                stateListener.onError();
            }
        }

        @Override
        public void onCastPause() throws RemoteException {
            if (stateListener != null) {
                stateListener.onFinish();
            }
        }
    };
    /**
     * Logs the size of each new list, then hands that same list to deviceListListener.
     */
    private com.vivo.upnpserver.sdk.DeviceListListener deviceListCallback = new com.vivo.upnpserver.sdk.DeviceListListener.DeviceListListenerStub() {
        @Override
        public void onDeviceListChanged(List<UpnpDeviceInfo> list) throws RemoteException {
            AppLog.logDebug(TAG, (Object)("onDeviceListUpdate:" + list.size()));
            if (deviceListListener != null) {
                deviceListListener.onDeviceListUpdated(list);
            }
        }
    };
    /**
     * Relays connection results to connectionListener when one is set.
     */
    private ConnectResultListener connInfoCallback = new ConnectResultListener.ConnectResultListenerStub() {
        @Override
        public void onResult(ConnInfo connInfo) throws RemoteException {
            if (connectionListener != null) {
                connectionListener.onConnected(connInfo);
            }
        }

        @Override
        public void onFinish() throws RemoteException {
            if (connectionListener != null) {
                connectionListener.onDisconnected();
            }
        }
    };

    /**
     * The null check outside the lock skips synchronization once the instance exists. The check
     * inside the lock makes sure two racing first callers build only one instance.
     */
    public static PushSdkHelper getInstance() {
        if (instance == null) {
            synchronized (PushSdkHelper.class) {
                if (instance == null) {
                    instance = new PushSdkHelper();
                }
            }
        }
        return instance;
    }
    private PushSdkHelper() {
    }

    /**
     * When already connected, this only notifies bindListener again. Otherwise it binds with an
     * explicit intent naming the service class in the server package, and BIND_AUTO_CREATE starts
     * that service if needed. The result of bindService is ignored, so a missing server app just
     * means onServiceConnected never runs.
     */
    private void bindSdkService2() {
        AppLog.logInfo(TAG, "bindSdkService()");
        if (remoteService != null && bindListener != null) {
            bindListener.onStart();
        }
        if (serviceConnection != null && remoteService == null) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.sdk.UpnpSdkService");
            intent.putExtra("enter_type", pushType);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Needs remoteService set; the shown caller is onServiceConnected, right after assigning it. A
     * RemoteException stops at the failing call, leaving the later stubs unregistered.
     */
    private void registerListeners() {
        AppLog.logDebug(TAG, (Object)"initPushSDKListener");
        try {
            remoteService.addDeviceListener(deviceCallback);
            remoteService.addProgressListener(stateCallback);
            remoteService.addStatusListenerWithId(playerCallback, pushType);
            remoteService.addEventListener(deviceListCallback);
            remoteService.addSearchListener(connInfoCallback);
        } catch (RemoteException e) {
            AppLog.logError(TAG, "initPushSDKListener: " + e.toString());
        }
    }

    /**
     * Must run while remoteService is still set. Both callers clear the field only after this
     * returns.
     */
    private void unregisterListeners() {
        AppLog.logDebug(TAG, (Object)"unRegisterListeners");
        try {
            remoteService.removeDeviceListener(deviceCallback);
            remoteService.addStatusListener(playerCallback);
            remoteService.removeProgressListener(stateCallback);
            remoteService.removeEventListener(deviceListCallback);
            remoteService.removeSearchListener(connInfoCallback);
        } catch (RemoteException e) {
            AppLog.logError(TAG, "unRegisterListeners: " + e.toString());
        }
    }

    /**
     * The order matters. bindListener is told and cleared first, then the stubs are removed while
     * the interface is still usable, then the field is cleared before unbinding. If the connection
     * never arrived, remoteService is null and unbindService is skipped.
     */
    private void releaseSdk() {
        if (bindListener != null) {
            bindListener.onStop();
            bindListener = null;
        }
        if (serviceConnection != null && remoteService != null) {
            unregisterListeners();
            remoteService = null;
            // An explicit unbind does not lead to onServiceDisconnected, which is why the cleanup
            // above is done here.
            context.unbindService(serviceConnection);
        }
    }

    /**
     * The context is kept for binding and for the later unbindService, so it must still be valid
     * when unbindSdk2 runs.
     */
    public void bindSdk2(Context pluginContext, int deviceType,int pushType) {
        AppLog.logDebug(TAG, (Object)("bindSdk() deviceType: " + deviceType + " pushType :" + pushType));
        this.context = pluginContext;
        this.deviceType = deviceType;
        this.pushType = pushType;
        bindSdkService2();
    }

    public void unbindSdk2() {
        AppLog.logDebug(TAG, (Object)"unbindSdk()");
        releaseSdk();
    }

    /**
     * Passes the device type to setPort. Nothing happens before the connection is up.
     */
    public void startBrowser2(int deviceType) {
        AppLog.logDebug(TAG, (Object)("startBrowser(): " + deviceType));
        if (remoteService != null) {
            try {
                remoteService.setPort(deviceType);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "startBrowser: " + e.toString());
            }
        }
    }

    public void setPlaybackListener(PlayerListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setBindListener(StateListener listener) {
        this.bindListener = listener;
    }

    /**
     * Sends the path and timeout. A RemoteException is only logged, so the caller is not told of
     * failure.
     */
    public void pushImage(String imagePathWithName, int timeout) {
        AppLog.logDebug(TAG, (Object)("pushImageNew: " +timeout));
        if (remoteService != null) {
            try {
                remoteService.setNameTimeout(imagePathWithName, timeout);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "pushImageNew: " + e.toString());
            }
        }
    }

    /**
     * Sends the path together with the pushType saved at bind time.
     */
    public void pushVideo(String videoPathWithName) {
        AppLog.logDebug(TAG, (Object)"pushVideo: ");
        if (remoteService != null) {
            try {
                remoteService.setNameWithPort(videoPathWithName, pushType);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "pushVideo: " + e.toString());
            }
        }
    }

    public void noteNoKill(boolean isRequired, String requiredPackage) {
        AppLog.logDebug(TAG, (Object)("noteNoKill: " + isRequired));
        if (remoteService != null) {
            try {
                remoteService.setEnabledWithName(isRequired, requiredPackage);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "noteNoKill: " + e.toString());
            }
        }
    }

    /**
     * Returns false both when unbound and when the remote call fails, so false does not tell these
     * cases apart.
     */
    public boolean getNetworkAccess() {
        if (remoteService != null) {
            try {
                return remoteService.isReady();
            } catch (RemoteException e) {
                AppLog.logError(TAG, "getNetworkAccess: " + e.toString());
            }
        }
        return false;
    }

    public void stopBrowser() {
        if (remoteService != null) {
            try {
                remoteService.start();
            } catch (RemoteException e) {
                AppLog.logError(TAG, "stopBrowser: " + e.toString());
            }
        }
    }

    /**
     * Returns null, not an empty list, when unbound or on RemoteException, so callers must check
     * for null.
     */
    public List<UpnpDeviceInfo> queryDevices2(int deviceType) {
        AppLog.logDebug(TAG, (Object)("queryDevices() :"+deviceType));
        if (remoteService != null) {
            try {
                return remoteService.getDeviceList(deviceType);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "queryDevices: " + e.toString());
            }
        }
        return null;
    }

    public void selectDevice2(String uuid, int deviceType) {
        AppLog.logDebug(TAG, (Object)"selectDevice()");
        if (remoteService != null) {
            try {
                remoteService.removeNameWithPort(uuid, deviceType);
            } catch (RemoteException e) {
                AppLog.logError(TAG, "selectDevice: " + e.toString());
            }
        }
    }

    public void setDeviceListListener(DeviceListListener deviceListListener) {
        this.deviceListListener = deviceListListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Reads an integer from the server package's manifest meta-data, and any value of 1 or more
     * means supported. A missing package, missing meta-data or absent key each give false. A
     * missing package also prints its stack trace.
     */
    public boolean isNewSdkSupported(Context context) {
        boolean isSupportNewSdk = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.upnpserver", 128);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                int value = metaData.getInt("isSupportNewSdk", 0);
                if (value >= 1) {
                    isSupportNewSdk = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSupportNewSdk;
    }

}
