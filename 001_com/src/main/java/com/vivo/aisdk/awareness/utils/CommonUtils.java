package com.vivo.aisdk.awareness.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the awareness module.
 */
public final class CommonUtils {
    private static final AtomicInteger sId = new AtomicInteger(0);

    private CommonUtils() {
    }

    /** A request id, unique in this process. */
    public static int generateId() {
        return sId.incrementAndGet();
    }
}
