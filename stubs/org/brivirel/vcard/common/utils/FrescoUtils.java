package org.brivirel.vcard.common.utils;

import android.content.Context;

/**
 * Stand-in for the card engine's FrescoUtils (the engine is not in the tree and no registry serves
 * it): Fresco's image pipeline (com.facebook.fresco:fresco) is not in this build, so nothing is set
 * up, the pipeline reads as not initialized and there is no cache to trim.
 */
public class FrescoUtils {

    public static void initialize(Context context) {
    }

    public static void initializeAsync(Context context) {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void trimOnLowMemory() {
    }
}
