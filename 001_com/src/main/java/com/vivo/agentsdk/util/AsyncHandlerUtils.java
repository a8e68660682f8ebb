/*
 * Runs tasks off the caller's thread on one shared background thread that starts when the class
 * loads. Runnables queue on its single looper, so they run one at a time.
 */
package com.vivo.agentsdk.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class AsyncHandlerUtils {

    private static final HandlerThread handlerThread = new HandlerThread("AsyncHandler");
    private static final Handler handler;

    static {
        // The thread must start before getLooper is called, since getLooper returns null for a
        // thread that has not started.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static void runOnBackground(Runnable r) {
        handler.post(r);
    }

    public static void runOnBackgroundDelayed(Runnable r, int delayMs) {
        handler.postDelayed(r, delayMs);
    }
}
