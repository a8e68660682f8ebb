package com.vivo.ic.net;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the queue, with the log of the steps it went through.
 */
public abstract class Request2 {

    final MarkerLog markerLog = new MarkerLog();

    /** The named steps of one request and when each happened; written out when it finishes. */
    static class MarkerLog {

        private final List<String> markers = new ArrayList<>();
        private final List<Long> times = new ArrayList<>();

        synchronized void add(String name, long time) {
            markers.add(name);
            times.add(time);
        }

        synchronized void finish(String header) {
            long start = times.isEmpty() ? SystemClock.elapsedRealtime() : times.get(0);
            for (int i = 0; i < markers.size(); i++) {
                Log.d("Request", header + " (+" + (times.get(i) - start) + " ms) " + markers.get(i));
            }
        }
    }
}
