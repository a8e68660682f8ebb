/*
 * Enum singleton that owns one background HandlerThread, started when the class loads. runThread
 * queues runnables that run one at a time, in post order, on that thread, and stopRunnable drops
 * any that are still pending.
 */
package com.vivo.connectcenter.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public enum  HeavyWorkerThread {
    INSTANCE;

    private static HandlerThread sWorkerThread;
    private static Handler sWorker;

    static {
        sWorkerThread = new HandlerThread("HeavyWorkerThread");
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    public static Looper getLooper() {
        return sWorkerThread.getLooper();
    }

    public void runThread(Runnable r) {
        sWorker.post(r);
    }

    public void stopRunnable(Runnable r){
        if (r != null) {
            sWorker.removeCallbacks(r);
        }
    }
}
