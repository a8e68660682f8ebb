package com.vivo.aisdk.net.vrct;

/**
 * Defines levels 0 and 1 only. MAX holds 2, with no named level of its own.
 */
public final class Qos {

    /**
     * qos level 0
     */
    public static final int AT_MOST_ONCE = 0;

    /**
     * qos level 1
     */
    public static final int AT_LEAST_ONCE = 1;

    /**
     * max qos level
     */
    public static final int MAX = 2;
}
