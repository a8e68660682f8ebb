/*
 * Base for the SDK's API classes. The constructor passes the context to the logger, builds a
 * single-thread executor for queued remote calls, and creates the shared connection singleton.
 * finalize shuts the executor down and releases that connection.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiBase {
    private static final String TAG = "ApiBase_lock";
    protected ExecutorService mExecutorService;
    private static final Object sLock = new Object();

    public ApiBase(Context context) {
        CCLogUtil.setContext(context);
        // One core thread, one maximum and an unbounded queue, so submitted tasks run one at a
        // time in submit order. Because of allowCoreThreadTimeOut, the idle thread exits after
        // 1000 ms.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1000,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        mExecutorService = executor;
        ConnectCenterConnection.getInstance(context);
    }

    /**
     * Blocks the caller on a lock shared by every instance until syncUnLock notifies or 2000 ms
     * pass. A notify sent before the wait begins is not remembered, so the caller then waits the
     * full timeout.
     */
    protected void syncLock() {
        try {
            synchronized (sLock) {
                CCLogUtil.d(TAG, "syncLock: locked.");
                sLock.wait(2000);
            }
        } catch (InterruptedException e) {
            CCLogUtil.e("", "InterruptedException: " + e.getMessage());
        }
    }

    /**
     * notify wakes at most one thread waiting in syncLock.
     */
    protected void syncUnLock() {
        synchronized (sLock) {
            sLock.notify();
            CCLogUtil.d(TAG, "syncLock: unlock.");
        }
    }

    @Override protected void finalize() throws Throwable {
        mExecutorService.shutdownNow();
        mExecutorService = null;
        ConnectCenterConnection.release();
        super.finalize();
    }
}
