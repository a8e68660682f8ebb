/*
 * Singleton wrapper around one background HandlerThread that starts when the enum is initialised.
 * runThread queues runnables to run in order on that thread.
 */
package com.vivo.hybrid.common.datareport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public enum HybridWorkerThread {
    INSTANCE;

    private static HandlerThread sWorkerThread;
    private static Handler sWorker;


    static {
        sWorkerThread = new HandlerThread("VHome-HybridWorkerThread");
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    public static Looper getLooper() {
        return sWorkerThread.getLooper();
    }

    public void runThread(Runnable runnable) {
        sWorker.post(runnable);
    }

    /**
     * Null is ignored; only queued posts that have not started yet are removed.
     */
    public void stopRunnable(Runnable runnable) {
        if (runnable != null) {
            sWorker.removeCallbacks(runnable);
        }
    }
}
