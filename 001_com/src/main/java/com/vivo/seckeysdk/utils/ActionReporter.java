package com.vivo.seckeysdk.utils;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.SecurityKeyConfig;

import java.util.HashMap;

/**
 * Reports the result of each cipher action (its mode, try and result code) to the system's data
 * collector, where the device has one.
 */
public final class ActionReporter {
    private ActionReporter() {
    }

    public static void report(Context context, int mode, int retryCount, int action, int resultCode) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("mode", String.valueOf(mode));
        data.put("retry", String.valueOf(retryCount));
        data.put("code", String.valueOf(resultCode));
        // null where the device has no data collector
        VivoAnalysisReflector reflector = VivoAnalysisReflector.getInstance(context);
        if (reflector != null) {
            reflector.writeData("SecurityKey", String.valueOf(action), now, now, data);
        }
    }

    public static void reportActionWithMode(Context context, int mode, int retryCount, int action, int resultCode) {
        report(context, mode, retryCount, action, resultCode);
    }

    public static void reportAction(SecurityKeyConfig state, int retryCount, int action, int resultCode) {
        report(state.getContext(), state.getMode(), retryCount, action, resultCode);
    }

    public static String getActionName(int action) {
        return "action " + action;
    }
}
