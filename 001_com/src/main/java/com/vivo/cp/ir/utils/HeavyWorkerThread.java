/*
 * Runs posted Runnables one at a time, in posting order, on a single background Looper thread that
 * starts when the enum is first loaded.
 */
package com.vivo.cp.ir.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 重线程
 */
public enum HeavyWorkerThread {
    INSTANCE;

    private static HandlerThread handlerThread = new HandlerThread("VHomeIr-HeavyWorkerThread");

    private static Handler handler;

    static {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void execute(Runnable r) {
        handler.post(r);
    }

}
