/*
 * Lazily builds one shared Handler on a max-priority HandlerThread from HandlerThreadFactory,
 * using double-checked locking on the class.
 */
package com.vivo.rxui.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.rxui.util.LogUtils2;

public class WorkerThreadHandler2 {

    public static volatile Handler handler;
    public static int threadCount;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (WorkerThreadHandler2.class) {
                if (handler == null) {
                    // threadCount is only read here, so the tag is WorkerThread_ followed by its
                    // current value.
                    HandlerThread ht = HandlerThreadFactory.obtainThread("WorkerThread_" + threadCount, Thread.MAX_PRIORITY);
                    handler = new Handler(ht.getLooper());
                    LogUtils2.logCtrlDebug("WorkerThread", "getHandler: sHandler = " + handler.hashCode());
                }
            }
        }
        return handler;
    }

}
