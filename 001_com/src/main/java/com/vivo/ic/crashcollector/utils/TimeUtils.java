package com.vivo.ic.crashcollector.utils;

/**
 * Rounds a time down to the 2-second window within which crash records count as one.
 */
public final class TimeUtils {

    private TimeUtils() {}

    public static long toMergeTime(long time) {
        return time / 2_000 * 2_000;
    }
}
