/*
 * Tallies upload results for a batch of crash records in the collector's shared counter and failed
 * list, then saves the failures once the batch is complete.
 */
package com.vivo.ic.crashcollector;

import com.vivo.ic.crashcollector.upload.UploadCallback;
import com.vivo.ic.crashcollector.model.CollectorInfo;

import java.util.List;

class SendCallback implements UploadCallback {

    final CrashCollector collector;
    final List pendingList;

    SendCallback(CrashCollector collector, List pendingList) {
        this.collector = collector;
        this.pendingList = pendingList;
    }

    @Override
    public void onResult(CollectorInfo info, boolean success) {
        collector.mSendCount++;
        if (!success) {
            collector.mSendFailedList.add(info);
        }
        // This fires only when the count equals the batch size, e.g. on the fifth result of five,
        // and skips saving if every upload succeeded.
        if (collector.mSendCount == pendingList.size() && !collector.mSendFailedList.isEmpty()) {
            collector.saveCrashList(collector.mSendFailedList);
        }
    }
}
