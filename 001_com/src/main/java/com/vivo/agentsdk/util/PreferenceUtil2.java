package com.vivo.agentsdk.util;

import com.vivo.agentsdk.app.AppContext;

/**
 * PreferenceUtil on the agent's own preference file, for callers without a context at hand.
 */
public class PreferenceUtil2 {
    /** Whether the agent keeps listening while a selection card is shown; on unless turned off. */
    public static final String KEY_SELECT_RECOGNIZE = "select_recognize";

    public static void putBoolean(String key, boolean value) {
        PreferenceUtil.putValue(AppContext.getContext(), key, value);
    }

    public static void putValue(String key, Object value) {
        PreferenceUtil.putValue(AppContext.getContext(), key, value);
    }

    public static boolean isSelectRecognizeOn() {
        return (Boolean) PreferenceUtil.getValue(AppContext.getContext(), KEY_SELECT_RECOGNIZE, true);
    }
}
