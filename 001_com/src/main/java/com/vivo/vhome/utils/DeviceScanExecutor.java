/*
 * Runs device scan work on one background thread that starts when the class loads. post queues
 * runnables on its handler so they run one at a time in posting order, and getScanLooper exposes
 * that thread's looper.
 */
package com.vivo.vhome.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class DeviceScanExecutor {

    private static HandlerThread scanThread = new HandlerThread("VHome-DeviceScanThread");

    private static Handler scanHandler;

    static {
        scanThread.start();
        scanHandler = new Handler(scanThread.getLooper());
    }

    public Looper getScanLooper() {
        return scanThread.getLooper();
    }

    private DeviceScanExecutor() {
    }

    public static DeviceScanExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public void post(Runnable runnable) {
        scanHandler.post(runnable);
    }

    public static class InstanceHolder {
        private static DeviceScanExecutor instance = new DeviceScanExecutor();
    }
}
