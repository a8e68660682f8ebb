package com.vivo.aisdk.cv.core;

/**
 * Stand-in for the CV engine core's initializer (the core is not in the tree and no registry
 * serves it). There is no engine to load, so init does nothing.
 */
public final class CvInitializer {
    private CvInitializer() {
    }

    public static void init() {
    }
}
