package org.brivirel.common.utils;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's FrescoUtils (the engine is not in the tree and no registry
 * serves it): Fresco's image pipeline (com.facebook.fresco:fresco) is not in this build, so
 * initialize sets nothing up and the pipeline reads as not initialized.
 */
public class FrescoUtils {

    public static void initialize(Context context) {
    }

    public static boolean isInitialized() {
        return false;
    }
}
