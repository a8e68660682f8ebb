package org.brivirel.common.utils;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's IntentUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    /** The action that the app's launcher slots answer. */
    public static String getLaunchAction(Context context) {
        return context.getPackageName() + ".action.LAUNCH";
    }
}
