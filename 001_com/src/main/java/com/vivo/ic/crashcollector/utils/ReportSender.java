package com.vivo.ic.crashcollector.utils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.upload.CrashUploader;
import com.vivo.ic.crashcollector.upload.UploadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the stored records to the crash server.
 */
public class ReportSender {
    private static final String TAG = "ReportSender";
    private final CollectorInfoStore mStore;

    public ReportSender(CollectorInfoStore store) {
        mStore = store;
    }

    /**
     * Sends the pending records (the newest infoLimit of them) and empties the pending file; failed
     * ones are written back by the collector's callback.
     */
    public void sendInfo(int infoLimit, int anrLimit) {
        CrashCollector collector = CrashCollector.getInstance();
        List pending = collector.readObjectFromFile();
        if (pending == null || pending.isEmpty()) {
            CrashLog.i(TAG, "nothing to send");
            return;
        }
        if (pending.size() > infoLimit) {
            pending = new ArrayList(pending.subList(pending.size() - infoLimit, pending.size()));
        }
        collector.writeObjectToFile(new ArrayList());
        collector.sendCrashToServer(pending);
    }

    public void sendHotStart(CollectorInfo info) {
        new CrashUploader().upload(info, new UploadCallback() {
            @Override
            public void onResult(CollectorInfo collectorInfo, boolean flag) {
                CrashLog.i(TAG, "hot start sent: " + flag);
            }
        });
    }
}
