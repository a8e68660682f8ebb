/*
 * Binds to an external service, found by action and package, and forwards a timestamp to it
 * through the IVhomeServer binder interface. showMobileDialog calls the service at once when its
 * binder is alive. Otherwise it queues a command keyed by RetryKey in the inherited pending list
 * and binds; when the queued RetryOperation runs, it calls showMobileDialogRemote with the key's
 * timestamp. The interface reference is read and written under lock and cleared on disconnect.
 */
package com.vivo.vhome.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.service.AbsConnection;
import com.vivo.iot.sdk.service.BaseCommand;
import com.vivo.iot.sdk.service.IOperation;
import com.vivo.iot.service.IVhomeServer;
import com.vivo.vhome.utils.AppContextHolder;

public class IotVhomeConnection extends AbsConnection<IotVhomeConnection.RetryKey> {

    private IVhomeServer iotService;
    private Object lock = new Object();

    public IotVhomeConnection() {
        // Turns off the reconnect setting of the inherited keeper.
        mKeeper.setNeedReConnect(false);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            synchronized (lock) {
                iotService = IVhomeServer.IVhomeServerStub.asInterface(service);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        synchronized (lock) {
            iotService = null;
        }
    }

    /**
     * 弹出移动网络提示
     */
    public void showMobileDialog(long timestamp) {
        // The key's value is the boxed timestamp, so repeated calls with the same timestamp share
        // one pending entry.
        RetryKey key = new RetryKey(this, timestamp);
        boolean ret = bindAndRetry(key, "showMobileDialogIfNeed");
        //service已绑定时直接调用，否则在绑定后重试
        if (!ret) {
            showMobileDialogRemote(timestamp);
        }
    }

    public void showMobileDialogRemote(long timestamp) {
        try {
            synchronized (lock) {
                // A null or dead binder skips the call silently; exceptions, including
                // RemoteException, are only printed.
                if (iotService != null && iotService.asBinder().isBinderAlive()) {
                    iotService.sendTimestamp(timestamp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重试列表机制
     */
    private boolean bindAndRetry(RetryKey key, String methodName) {
        // Returns true when it had to queue and bind. Returns false when the binder is alive,
        // after dropping any stale pending entry for the key, and the caller then calls the
        // service itself. Every call while unbound issues another bindService, but equal keys are
        // queued only once.
        if (iotService == null || !iotService.asBinder().isBinderAlive()) {
            Intent intent = new Intent(getDefaultAction());
            intent.setPackage(getDefaultPackage());
            if (!mPendingList.contain(key)) {
                mPendingList.addPending(key, new BaseCommand<>(new RetryOperation(), key, methodName));
            }
            AppContextHolder.appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            return true;
        } else {
            if (mPendingList.contain(key)) {
                mPendingList.removePending(key);
            }
            return false;
        }
    }

    @Override
    public String getDefaultAction() {
        return "vivo.intent.action.IOT_VHOME_SERVICE";
    }

    @Override
    public String getDefaultPackage() {
        return "com.vivo.iotserver";
    }

    @Override
    protected String getName() {
        return "IotVhomeConn";
    }

    private static class RetryOperation implements IOperation {

        @Override
        public int ipcOperation(Object o, String methodName) {
            return retryOperation((RetryKey) o, methodName);
        }

        /**
         * Returns -1 for a null key and -2 when the key lacks its connection or value. Otherwise
         * it returns 0, even for unknown method names and for exceptions caught during the call.
         */
        public int retryOperation(RetryKey key, String methodName) {
            if (key != null) {
                try {
                    LocalLog.d("RetryOperation", "retry " + methodName);
                    switch (methodName) {
                        case "showMobileDialogIfNeed":
                            if (key.connection != null && key.getValue() != null) {
                                // value was autoboxed from the long timestamp, so the cast unboxes
                                // it again; a value of another type throws and is caught, still
                                // giving 0.
                                key.connection.showMobileDialogRemote((long) key.value);
                            } else {
                                return -2;
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return -1;
            }
            return 0;
        }
    }

    public static class RetryKey {
        Object first;
        Object second;
        IotVhomeConnection connection;
        Object value;

        RetryKey(IotVhomeConnection conn, Object val) {
            connection = conn;
            value = val;
        }

        public Object getValue() {
            return value;
        }

        /**
         * The constructor leaves first and second null, so the hash comes from value alone: a Long
         * value 5 gives 851 + 5 = 856, and a null value gives 23. Keys equal under equals get
         * equal hashes, since first and second compare by reference.
         */
        @Override
        public int hashCode() {
            int hashno;
            if (value != null) {
                hashno = 851 + value.hashCode();
            } else {
                hashno = 23;
            }
            if (first != null) {
                hashno = hashno * 37 + first.hashCode();
            }
            if (second != null) {
                hashno = hashno * 37 + second.hashCode();
            }
            return hashno;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            } else {
                // value is compared with equals; first and second are compared by reference, so
                // they match only when they hold the same objects. connection is not compared. A
                // non-RetryKey argument fails the cast and returns false.
                try {
                    RetryKey key = (RetryKey) obj;
                    if (this.value == null ? key.value != null : !this.value.equals(key.value)) {
                        return false;
                    }
                    if (this.first != key.first) {
                        return false;
                    }
                    if (this.second != key.second) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }
    }
}
