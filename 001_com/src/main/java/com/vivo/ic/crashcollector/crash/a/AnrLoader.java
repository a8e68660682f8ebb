package com.vivo.ic.crashcollector.crash.a;

import android.content.Context;

import com.vivo.ic.crashcollector.utils.CollectorInfoStore;
import com.vivo.ic.crashcollector.utils.ReportSender;

/**
 * Loads the system's ANR reports of this app and hands them on for sending.
 */
public abstract class AnrLoader {
    protected ReportSender mSender;
    protected CollectorInfoStore mStore;
    protected volatile boolean mStopped;

    protected AnrLoader(ReportSender sender, CollectorInfoStore store) {
        mSender = sender;
        mStore = store;
    }

    public abstract void load(Context context);

    public void stop() {
        mStopped = true;
    }

    public void release() {
        mSender = null;
        mStore = null;
    }
}
