package com.vivo.network.okhttp3.vivo.cache;

/**
 * The capture reports' cache, in memory and bounded like the monitor's.
 */
public class MemoryReportCache extends LimitedMemoryCache implements ReportCache {
    private static final int SIZE_LIMIT = 100;

    public MemoryReportCache() {
        super(SIZE_LIMIT);
    }
}
