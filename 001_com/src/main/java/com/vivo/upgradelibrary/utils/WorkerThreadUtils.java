/*
 * Runs work on a single process-wide HandlerThread that is started and bound to a Handler when the
 * class loads, so tasks from both methods run serially, in queue order, on that thread.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 提供业务逻辑执行的工作线程
 */
public final class WorkerThreadUtils {

    private static HandlerThread workerThread = new HandlerThread("worker_thread");
    private static Handler workerHandler;

    static {
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        // Each call resets the worker's Java priority to normal before queuing, undoing any change
        // made elsewhere.
        workerThread.setPriority(Thread.NORM_PRIORITY);
        workerHandler.postDelayed(r, delayMillis);
    }

    public static void post(Runnable r) {
        workerThread.setPriority(Thread.NORM_PRIORITY);
        // Comparing the worker's thread id with the caller's lets a post made from the worker
        // itself run at once instead of queuing behind pending tasks; postDelayed has no such
        // shortcut.
        if (workerThread.getThreadId() == Process.myTid()) {
            r.run();
            return;
        }
        workerHandler.postDelayed(r, 0L);
    }
}
