/*
 * Times one tagged transfer session and reports it to StatsRecorder as windows of at most about
 * one second. Each start method creates a Timer that flushes accumulated every second, and stop,
 * end and reset methods cancel it, optionally flushing the open window first. The lock guards the
 * stopped flag and the reset steps against the timer thread.
 */
package com.vivo.network.okhttp3.vivo.stats;

import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;

import java.util.Timer;
import java.util.TimerTask;

public class StatsSession {
    /**
     * True when the next start must open a new window by setting lastRecordTime.
     */
    boolean firstRecord = true;

    /**
     * Only endTiming reads this, flushing when input plus output totals equal it.
     */
    long expectedTotal = 0;
    long accumulated = 0;

    long lastRecordTime = 0;
    long extra = 0;

    String tag = "";
    int kind = 0;
    long startTime = 0;
    Timer timer;
    boolean stopped = false;
    int networkType = -1;

    final Object lock = new Object();

    public StatsSession(String tag) {
        this.tag = tag;
        this.kind = 0;
        networkType = ClientInfoManager.getInstance().getNetworkType();
    }

    public StatsSession(String tag, int kind, long expectedTotal) {
        this.tag = tag;
        this.kind = kind;
        this.expectedTotal = expectedTotal;
        networkType = ClientInfoManager.getInstance().getNetworkType();
    }

    /**
     * lastStopTime decides whether this start continues the previous window or begins a new one.
     */
    public void startTiming(long lastStopTime) {
        timer = new Timer();
        startTime = System.currentTimeMillis();
        stopped = false;
        // A gap of 50 ms or more since the last stop discards the open window: stop at 10000,
        // start at 10060 resets.
        if (0 != lastStopTime && (startTime - lastStopTime >= 50)) {
            accumulated = 0;
            firstRecord = true;
        } else if ((startTime - lastStopTime < 50) && 0 != lastRecordTime && startTime - lastRecordTime >= 1000) {
            record();
            accumulated = 0;
            lastRecordTime = 0;
            firstRecord = true;
        }
        if (firstRecord) {
            lastRecordTime = System.currentTimeMillis();
            firstRecord = false;
        }
        // The task checks stopped under the lock, so a run that fires after a stop records
        // nothing.
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (lock) {
                    if (!stopped) {
                        record();
                        accumulated = 0;
                        lastRecordTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * Cancels the timer without recording; a positive extraWrote is added to accumulated for the
     * next flush.
     */
    public void stopTiming(long extraWrote) {
        synchronized (lock) {
            if (extraWrote > 0) {
                accumulated = accumulated + extraWrote;
            }
            stopped = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void stopAndRecord() {
        synchronized (lock) {
            stopped = true;
            record();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void startTimingWithExtra(long extraT) {
        timer = new Timer();
        startTime = System.currentTimeMillis();
        stopped = false;
        extra = extraT;
        if (0 != lastRecordTime && startTime - lastRecordTime >= 1000) {
            record();
            accumulated = 0;
            lastRecordTime = 0;
            firstRecord = true;
        }
        if (firstRecord) {
            lastRecordTime = System.currentTimeMillis();
            firstRecord = false;
        }
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (lock) {
                    if (!stopped) {
                        record();
                        accumulated = 0;
                        lastRecordTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * Adds the extra from startTimingWithExtra, then records and resets only when input plus
     * output totals equal expectedTotal; otherwise the window stays open.
     */
    public void endTiming(long inputTotal, long outputTotal) {
        synchronized (lock) {
            stopped = true;
            accumulated = accumulated + extra;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
        if ((inputTotal + outputTotal) == expectedTotal) {
            record();
            accumulated = 0;
            lastRecordTime = 0;
            firstRecord = true;
        }
    }

    /**
     * Records the open window, then clears it, so the next start opens a new window.
     */
    public void stopAndReset() {
        synchronized (lock) {
            stopped = true;
            record();
            accumulated = 0;
            lastRecordTime = 0;
            firstRecord = true;

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void stopAndRecordSilently() {
        synchronized (lock) {
            stopped = true;
            record();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * The window runs from lastRecordTime to now; after a reset lastRecordTime is 0, so
     * StatsRecorder drops the window.
     */
    private void record() {
        StatsRecorder.getInstance().addRecord(networkType, kind, tag, lastRecordTime, System.currentTimeMillis(), accumulated);
    }

}
