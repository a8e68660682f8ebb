/*
 * Keeps a bounded in-memory log of ConnectionRecord windows, shared through a lazily created
 * singleton, that StatsSession fills.
 */
package com.vivo.network.okhttp3.vivo.stats;

import java.util.LinkedList;

public class StatsRecorder {

    private static volatile StatsRecorder instance;
    private LinkedList<ConnectionRecord> records = new LinkedList<>();

    public static StatsRecorder getInstance() {
        if (null == instance) {
            synchronized (StatsRecorder.class) {
                if (null == instance) {
                    instance = new StatsRecorder();
                }
            }
        }
        return instance;
    }

    public synchronized void addRecord(int networkType, int kind, String tag, Long recordStartTime, Long recordEndTime, long accumulated) {
        // At 100 entries the oldest is removed first, even when the new window is then rejected.
        if (records.size() == 100) {
            records.remove(0);
        }
        // Windows with a zero start, such as a session whose lastRecordTime was reset, or with an
        // end before the start, are not stored.
        if (recordStartTime > 0 && recordStartTime <= recordEndTime) {
            records.add(new ConnectionRecord(networkType, kind, tag, recordStartTime, recordEndTime, accumulated));
        }
    }
}
