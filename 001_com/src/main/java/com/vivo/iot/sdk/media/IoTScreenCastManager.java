/*
 * Holds one process-wide binding to a screen-cast service in another package and forwards
 * startScreenCast to it. init may be called repeatedly. When the Context differs, it unbinds the
 * old one and clears the service, then adopts the new Context and listener. Either way it binds
 * again. The connection callbacks set or clear mService under the shared lock and report connect
 * and disconnect to the listener.
 */
package com.vivo.iot.sdk.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class IoTScreenCastManager {
    private static final String TAG = "IoTScreenCastHandler";
    private Context mContext;
    private IotScreenCast mService;
    private IInitListener mInitListener;

    private static IoTScreenCastManager sScreenCastManager = null;
    private static Object sSync = new Object();

    private IoTScreenCastManager(Context context, IInitListener initListener) {
        Log.d("dev", "IoTScreenCastManager");
        mContext = context;
        mInitListener = initListener;
        connectService();
    }

    public static void init(Context context, IInitListener initListener) {
        Log.d("dev", "init");
        synchronized (sSync) {
            if (sScreenCastManager == null) {
                sScreenCastManager = new IoTScreenCastManager(context, initListener);
            } else {
                // Contexts are compared by reference. With the same Context the old binding is
                // kept and bindService is simply called again.
                if (sScreenCastManager.mContext != context) {
                    try {
                        // unbindService throws IllegalArgumentException when this connection is
                        // not bound, for example after an earlier bind returned false. That case
                        // is only printed.
                        sScreenCastManager.mContext.unbindService(sScreenCastManager.mConnection);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    sScreenCastManager.mService = null;
                }
                sScreenCastManager.mContext = context;
                sScreenCastManager.mInitListener = initListener;
                sScreenCastManager.connectService();
            }
        }
    }

    public static IoTScreenCastManager getInstance() {
        return sScreenCastManager;
    }

    private void connectService() {
        Log.d("dev", "connectService");
        Intent mIntent = new Intent();
        mIntent.setAction("vivo.intent.action.IOT_SCREEN_CAST");
        mIntent.addCategory("android.intent.category.DEFAULT");
        mIntent.setPackage("com.vivo.car.networking");// 设置包名
        boolean res = mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
        if (!res) {
            IotLog.d(TAG, "bind service fail");
        }
    }

    /**
     * When no service is bound, this starts a bind and returns, so the request is dropped rather
     * than sent once connected.
     */
    public void startScreenCast() {
        IotLog.d("dev", "startScreenCast");
        synchronized (sSync) {
            if (mService == null) {
                IotLog.d("dev", "startScreenCast 11");
                connectService();
                return;
            }
            try {
                IotLog.d("dev", "startScreenCast 22");
                mService.startScreenCast();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IotLog.d("dev", "[IoTScreenCastManager] onServiceConnected");
            try {
                synchronized (sSync) {
                    mService = IotScreenCast.Stub.asInterface(service);
                    try {
                        // Listener exceptions are caught inside the lock so they never reach the
                        // outer catch, which would discard the service just assigned.
                        if (mInitListener != null) {
                            mInitListener.onConnectSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
                // Reached when the service interface cannot be obtained.
                mService = null;
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IotLog.d("dev", "[IoTScreenCastManager] onServiceDisconnected");
            synchronized (sSync) {
                // After clearing the service, the listener is told of the loss through
                // onDisConnect.
                mService = null;
                try {
                    if (mInitListener != null) {
                        mInitListener.onDisConnect();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
