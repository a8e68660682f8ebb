package com.vivo.ic.crashcollector.crash.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.utils.CollectorInfoStore;
import com.vivo.ic.crashcollector.utils.CrashLog;

/**
 * ANR watchdog for ROMs whose ANR reports can't be read: a thread posts a tick to the main
 * thread every 5 s; a tick still pending 5 s later means the main thread hangs, and an ANR record
 * is saved (once per hang).
 */
public class AnrMonitor {
    private static final long TIMEOUT_MS = 5000;
    private final Context mContext;
    private final CollectorInfoStore mStore;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile long mTick;
    private Thread mThread;

    public AnrMonitor(Context context, CollectorInfoStore store) {
        mContext = context;
        mStore = store;
    }

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reported = false;
                while (!Thread.currentThread().isInterrupted()) {
                    final long sent = ++mTick;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTick == sent) {
                                mTick = 0;
                            }
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (mTick == sent) {
                        if (!reported) {
                            CrashLog.w("AnrMonitor", "main thread blocked");
                            CrashCollector.getInstance().saveCrashToFile("ANR");
                            reported = true;
                        }
                    } else {
                        reported = false;
                    }
                }
            }
        }, "CrashSDK-AnrMonitor");
        mThread.setDaemon(true);
        mThread.start();
    }
}
