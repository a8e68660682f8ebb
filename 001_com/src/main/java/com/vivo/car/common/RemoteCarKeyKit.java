/*
 * Connects the CarKeyKit API to the car networking service over binder. setServiceReadyListener
 * starts an asynchronous bind, and ServiceConnection callbacks store or clear the ICarKeyKit proxy
 * and notify the listener of connect or disconnect. Binding, unbinding and connection updates all
 * run as tasks posted to CarWorkerExecutor, so only those tasks change the service field. Each
 * public query passes the caller's package name to the current service, or to EmptyCarKeyKit while
 * unbound, so calls made before the connection completes return empty results instead of failing.
 */
package com.vivo.car.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import com.vivo.carlink.kit.listener.CarStateListener;
import com.vivo.carlink.kit.util.CarLog;
import com.vivo.carlink.kit.util.CarWorkerExecutor;

public class RemoteCarKeyKit extends CarKeyKit implements IBinder.DeathRecipient {
    /**
     * Stays null until a connection task stores the proxy, and becomes null again after a
     * disconnect or release; getService reads it without a lock.
     */
    private ICarKeyKit service;
    private Context context;
    private CarStateListener readyListener;

    /**
     * Throws IllegalArgumentException for a null context. Keeps the application context so the
     * binding is not tied to a shorter-lived component, and falls back to the given context if
     * that is null.
     */
    public RemoteCarKeyKit(Context context) throws IllegalArgumentException {
        checkContext(context);
        this.context = context.getApplicationContext();
        if (this.context == null)
            this.context = context;
    }

    /**
     * Replaces any earlier listener and starts a bind; the listener is told onConnected once the
     * proxy is stored.
     */
    public synchronized void setServiceReadyListener(CarStateListener listener) {
        this.readyListener = listener;
        bindAsync();
    }

    /**
     * Unbinds on the worker thread, but notifies and drops the listener immediately on the calling
     * thread.
     */
    public void release() {
        unbindAsync();
        clearReadyListener();
    }

    private void unbindAsync() {
        CarWorkerExecutor.getInstance().post(new Runnable() {
            public void run() {
                RemoteCarKeyKit.this.unbindService();
            }
        });
    }

    private void unbindService() {
        CarLog.logDebug("CarKeyService", "unBind");
        try {
            // Exceptions are ignored, including the one thrown for a connection that was never
            // bound, so release can be called more than once.
            this.context.unbindService(this.connection);
        } catch (Exception exception) {}

        this.service = null;
    }

    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            CarLog.logDebug("CarKeyService", "onServiceConnected");
            RemoteCarKeyKit.this.onServiceConnected2(binder);
        }

        public void onServiceDisconnected(ComponentName name) {
            CarLog.logDebug("CarKeyService", "onServiceDisconnected");
            RemoteCarKeyKit.this.onDisconnected();
        }
    };
    private void onDisconnected() {
        // Clears the proxy first so later calls fall back to EmptyCarKeyKit, then notifies and
        // drops the listener; a later reconnect notifies no one unless a listener is set again.
        CarWorkerExecutor.getInstance().post(new Runnable() {
            public void run() {
                RemoteCarKeyKit.this.service = null;
                RemoteCarKeyKit.this.clearReadyListener();
            }
        });
    }

    /**
     * Synchronized with setServiceReadyListener and the connect task so the listener is not
     * swapped mid-notification; each listener gets onDisconnected at most once.
     */
    private synchronized void clearReadyListener() {
        if (this.readyListener != null) {
            this.readyListener.onDisconnected();
            this.readyListener = null;
        }
    }

    private void bindAsync() {
        CarWorkerExecutor.getInstance().post(new Runnable() {
            public void run() {
                CarLog.logDebug("CarKeyService", "doBind!");
                // Skips binding when a live proxy is already held, so repeated
                // setServiceReadyListener calls do not bind twice.
                if (RemoteCarKeyKit.this.service == null || !RemoteCarKeyKit.this.service.asBinder().isBinderAlive())
                    RemoteCarKeyKit.this.bindService();
            }
        });
    }

    private void onServiceConnected2(final IBinder binder) {
        CarWorkerExecutor.getInstance().post(new Runnable() {
            public void run() {
                // asInterface returns null only for a null binder, and in that case no listener is
                // notified.
                RemoteCarKeyKit.this.service = ICarKeyKit.Stub.asInterface(binder);
                if (RemoteCarKeyKit.this.service == null) {
                    CarLog.logDebug("CarKeyService", "mService is null");
                    return;
                }
                CarLog.logDebug("CarKeyService", "try to onServiceReady");
                synchronized (RemoteCarKeyKit.this) {
                    if (RemoteCarKeyKit.this.readyListener != null)
                        RemoteCarKeyKit.this.readyListener.onConnected();
                }
            }
        });
    }

    private void bindService() {
        CarLog.logDebug("CarKeyService", "bind!");
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.carkey.kit.service");
        intent.setPackage("com.vivo.car.networking");
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running. The
        // intent names both the action and the target package.
        this.context.bindService(intent, this.connection, 1);
    }

    /**
     * A dead binder is handled the same way as a lost connection.
     */
    public void binderDied() {
        onDisconnected();
    }

    public String getLastWeekDrivingStatistic(Context context) throws RemoteException {
        checkContext(context);
        String pkgName = context.getPackageName();
        CarLog.logDebug("CarKeyService", "getLastWeekDrivingStatistic, pkgName=" + pkgName);
        return getService().getLastWeekDrivingStatistic(pkgName);
    }

    // Falls back to a no-op implementation while the remote service is not bound
    private ICarKeyKit getService() {
        ICarKeyKit service = this.service;
        return (service == null) ? EmptyCarKeyKit.getInstance() : service;
    }

    public String getCarCardBeanJson(Context context) throws RemoteException {
        checkContext(context);
        String pkgName = context.getPackageName();
        CarLog.logDebug("CarKeyService", "getCarCardBeanJson, pkgName=" + pkgName);
        return getService().getCarCardBeanJson(pkgName);
    }

    public void registerCarStateListener(Context context, ICarStateChangeListener listener) throws RemoteException {
        checkContext(context);
        String pkgName = context.getPackageName();
        CarLog.logDebug("CarKeyService", "registerCarStateChangeListener, pkgName=" + pkgName);
        getService().registerCarStateListener(pkgName, listener);
    }

    public void unregisterCarStateListener(Context context) throws RemoteException {
        checkContext(context);
        String pkgName = context.getPackageName();
        CarLog.logDebug("CarKeyService", "unregisterCarStateChangeListener, pkgName=" + pkgName);
        getService().unregisterCarStateListener(pkgName);
    }

    public boolean isNewVersionNeedExpose(Context context) throws RemoteException {
        checkContext(context);
        String pkgName = context.getPackageName();
        CarLog.logDebug("CarKeyService", "isNewVersionNeedExpose, pkgName=" + pkgName);
        return getService().isNewVersionNeedExpose(pkgName);
    }

    public int getCarCardServiceVersion(Context context) {
        checkContext(context);
        // Returns -1 when the launcher's version code is below 14605. Otherwise it reads the
        // integer metadata from the networking package, passing -1 as the default.
        if (PackageUtil.getAppVersionCode("com.vivo.carlauncher", context) < 14605L)
            return -1;
        return PackageUtil.getApkMetaDataInt(context, "com.vivo.car.networking", "iot_car_card_service_version_int", -1);
    }

    private void checkContext(Context context) throws IllegalArgumentException {
        if (context == null)
            throw new IllegalArgumentException("context cannot be null");
    }
}
