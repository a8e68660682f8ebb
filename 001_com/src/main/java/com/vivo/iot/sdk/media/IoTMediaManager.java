/*
 * Keeps one process-wide connection to a media service in another package and forwards display,
 * app, NFC, device-search, screen-status and recorder requests to it. init creates the single
 * instance, which starts a handler thread and binds the service. The ServiceConnection sets
 * mService when the bind completes and clears it on disconnect. Each forwarding method takes the
 * shared lock. If no service is bound, it starts another bind and returns without sending, so a
 * request made before the connection is up is dropped rather than queued. Callers should wait for
 * IInitListener.onConnectSuccess before issuing requests.
 */
package com.vivo.iot.sdk.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.Surface;

import java.util.List;

public class IoTMediaManager implements Handler.Callback {
    private static final String TAG = "IoTMediaManager";
    /**
     * Values for the screen argument of startApp and createVirtualDisplay. Nothing in this class
     * checks that a passed value is one of them.
     */
    public static final int SCREEN_IDX_OF_MAIN = 1;
    public static final int SCREEN_IDX_OF_SECOND = 2;

    private static IoTMediaManager sMediaManager = null;
    /**
     * Guards creation of the singleton and the reads and writes of mService. Forwarded calls from
     * different threads therefore run one at a time, each holding the lock for the whole remote
     * call.
     */
    private static Object sSync = new Object();
    private Context mContext;
    private IInitListener mInitListener;
    private Handler mHandler = null;
    /**
     * Null until the bind completes, and null again after the service disconnects. Each forwarding
     * method checks it under sSync.
     */
    private IotMediaService mService;

    private IoTMediaManager(Context context, IInitListener initListener) {
        mContext = context;
        mInitListener = initListener;
        // The looper of this thread runs handleMessage and the delayed rebind posted by
        // destroyVirtualDisplay, off the caller's thread.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper(), this);
        // Binding is asynchronous, so mService is still null when the constructor returns.
        connectService();
    }

    /**
     * Only the first call creates the instance. Later calls change nothing, even if they pass a
     * different Context or listener.
     */
    public static void init(Context context, IInitListener initListener) {
        synchronized (sSync) {
            if (sMediaManager == null) {
                sMediaManager = new IoTMediaManager(context, initListener);
            }
        }
    }

    /**
     * Returns null until init has run, and reads the field without taking the lock.
     */
    public static IoTMediaManager getInstance() {
        return sMediaManager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mService == null) {
            connectService();
        }
        return true;
    }

    private void connectService() {
        Intent mIntent = new Intent();
        mIntent.setAction("vivo.intent.action.IOT_REQUEST");
        mIntent.addCategory("android.intent.category.DEFAULT");
        mIntent.setPackage("com.vivo.car.networking");// 设置包名
        // A false result from bindService is only logged. mService stays null, and the next
        // forwarded call tries to bind again.
        if (!mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            IotLog.d(TAG, "bind service fail");
        }
    }

    private void sendMessage(int what, List<Object> obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    public void screenConnectSuccess() {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.screenConnectSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void screenConnectFail(int code, String msg) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.screenConnectFail(code, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void screenDisconnected() {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.screenDisconnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true once the request has gone out without a RemoteException. Returns false when no
     * service is bound or the remote call throws.
     */
    public boolean createVirtualDisplay(int screen, Surface surface, int width, int height, int densityDpi, IDisplayListener listener) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return false;
            }
            try {
                mService.createVirtualDisplay(screen, surface, width, height, densityDpi, listener);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    public boolean destroyVirtualDisplay(int screen, Surface surface) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return false;
            }
            try {
                mService.destroyVirtualDisplay(screen, surface);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            } finally {
                // This sits in finally, so every call that reaches the service schedules a rebind
                // 2000 ms later on the handler thread, whether the call succeeded or threw. The
                // return value is settled before that rebind runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延时重新绑定服务
                        connectService();
                    }
                }, 2000);

            }
            return true;
        }
    }

    public void startApp(int screenIndex, String packageName) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.startApp(screenIndex, packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopApp(String packageName) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.stopApp(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    void sendFile(int type, String path, String mac) {
    }

    public void registerNfcListener(INfcListener iNfcListener) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.registerNfcListener(iNfcListener);
            } catch (RemoteException e) {
                IotLog.e(TAG, "registerNfcListener, e = ", e);
            }
        }
    }

    public void unRegisterNfcListener(INfcListener iNfcListener) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.unRegisterNfcListener(iNfcListener);
            } catch (RemoteException e) {
                IotLog.e(TAG, "unRegisterNfcListener, e = ", e);
            }
        }
    }

    /**
     * Returns null when no service is bound or the remote call throws. IoTAudioRecorder treats
     * null as having no recorder.
     */
    ICustomAudioRecord getCustomRecorder() {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return null;
            }
            try {
                return mService.createAudioRecorder();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void destroyServiceEnd() {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.destroyServiceEnd();
            } catch (RemoteException e) {
                IotLog.e(TAG, "destroyServiceEnd, e = ", e);
            }
        }
    }

    public void onDeviceConnectResult(String extra) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.onDeviceConnectResult(extra);
            } catch (RemoteException e) {
                IotLog.e(TAG, "onDeviceConnectResult, e = ", e);
            }
        }
    }

    public void onSearchDeviceError() {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.onSearchDeviceError();
            } catch (RemoteException e) {
                IotLog.e(TAG, "onSearchDeviceError, e = ", e);
            }
        }
    }

    public void onSearchDeviceComplete(String extra) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.onSearchDeviceComplete(extra);
            } catch (RemoteException e) {
                IotLog.e(TAG, "onSearchDeviceComplete, e = ", e);
            }
        }
    }

    public void onConnectSuccess(String macAddr) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.onConnectSuccess(macAddr);
            } catch (RemoteException e) {
                IotLog.e(TAG, "onConnectSuccess, e = ", e);
            }
        }
    }

    public void onConnectError() {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.onConnectError();
            } catch (RemoteException e) {
                IotLog.e(TAG, "onConnectError, e = ", e);
            }
        }
    }

    public void addISfiActionCallback(ISfiActionCallback callback) {
        synchronized (sSync) {
            if (mService == null) {
                connectService();
                return;
            }
            try {
                mService.addISfiActionCallback(callback);
            } catch (RemoteException e) {
                IotLog.e(TAG, "addISfiActionCallback, e = ", e);
            }
        }
    }


    /**
     * Android delivers these callbacks on the process's main thread. They change mService under
     * sSync so that forwarding methods see a consistent value.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                synchronized (sSync) {
                    IotLog.d(TAG, "IoTMediaManager onServiceConnected");
                    mService = IotMediaService.Stub.asInterface(service);
                    if (mInitListener != null) {
                        // The listener is called while sSync is held. Java monitors are reentrant,
                        // so a listener that calls back into this manager on the same thread does
                        // not block.
                        mInitListener.onConnectSuccess();
                    }
                }
            } catch (Exception e) {
                // Reached when asInterface or the listener throws. The service reference is
                // dropped so that the next forwarded call binds again.
                mService = null;
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (sSync) {
                IotLog.d(TAG, "IoTMediaManager onServiceDisconnected!!");
                // Only mService is cleared here. The listener is not told, and the next forwarded
                // call starts a new bind.
                mService = null;
            }
        }
    };
}
