/*
 * Holds mutable, package-visible static tuning values, so code in this package can change them.
 */
package com.vivo.springkit.config;

public class SpringConstants {

    /**
     * 3 * 60 * 1000 ms is 180,000 ms, or three minutes.
     */
    static int maxIdleMillis = 3 * 60 * 1000;

    static int minSampleCount = 25;

    static int intervalMillis = 2300;

    static int delayMillis = 12_000;

    static long durationMillis = 700L;

    static float ratioMin = 1.5f;

    static float ratioMax = 2.0f;
}
