/*
 * Plain value object that StatsRecorder keeps: one timing window with its network type, kind, tag,
 * start and end times, and the amount accumulated in it.
 */
package com.vivo.network.okhttp3.vivo.stats;

public class ConnectionRecord {
    public int networkType = 0;
    public int kind = 0;
    public String tag = "";
    public long startTime = 0;
    public long endTime = 0;
    public long accumulated = 0;

    public ConnectionRecord(int networkType, int kind, String tag, long startTime, long endTime, long accumulated) {
        this.networkType = networkType;
        this.kind = kind;
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.accumulated = accumulated;
    }
}
