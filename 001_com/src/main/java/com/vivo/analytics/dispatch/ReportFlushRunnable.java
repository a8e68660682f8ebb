/*
 * Runs the periodic flush on DataReportManager's thread: it notifies observers with
 * TRIGGER_PERIODIC, then clears delayScheduled so another flush can be armed.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.util.LogUtil;

final class ReportFlushRunnable implements Runnable {
    final DataReportManager manager;

    ReportFlushRunnable(DataReportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        LogUtil.i("DataReportManager", "mDelayRunnable");
        manager.notifyObservers(DataReportManager.TRIGGER_PERIODIC);
        manager.delayScheduled = false;
    }
}
