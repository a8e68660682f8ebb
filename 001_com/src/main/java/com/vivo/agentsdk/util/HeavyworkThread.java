/*
 * Keeps one shared background HandlerThread, created on demand, and hands out a Handler bound to
 * its looper. getHandler builds both under the class lock; reset drops pending work, quits the
 * thread and clears both fields, so the next getHandler call starts a fresh thread. Callers are
 * expected to call reset when they are done.
 */
package com.vivo.agentsdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 重负任务处理器 统一对重负任务进行处理 请在使用完毕后调用Reset！！！！！！
 *
 */
@Deprecated
public class HeavyworkThread {

    private final static String TAG = "HeavyworkThread";

    private static final boolean DEBUG = Logit.DEBUG;

    /**
     * Counts threads created and gives each a distinct name: HeavyworkThread0, then
     * HeavyworkThread1 after a reset.
     */
    private static int sId = 0;

    private static HandlerThread sHThread;
    private static Handler sHandler;

    public static Handler getHandler() {
        if (DEBUG) Logit.i(TAG, "HeavyworkThread-->getHandler");
        // Fast path reads sHandler without the lock; only a null value enters the synchronized
        // block, where both fields are checked again.
        Handler handler = sHandler;
        if (handler == null) {
            synchronized (HeavyworkThread.class) {
                if (sHThread == null) {
                    String name = "HeavyworkThread" + sId;
                    sHThread = new HandlerThread(name);
                    Logit.i(TAG, "create HeavyworkThread = " + name);
                    sHThread.setPriority(Thread.MAX_PRIORITY);
                    sHThread.start();
                    sId++;
                }
                if (sHandler == null) {
                    sHandler = new Handler(sHThread.getLooper());
                    Logit.i(TAG, "HeavyworkThread-->getHandler" + "-->sHandler = " + sHandler.hashCode());
                }
                handler = sHandler;
            }
        }
        return handler;
    }

    public static void reset() {
        synchronized (HeavyworkThread.class) {
            if (sHandler != null) {
                if (DEBUG) Logit.i(TAG, "HeavyworkThread-->reset" + " : " + sHandler.hashCode());
                // Queued work is dropped first; Handlers obtained before reset still point at the
                // quit looper, and posts on them return false.
                sHandler.removeCallbacksAndMessages(null);
                sHandler = null;
            }
            if (sHThread != null) {
                if (DEBUG) Logit.i(TAG, "HeavyworkThread-->reset" + " : " + sHThread.getName());
                sHThread.quit();
                sHThread = null;
            }
        }
    }
}
