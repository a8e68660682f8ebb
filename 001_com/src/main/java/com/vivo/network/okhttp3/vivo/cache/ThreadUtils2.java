/*
 * Runs background work on one shared HandlerThread, started in the static initializer when the
 * class is first loaded, so posted tasks run one at a time in posting order. NamedRunnable names
 * the worker thread before each task and catches every Throwable the task raises, so one failing
 * task is logged and the thread goes on with the next.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.network.okhttp3.vivo.utils.Logger;

public class ThreadUtils2 {
    private static Handler mainHandler;
    private static Handler workerHandler = null;

    public static class NamedRunnable implements Runnable {
        protected String name;
        protected Runnable task;

        protected NamedRunnable() {
            this.name = "netWork_sdk_default_runnable";
        }

        protected NamedRunnable(String name, Runnable task) {
            this.name = name;
            this.task = task;
        }

        public final void run() {
            try {
                Logger.logInfo("Runnable", "netWork_sdk_" + this.name + " is running");
                // The name is not reset afterwards, so the worker thread keeps the last task's
                // name until the next task renames it.
                setThreadName("netWork_sdk_" + this.name);
                if (this.task != null) {
                    this.task.run();
                }
            } catch (Throwable e) {
                Logger.logThrowable("Runnable", e);
            }
        }

        // The main thread keeps its own name.
        protected void setThreadName(String name) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Thread.currentThread().setName(name);
            }
        }
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread("netWork_sdk");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    public static void post(NamedRunnable runnable) {
        // A null runnable is dropped with only a log line; the caller gets no exception and no
        // sign that nothing ran.
        if (runnable == null || workerHandler == null) {
            Logger.logError("ThreadUtilsEx", "runnable or sWorkerHandler is null");
        } else {
            // Handler.post queues the task behind any already posted, so long tasks delay later
            // ones such as DbManager.getInstanceAsync.
            workerHandler.post(runnable);
        }
    }

    public static NamedRunnable newNamedRunnable(String name, Runnable task) {
        return new NamedRunnable(name, task);
    }
}
