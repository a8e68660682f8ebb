/*
 * Provides one process-wide background HandlerThread. Tasks passed to post run one at a time, in
 * posting order, on that thread.
 */
package com.vivo.carlink.kit.util;

import android.os.Handler;
import android.os.HandlerThread;

public class CarWorkerExecutor {
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    private static volatile CarWorkerExecutor instance;

    private CarWorkerExecutor() {
        workerThread = new HandlerThread("Car-SDKWorkerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static CarWorkerExecutor getInstance() {
        // Uses double-checked locking. The volatile instance keeps the first check lock-free once
        // the object exists, and the second check inside the lock stops two threads from both
        // running the constructor and starting two worker threads.
        if (instance == null) {
            synchronized (CarWorkerExecutor.class) {
                if (instance == null) {
                    instance = new CarWorkerExecutor();
                    return instance;
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        workerHandler.post(task);
    }
}
