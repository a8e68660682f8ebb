package org.brivirel.vcard.common.utils;

import android.util.Log;

/**
 * Stand-in for the card engine's StatisticsUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
