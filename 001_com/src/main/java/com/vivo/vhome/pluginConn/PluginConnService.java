/*
 * Lets processes of this same app ask a registered plugin to act on a scanned device, and lets
 * plugins register as listeners under a vendor id. Each registration is stored in pluginsByVendor
 * and the RemoteCallbackList, and each listener gets one ClientDeathRecipient. Either
 * unregisterListener or the plugin's process dying removes the entry and marks
 * AieFoundDeviceManager's plugin as not ready. connect checks the caller, then under syncLock
 * hands the bundle to executeMethods. That forwards it to the plugin's onPluginEvent, or answers
 * the caller's callback with onDisconnected(-1, ...).
 */
package com.vivo.vhome.pluginConn;

import android.app.Service;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.vhome.PluginConnAidlInterface;
import com.vivo.vhome.PluginConnCallBack;
import com.vivo.vhome.PluginConnListener;
import com.vivo.vhome.aiefinddevice.AieFoundDeviceManager;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

public class PluginConnService extends Service {

    /**
     * Static, so every instance shares it; executeMethods only tries it, so while one dispatch
     * holds it another returns without calling the plugin or the caller's callback.
     */
    private static final java.util.concurrent.locks.ReentrantLock serviceLock =
            new java.util.concurrent.locks.ReentrantLock();
    /* 保存注册的用户 */
    private final Map<String, PluginConnListener> pluginsByVendor = new HashMap<>();
    private final RemoteCallbackList<PluginConnListener> callbacks = new RemoteCallbackList<>();
    /**
     * Keyed by listener so unregisterListener can find the recipient it has to unlink.
     */
    private final Map<PluginConnListener, ClientDeathRecipient> deathRecipients = new HashMap<>();
    /**
     * Guards the collections above; the binder methods and binderDied, which run on binder
     * threads, take it before touching them.
     */
    private final Object syncLock = new Object();

