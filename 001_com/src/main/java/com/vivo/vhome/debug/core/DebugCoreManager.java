/*
 * Loads the debug core configuration off the caller's thread. A lazily created singleton starts
 * its own HandlerThread, and init stores the context and posts a sync message. The handler then
 * fetches the config over the network and stores it, together with the update time, under a lock.
 * One fetch runs per init call, in posting order.
 */
package com.vivo.vhome.debug.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vivo.vhome.debug.config.DebugCoreConfig;

/**
 * 在后台线程拉取debug core配置
 */
public class DebugCoreManager {
    /**
     * Guards config and lastUpdateTime so both always change together as one update.
     */
    private final Object lock = new Object();
    private HandlerThread handlerThread = new HandlerThread("DebugCoreManager");
    private Handler handler;
    private DebugCoreConfig config;
    private long lastUpdateTime;
    private Context context;

    public static DebugCoreManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DebugCoreManager() {
        // The thread is started before asking for its looper, because getLooper returns null for a
        // thread that is not alive.
        handlerThread.start();
        handler = new DebugHandler(handlerThread.getLooper());
    }

    public void init(Context context) {
        this.context = context;
        // Each call queues one more fetch, so calling init repeatedly fetches the config again
        // each time.
        handler.obtainMessage(MSG_SYNC_CONFIG).sendToTarget();
    }

    private void updateConfig(DebugCoreConfig newConfig) {
        synchronized (lock) {
            config = newConfig;
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    private class DebugHandler extends Handler {

        DebugHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SYNC_CONFIG) {
                // Runs on the background thread, so the blocking network call never runs on the
                // caller's thread. A failed fetch still replaces the stored config with the empty
                // one that fetchConfig returns.
                updateConfig(DebugCoreUtils.fetchConfig());
            }
        }
    }

    private final static int MSG_SYNC_CONFIG = 1;

    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance, and with it the thread, on the first
         * getInstance call, and class initialization makes that creation happen once.
         */
        private static final DebugCoreManager INSTANCE = new DebugCoreManager();
    }

}
