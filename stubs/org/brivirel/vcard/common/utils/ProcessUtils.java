package org.brivirel.vcard.common.utils;

import android.app.Application;

/**
 * Stand-in for the card engine's ProcessUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
