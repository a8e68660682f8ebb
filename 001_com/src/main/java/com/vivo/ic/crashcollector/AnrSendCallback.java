/*
 * Counts upload results for a batch of ANR records and, once every record in the batch has
 * reported, saves the failed ones back through the collector.
 */
package com.vivo.ic.crashcollector;

import com.vivo.ic.crashcollector.upload.UploadCallback;
import com.vivo.ic.crashcollector.model.CollectorInfo;

import java.util.List;

class AnrSendCallback implements UploadCallback {

    final CrashCollector collector;
    final List pendingList;

    AnrSendCallback(CrashCollector collector, List pendingList) {
        this.collector = collector;
        this.pendingList = pendingList;
    }

    @Override
    public void onResult(CollectorInfo info, boolean success) {
        collector.mAnrSendCount++;
        if (!success) {
            collector.mAnrSendFailedList.add(info);
        }
        // Saving happens only on the result that makes the shared count equal the batch size, e.g.
        // the third of three, and only if something failed.
        if (collector.mAnrSendCount == pendingList.size() && !collector.mAnrSendFailedList.isEmpty()) {
            collector.saveCrashList(collector.mAnrSendFailedList);
        }
    }
}
