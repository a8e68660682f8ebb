/*
 * Appends the collector's current launch info to the list read from its file and writes the list
 * back, so start records build up across runs.
 */
package com.vivo.ic.crashcollector;

import com.vivo.ic.crashcollector.util.Logger2;

import java.util.ArrayList;
import java.util.List;

class SaveStartInfoTask implements Runnable {

    final CrashCollector collector;

    SaveStartInfoTask(CrashCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        List startInfo = collector.readObjectFromFile();
        if (startInfo == null) {
            startInfo = new ArrayList();
        }
        // A stored list holding 30 or more entries is discarded, so after this write the file
        // holds just the new entry.
        if (startInfo.size() >= 30) {
            Logger2.debug("CrashCollector", "saveStartInfoToFile MAX_CRASH_INFO_SIZE");
            startInfo = new ArrayList();
        }
        startInfo.add(collector.mLaunchInfo);
        collector.writeObjectToFile(startInfo);
    }
}
