/*
 * Keeps one process-wide binding to the remote account service and passes the service's callbacks
 * on to registered listeners. A bind sends an explicit intent that carries the sign key and this
 * app's package name. When the service connects, the binder is wrapped, and then, on the main
 * thread, the current intent is pushed to the service and the callback stub is registered.
 * isConnected needs both the bind flag and the proxy. The binding is released only once the summed
 * listener sizes reach zero. The listener list is copy-on-write, so binder-thread dispatch can run
 * while listeners are added or removed.
 */
package com.evmerel.account.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIDLManager {
    private String TAG = "AIDLManager";
    private ServiceConnectionInner mServiceConnectionInner;
    private AidlCallbackInner mAidlCallback;
    private static AIDLManager mInstance;
    private ConnectServiceAIDL mConnectService;
    private List<AidlListener> mListeners;
    private boolean mIsBind;
    private Intent mIntent;

    /**
     * The instance is created lazily on the first call; the synchronized method already serialises
     * callers, so the inner check only repeats the same guard.
     */
    public synchronized static AIDLManager getInstance() {
        if (mInstance == null) {
            synchronized (AIDLManager.class) {
                if (mInstance == null) {
                    mInstance = new AIDLManager();
                }
            }
        }
        return mInstance;
    }

    private AIDLManager() {
        LogUtils.debug(TAG, "AIDLManager Constructor");
        // Every dispatch loop iterates over a snapshot, so a listener added or removed during a
        // binder callback cannot cause a ConcurrentModificationException.
        mListeners = new CopyOnWriteArrayList<>();
        mServiceConnectionInner = new ServiceConnectionInner();
        mAidlCallback = new AidlCallbackInner();
    }

    public void addListener(AidlListener aidlListener) {
        LogUtils.debug(TAG, "addListener");
        if (mListeners != null) {
            // contains compares with equals, so registering the same listener twice still gives
            // one notification per event.
            if (!mListeners.contains(aidlListener)) {
                mListeners.add(aidlListener);
            }
        }
    }

    public void removeListener(AidlListener aidlListener) {
        LogUtils.debug(TAG, "removeListener");
        if (mListeners != null) {
            mListeners.remove(aidlListener);
        }
    }

    public boolean isConnected() {
        // mIsBind is set as soon as the bind request is accepted, but mConnectService only arrives
        // in onServiceConnected, so this is true only between connection and the next disconnect
        // or unbind.
        boolean ret = (mIsBind && mConnectService != null);
        LogUtils.debug(TAG, "isConnected : " + ret);
        return ret;
    }

    public void bindService() {
        LogUtils.debug(TAG, "bindService for normal");
        // A fresh intent replaces mIntent, and a later onServiceConnected pushes whatever mIntent
        // holds when its posted task runs.
        mIntent = getAidlIntent();
        bindService(mIntent);
    }

    public void bindServiceForAccountInfo() {
        LogUtils.debug(TAG, "bindService for accountInfo start");
        mIntent = getAidlIntent();
        mIntent.putExtra("aidlService", "accountinforemote");
        // When already connected, no second bind is made; after 100 ms the new intent is sent and
        // the callback is re-registered. Otherwise onServiceConnected does both once the bind
        // completes.
        if (mIsBind && mConnectService != null) {
            LogUtils.debug(TAG, "service is binded already, don't bind again");
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIntent(mIntent);
                    registerCallback();
                }
            }, 100);
        } else {
            bindService(mIntent);
        }

        // Only below API 26 is the service also started, 500 ms later; updateIntent acts only on
        // API 26 and up, so each version delivers the intent one way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.debug(TAG, "startService");
                        // mIntent is read when the task runs, not when it was posted; any
                        // exception is logged and not rethrown.
                        BaseLib.getContext().startService(mIntent);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "", e);
                    }
                }
            }, 500);
        }
        LogUtils.debug(TAG, "bindService for accountInfo end");
    }

    public void tryUnBindServiceWhenNeed() {
        LogUtils.debug(TAG, "unBindService enter start");
        try {
            // The sizes of all listeners are summed: sizes 0 and 2 give 2, so the binding stays;
            // only an all-zero sum, or an empty list, unbinds.
            if (mIsBind) {
                int size = 0;
                for (AidlListener listener : mListeners) {
                    size += listener.getListenerSize();
                }
                if (size == 0) {
                    LogUtils.debug(TAG, "unBindService do work");
                    BaseLib.getContext().unbindService(mServiceConnectionInner);
                    mIsBind = false;
                    // mConnectService is cleared so isConnected waits for the next
                    // onServiceConnected. The cleared intent forces a fresh one on the next bind.
                    mConnectService = null;
                    mIntent = null;
                } else {
                    LogUtils.debug(TAG, "unBindService do nothind");
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        LogUtils.debug(TAG, "unBindService end");
    }

    private Intent getAidlIntent() {
        // An action plus setPackage makes the intent explicit to one package, which bindService
        // requires from API 21 onward.
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        // The extras carry the sign key from AccountBase and this app's package name to the
        // service.
        intent.putExtra("signKey", AccountBase.getInstance().getSignKey());
        intent.putExtra("PackageName", BaseLib.getContext().getPackageName());
        return intent;
    }

    private boolean bindService(Intent intent) {
        LogUtils.debug(TAG, "bindService start");
        mIntent = intent;
        // BIND_AUTO_CREATE creates the service if needed. A true result only means the request was
        // accepted; the proxy arrives later through onServiceConnected.
        mIsBind = BaseLib.getContext().bindService(
                mIntent, mServiceConnectionInner, Context.BIND_AUTO_CREATE);
        LogUtils.debug(TAG, "bindService end mIsBind : " + mIsBind);
        return mIsBind;
    }

    private void updateIntent(Intent intent) {
        LogUtils.debug(TAG, "updateIntent");
        try {
            // Nothing happens below API 26 or for a null intent; when not yet connected, only
            // mIntent is stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && intent != null) {
                LogUtils.debug(TAG, "updateIntent start");
                mIntent = intent;
                if (mConnectService != null) {
                    mConnectService.updateIntent(mIntent);
                }
                LogUtils.debug(TAG, "updateIntent end");
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    private boolean registerCallback() {
        try {
            LogUtils.info(TAG, "registerCallback start");
            // With no proxy, nothing is registered but true is still returned; false comes only
            // from an exception such as a remote failure.
            if (mConnectService != null) {
                mConnectService.registerCallBack(BaseLib.getContext().getPackageName(), AccountBase.getInstance().getSignKey(), mAidlCallback);
            }
            LogUtils.info(TAG, "registerCallback end");
            return true;
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        return false;
    }

    private class ServiceConnectionInner implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug(TAG, "onServiceConnected start");
            try {
                // asInterface returns the local object or a proxy; the result is stored before the
                // main-thread task reads it.
                mConnectService = ConnectServiceAIDL.Stub.asInterface(service);
            } catch (Exception e) {
                LogUtils.error(TAG, "", e);
            }
            // This runs the same updateIntent then registerCallback sequence as the already-bound
            // path, on the main thread, reading mIntent at run time.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateIntent(mIntent);
                    registerCallback();
                }
            });
            LogUtils.debug(TAG, "onServiceConnected end");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug(TAG, "onServiceDisconnected start !!!");
            // Listeners are told of the loss; the binding stays registered until it is unbound.
            mConnectService = null;
            // Listeners learn that the proxy is gone, while mIsBind stays true, so isConnected
            // reports false until a reconnect.
            for (AidlListener listener : mListeners) {
                listener.onServiceDisConnected();
            }
            LogUtils.debug(TAG, "onServiceDisconnected end !!!");
        }
    }

    /**
     * This binder stub is passed to registerCallBack; each method forwards its arguments unchanged
     * to every listener in the order they were registered.
     */
    private class AidlCallbackInner extends IAccountCallBack.Stub {
        @Override
        public void onAccountInfoResult(String callerPkg, String requestId, String accountInfo, boolean success) {
            LogUtils.debug(TAG, "onAccountInfoResult from remote start");
            for (AidlListener listener : mListeners) {
                listener.onAccountInfoResult(callerPkg, requestId, accountInfo, success);
            }
            LogUtils.debug(TAG, "onAccountInfoResult from remote end");
        }

        @Override
        public void onAccountVerifyResult(int code, String password, String authToken) {
            LogUtils.debug(TAG, "onAccountVerifyResult from remote start");
            for (AidlListener listener : mListeners) {
                listener.onAccountVerifyResult(code, password, authToken);
            }
            LogUtils.debug(TAG, "onAccountVerifyResult from remote end");
        }

        @Override
        public void onAccountsChange(int code, String apkName, String extraInfo) {
            LogUtils.debug(TAG, "onAccountsChange from remote start");
            for (AidlListener listener : mListeners) {
                listener.onAccountsChange(code, apkName, extraInfo);
            }
            LogUtils.debug(TAG, "onAccountsChange from remote end");
        }
    }
}
