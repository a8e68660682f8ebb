/*
 * Gives the app one long-lived background thread, on which posted runnables run one at a time, in
 * posting order, through a shared Handler; the single instance is created lazily through the
 * holder class.
 */
package com.vivo.vhome.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class DeviceScanThread {

    private static final String TAG = "DeviceScanThread";

    private static HandlerThread thread = new HandlerThread("VHome-DeviceScanThread");
    static {
        // Static initializers run in textual order, so the thread starts before the handler below
        // asks for its looper; an unstarted HandlerThread would return a null looper.
        thread.start();
    }

    private static Handler handler = new Handler(thread.getLooper());

    public Looper getLooper() {
        return thread.getLooper();
    }

    private DeviceScanThread() {
        // nothing to do
    }

    public static DeviceScanThread getInstance() {
        return DeviceScanHolder.instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static class DeviceScanHolder {
        private static DeviceScanThread instance = new DeviceScanThread();
    }
}
