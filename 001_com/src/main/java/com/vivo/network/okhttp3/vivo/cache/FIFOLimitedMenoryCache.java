package com.vivo.network.okhttp3.vivo.cache;

/**
 * The monitor's report cache: the first report put is the first dropped when it is full.
 */
public class FIFOLimitedMenoryCache extends LimitedMemoryCache {
    private static final int SIZE_LIMIT = 100;

    public FIFOLimitedMenoryCache() {
        super(SIZE_LIMIT);
    }
}
