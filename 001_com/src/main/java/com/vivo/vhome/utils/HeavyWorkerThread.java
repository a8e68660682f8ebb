/*
 * Runs background work on one shared HandlerThread started when the enum class loads; every
 * posting method here queues its Runnable on that thread's Handler, so tasks run one at a time in
 * posting order, and cancel or removeTask drops queued copies not yet run.
 */
package com.vivo.vhome.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * @Desc 后台工作线程
 */
public enum  HeavyWorkerThread {
    INSTANCE;

    private static HandlerThread workerThread;
    private static Handler handler;
    static {
        workerThread = new HandlerThread("VHome-HeavyWorkerThread");
        // Starting must come before getLooper, which returns null for a thread not yet started.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public static Looper getLooper() {
        return workerThread.getLooper();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void cancel(Runnable runnable) {
        // A Runnable already running is not interrupted; only pending entries are removed.
        if (runnable != null) handler.removeCallbacks(runnable);
    }

    // The forms the callers use for the same queue.

    public static HeavyWorkerThread getInstance() {
        return INSTANCE;
    }

    public static Looper getWorkerLooper() {
        return getLooper();
    }

    public void execute(Runnable runnable) {
        post(runnable);
    }

    public void a(Runnable runnable) {
        post(runnable);
    }

    public void runThread(Runnable runnable) {
        post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeTask(Runnable runnable) {
        cancel(runnable);
    }
}
