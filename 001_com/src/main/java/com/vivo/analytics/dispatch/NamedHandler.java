/*
 * Base Handler that times every message: subclasses do the work in handleNamedMessage, and this
 * class measures how long it takes and logs the duration with the thread name. Messages taking two
 * minutes or more are logged as errors and recorded through SelfDataReport.
 */
package com.vivo.analytics.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.LogUtil;

import vivo.log.VLog2;

import java.util.concurrent.TimeUnit;

public abstract class NamedHandler extends Handler {
    private final String TAG = "NamedHandler";
    private static final long SLOW_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(2);
    private final String threadName;

    public NamedHandler(Looper looper, String threadName) {
        super(looper);
        this.threadName = threadName;
    }

    /**
     * Final, so every subclass goes through the timing; the boolean returned by handleNamedMessage
     * is not used.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        long now = SystemClock.elapsedRealtime();
        handleNamedMessage(msg);

        long useTimeMs = SystemClock.elapsedRealtime() - now;

        String message = "handleMessage useTime: " + useTimeMs + ", what: " + msg.what + ", thread: " + threadName;
        // The threshold is 120000 ms, so a message that takes 90 s only gets a debug log.
        if (useTimeMs >= SLOW_THRESHOLD_MS) {
            VLog2.error(TAG, message);
            SelfDataReport.getInstance().recordCpuSpend(threadName, msg, useTimeMs);
        } else {
            LogUtil.d(TAG, message);
        }
    }

    protected abstract boolean handleNamedMessage(Message msg);
}