    public PluginConnService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh stub, but all stubs share this service's maps.
        return new PluginConnBinder();
    }

    public class PluginConnBinder extends PluginConnAidlInterface.Stub {

        @Override
        public void connect(int pid, String vendorId, Bundle bundle, PluginConnCallBack callBack) throws RemoteException {
            if (callBack == null) {
                return;
            }
            // Binder reports the real caller pid, so the pid argument must equal it and the
            // caller's uid must equal this process's uid; any other caller is ignored and gets no
            // callback.
            int realCallingId = getCallingPid();
            VHomeLog.logDebug("PluginConnService", "pid = " + realCallingId);
            //校验调用的进程
            if (realCallingId != pid || getCallingUid() != android.os.Process.myUid()) {
                VHomeLog.logErrorWithTag("PluginConnService", "not vhome calling! return! ");
                return;
            }
            synchronized (syncLock) {
                VHomeLog.logDebug("PluginConnService", "is ThirdPartyDeviceSupportVivo");
                ScanResult scanResult = bundle.getParcelable("scanResult");
                VHomeLog.logInfo("PluginConnService", "scanResult = " + scanResult.toString());
                // Flag 1 is passed unchanged as the first argument of the plugin's onPluginEvent.
                executeMethods(vendorId, 1, bundle, callBack);
            }
        }

        @Override
        public void registerListener(String clientId, PluginConnListener listener) throws RemoteException {
            if (TextUtils.isEmpty(clientId) || listener == null) {
                VHomeLog.logDebug("PluginConnService", "[registerListener_plugin]vendorID or listener is null");
            } else {
                synchronized (syncLock) {
                    // An id already registered keeps its existing listener.
                    if (!pluginsByVendor.containsKey(clientId)) {
                        // A listener already linked under another id keeps its first recipient, so
                        // its death clears only the vendor id stored in that recipient.
                        if (deathRecipients.get(listener) == null) {
                            ClientDeathRecipient recipient = new ClientDeathRecipient(listener, clientId);
                            deathRecipients.put(listener, recipient);
                            IBinder binder = listener.asBinder();
                            // linkToDeath throws RemoteException back to the caller if the
                            // listener's process has already died, before the listener is stored.
                            binder.linkToDeath(recipient, 0);
                        }

                        pluginsByVendor.put(clientId, listener);
                        callbacks.register(listener);
                    }
                }
            }
        }

        @Override
        public void unregisterListener(String clientId, PluginConnListener listener) throws RemoteException {
            if (TextUtils.isEmpty(clientId) || listener == null) {
                VHomeLog.logDebug("PluginConnService", "[unregisterListener_plugin]vendorID or listener is null");
            } else {
                synchronized (syncLock) {
                    // Only a known id is removed; afterwards the plugin is marked not ready and
                    // any pending connection is released, the same reset binderDied performs.
                    if (pluginsByVendor.containsKey(clientId)) {
                        if (deathRecipients.get(listener) != null) {
                            listener.asBinder().unlinkToDeath(deathRecipients.get(listener), 0);
                        }
                        pluginsByVendor.remove(clientId);
                        callbacks.unregister(listener);
                        AieFoundDeviceManager.getInstance(getApplicationContext()).setPluginReady(false);
                        AieFoundDeviceManager.getInstance(getApplicationContext()).releaseConnecting();
                    }
                }
            }
        }
    }

    private void executeMethods(String vendorId, int methodFlag, Bundle bundle, PluginConnCallBack callBack) {

        if (callBack == null) {
            return;
        }
        // An empty or unregistered vendor id is answered as a disconnect with code -1.
        if (TextUtils.isEmpty(vendorId) || !pluginsByVendor.containsKey(vendorId)) {
            //获取失败
            try {
                callBack.onDisconnected(-1, "vendorID is null");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag("PluginConnService", "[executeMethods] e: " + e);
            }
            return;
        }

        if (serviceLock.tryLock()) {
            // beginBroadcast must be matched by finishBroadcast, which both the normal path and
            // the catch call; the broadcast items are not read, since the listener is taken from
            // pluginsByVendor.
            try {
                //获取成功
                callbacks.beginBroadcast();

                // isBinderAlive catches a listener whose process died before binderDied removed
                // it.
                PluginConnListener callback = pluginsByVendor.get(vendorId);
                /* 判断注册客户端进程是否存活 */
                if (callback != null && callback.asBinder().isBinderAlive()) {
                    callback.onPluginEvent(methodFlag, bundle, callBack);
                } else {
                    /* 插件服务为销毁状态 */
                    callBack.onDisconnected(-1,"plugin is not registered!");
                }
                callbacks.finishBroadcast();
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag("PluginConnService", "[executeMethods] e: " + e);
                // A RemoteException from onPluginEvent, or from the onDisconnected call above,
                // reaches the caller as "plugin event failed".
                try {
                    callBack.onDisconnected(-1, "plugin event failed");
                } catch (RemoteException ex) {
                    VHomeLog.logErrorWithTag("PluginConnService", "[executeMethods] ex: " + ex);
                }
                callbacks.finishBroadcast();
            } finally {
                // Releases the lock on every path once tryLock has succeeded.
                serviceLock.unlock();
            }
        }
    }

    /**
     * Ties a listener's binder death to the vendor id it was registered under.
     */
    public class ClientDeathRecipient implements IBinder.DeathRecipient {

        private PluginConnListener listener;
        private String vendorId;

        public ClientDeathRecipient(PluginConnListener listener, String string) {
            VHomeLog.logDebug("PluginConnService", "[ClientDeathRecipient] " + string);
            this.listener = listener;
            this.vendorId = string;
        }

        @Override
        public void binderDied() {
            // Runs when the plugin process dies; under syncLock it clears the same state as
            // unregisterListener plus this listener's recipient entry, then resets
            // AieFoundDeviceManager.
            synchronized (syncLock) {
                pluginsByVendor.remove(vendorId);
                callbacks.unregister(listener);
                deathRecipients.remove(listener);
                listener = null;
                AieFoundDeviceManager.getInstance(getApplicationContext()).setPluginReady(false);
                AieFoundDeviceManager.getInstance(getApplicationContext()).releaseConnecting();
                VHomeLog.logDebug("PluginConnService", vendorId + " process is dead!");
            }
        }
    }

}
