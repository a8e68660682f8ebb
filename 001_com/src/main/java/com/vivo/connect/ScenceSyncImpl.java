/*
 * Forwards scene sync, tag-touch callback and Bluetooth flag calls to a remote ISceneSync service,
 * binding to it on demand. Each public call first runs tryBindService, which starts a bind with a
 * one-count latch when no proxy exists; if that succeeds, the call posts a task to a private
 * HandlerThread. The task uses the proxy if it is set. Otherwise it blocks on the latch until a
 * connect or a failed bind releases it, and skips the call if the proxy is still null. One worker
 * thread runs all tasks in posting order, so a waiting task holds back later ones.
 */
package com.vivo.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.connbase.ISceneSync;
import com.vivo.connbase.ITagTouchedCallback;
import com.vivo.connbase.nfc.Scene;
import com.vivo.connect.logger.EasyLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class ScenceSyncImpl implements ScenceSync {
    protected static final String TAG = "ScenceSyncImpl";
    /**
     * Held weakly; if the Context has been collected, get() returns null and the bind fails inside
     * the try, which releases the latch and returns false.
     */
    protected WeakReference<Context> contextWeakReference;
    /**
     * Volatile because it is written in the ServiceConnection callbacks and read by worker tasks.
     */
    protected volatile ISceneSync mSceneSyncApi;

    // ScenceSyncService相关信息
    private static final String CONN_PACKAGE_NAME = "com.vivo.connbase";
    private static final String CONN_ACTIVITY_NAME = "com.vivo.connbase.nfc.SceneSyncService";
    private static final String SYNC_SERVICE_ACTION = "com.vivo.connbase.action.VIVO_SCENE_SYNC_SERVICE";

    /**
     * Replaced with a fresh count-one latch on each new bind attempt; tasks wait on whichever
     * latch is current when they check it.
     */
    private volatile CountDownLatch mCountDownLatch;
    private boolean isBound;
    /**
     * True from the start of a bind until countDown runs, so calls in that window do not bind a
     * second time.
     */
    private volatile boolean isBinding;

    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    private int threadSuffix = 1;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            EasyLog.i(TAG, "onServiceConnected, service=" + service);
            try {
                mSceneSyncApi = ISceneSync.Stub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if asInterface threw, so waiting tasks wake up and find the proxy null
            // rather than blocking forever.
            countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EasyLog.i(TAG, "onServiceDisconnected");
            isBound = false;
            // With the proxy null and isBinding false, the next public call starts a fresh bind.
            mSceneSyncApi = null;
        }
    };


    public ScenceSyncImpl(Context context) {
        contextWeakReference = new WeakReference<Context>(context);

        String threadName = "ConnSDKWorkThread" + threadSuffix;
        mWorkThread = new HandlerThread(threadName);
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    @Override
    public void sync(final Scene scene) {
        EasyLog.i(TAG, "sync()");

        // A false result means the bind request itself failed, so the scene is dropped without
        // posting a task.
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error");
            return;
        }

        Runnable task = new Runnable() {
            private static final String TAG_SYNC = ":sync";
            @Override
            public void run() {
                try {
                    if (mSceneSyncApi == null) {
                        // Blocks this worker thread until the bind settles; false means there is
                        // no proxy, so the call is skipped.
                        boolean isConnected = waitServiceConnected(TAG_SYNC);
                        if (!isConnected) {
                            return;
                        }

                        mSceneSyncApi.sync(scene);
                    } else {
                        mSceneSyncApi.sync(scene);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, e.toString());
                }
            }
        };
        mWorkHandler.post(task);
    }

    @Override
    public void setTagTouchedCallBack(final String packageName, final TagTouchedCallback callback) {
        EasyLog.i(TAG, "setTagTouchedCallBack()");

        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error");
            return;
        }

        // Wraps the caller's callback in a binder stub so the remote service can invoke it;
        // onTouched then runs on a binder thread of this process.
        final ITagTouchedCallback callBack = new ITagTouchedCallback.Stub() {
            @Override
            public void onTouched() throws RemoteException {
                callback.onTouched();
            }
        };

        Runnable task = new Runnable() {
            private static final String TAG_SET_TAG_TOUCHED_CALLBACK = ":setTagTouchedCallBack";
            @Override
            public void run() {
                try {
                    if (mSceneSyncApi == null) {
                        boolean isConnected = waitServiceConnected(TAG_SET_TAG_TOUCHED_CALLBACK);
                        if (!isConnected) {
                            return;
                        }

                        mSceneSyncApi.setTagTouchedCallback(packageName, callBack);
                    } else {
                        mSceneSyncApi.setTagTouchedCallback(packageName, callBack);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, e.toString());
                }
            }
        };
        mWorkHandler.post(task);
    }

    @Override
    public void localBtOn(final Boolean flag) {

        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error");
            return;
        }

        Runnable task = new Runnable() {
            private static final String TAG_LOCAL_BT_ON = ":localBtOn";

            @Override
            public void run() {
                try {
                    if (mSceneSyncApi == null) {
                        boolean isConnected = waitServiceConnected(TAG_LOCAL_BT_ON);
                        if (!isConnected) {
                            return;
                        }

                        mSceneSyncApi.localBtOn(flag);
                    } else {
                        mSceneSyncApi.localBtOn(flag);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, e.toString());
                }
            }
        };

        mWorkHandler.post(task);

    }

    /**
     * Synchronized so only one caller creates the latch and binds. Returns true when the proxy
     * exists or a bind is already in flight; in the second case the task waits on the earlier
     * caller's latch.
     */
    protected synchronized boolean tryBindService() {
        EasyLog.i(TAG, "tryBindService");
        EasyLog.i(TAG, "mScenceSyncApi is null:" + (mSceneSyncApi == null));
        if (mSceneSyncApi == null && !isBinding) {
            mCountDownLatch = new CountDownLatch(1);
            isBinding = true;
            return bindScenceSyncService();
        }
        return true;
    }

    private boolean bindScenceSyncService() {
        EasyLog.i(TAG, "bind ScenceSyncService");
        try {
            EasyLog.i(TAG, "bindService called:" + SYNC_SERVICE_ACTION + "---" + CONN_PACKAGE_NAME + "--" + CONN_ACTIVITY_NAME + "---" + "1");
            Intent intent = new Intent(SYNC_SERVICE_ACTION);
            intent.setComponent(new ComponentName(CONN_PACKAGE_NAME, CONN_ACTIVITY_NAME));
            isBound = contextWeakReference.get().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            EasyLog.i(TAG, "bindService called:" + isBound);
            if (!isBound) {
                // release the latch so later calls can retry binding instead of waiting forever
                countDown();
            }
            return isBound;
        } catch (Exception e) {
            EasyLog.e(TAG, "bind ScenceSyncService err:" + e);
            countDown();
            return false;
        }
    }

    private void countDown() {
        if (mCountDownLatch != null && mCountDownLatch.getCount() != 0) {
            EasyLog.i(TAG, "countDown:" + mCountDownLatch.getCount());
            mCountDownLatch.countDown();
        }
        // Cleared on every path, success or failure, so a later tryBindService can start a new
        // bind.
        isBinding = false;
    }

    private boolean waitServiceConnected(String taskName) throws InterruptedException {
        // Null only if no bind was ever attempted, since tryBindService creates the latch before
        // binding.
        if (mCountDownLatch == null) {
            EasyLog.e(taskName, "mCountDownLatch is null");
            return false;
        }

        long count = mCountDownLatch.getCount();
        EasyLog.i(taskName, "waitServiceConnected:" + count);
        if (count != 0) {
            // Waits with no timeout and returns only after onServiceConnected or a failed bind
            // counts the latch down.
            mCountDownLatch.await();
            EasyLog.i(taskName, "count down complete");
        }

        // Checked again because a failed bind also releases the latch. For example, bindService
        // returns false, the count drops to 0, the proxy stays null and the task gets false.
        if (mSceneSyncApi == null) {
            EasyLog.e(taskName, "mConnectApi is null");
            return false;
        }
        return true;
    }

}
