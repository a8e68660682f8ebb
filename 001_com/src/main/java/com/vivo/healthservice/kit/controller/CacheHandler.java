/*
 * Runs delayed retry passes on a background thread of its own for controllers that park failed
 * requests. A controller registers an ICacheMonitor and calls notifyCacheActive when it parks
 * something. About a minute later, every registered monitor's retry runs on the cache thread.
 * After destroy the monitor list is gone and the thread's looper quits.
 */
package com.vivo.healthservice.kit.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.healthservice.kit.VLog;

import java.util.ArrayList;
import java.util.List;

public final class CacheHandler implements Handler.Callback{

    static final String TAG = "CacheHandler";

    private static final int MSG_RETRY = 1;
    /**
     * 60000 ms, the delay between the first notification and the retry pass.
     */
    private static final long RETRY_DURATION = 60 * 1000;

    // guards mICacheMonitors, which is set to null on destroy
    private final Object mLock = new Object();
    private Handler mHandler;
    private List<ICacheMonitor> mICacheMonitors;

    /**
     * Each instance starts a new HandlerThread, whose looper drives handleMessage.
     */
    public CacheHandler() {
        mICacheMonitors = new ArrayList<>();
        HandlerThread handlerThread = new HandlerThread("cache");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Duplicate registrations are ignored, so a monitor runs once per pass even if it is attached
     * twice.
     */
    void addCacheMonitor(ICacheMonitor mICacheMonitor) {
        synchronized (mLock) {
            if (mICacheMonitors == null) {
                VLog.e(TAG, "this cache handler have beed destroy");
                return;
            }
            if (mICacheMonitors.contains(mICacheMonitor)) {
                return;
            }
            mICacheMonitors.add(mICacheMonitor);
        }
    }

    void removeCacheMonitor(ICacheMonitor mICacheMonitor) {
        synchronized (mLock) {
            if (mICacheMonitors == null) {
                VLog.e(TAG, "this cache handler have beed destroy");
                return;
            }
            mICacheMonitors.remove(mICacheMonitor);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler fall back to its own handleMessage, which is not overridden
        // here.
        if (msg.what == MSG_RETRY) {
            handleRetry();
        }
        return false;
    }

    private void handleRetry() {
        synchronized (mLock) {
            // Monitors are called while the lock is held, so add and remove calls from other
            // threads wait until the pass ends.
            for (ICacheMonitor monitor : mICacheMonitors) {
                monitor.retry();
            }
        }
    }

    public void destroy() {
        synchronized (mLock) {
            mICacheMonitors.clear();
            mICacheMonitors = null;
        }
        // quitSafely still runs messages that are already due, but a retry scheduled for the
        // future is dropped.
        mHandler.getLooper().quitSafely();
    }

    public void notifyCacheActive() {
        // Coalesces notifications: while a retry is pending, further calls neither add nor
        // postpone it, so a pass runs 60 s after the first notification.
        if (!mHandler.hasMessages(MSG_RETRY)) {
            mHandler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DURATION);
        }
    }

    public interface ICacheMonitor {

        void retry();
    }
}
