package com.vivo.agentsdk.util;

import android.provider.Settings;

import com.vivo.agentsdk.app.AppContext;

/**
 * Reads the state of the phone's AI key, which can wake the agent: whether the key is there at all
 * (its version, 0 without one) and whether another function holds it now (0 when it is free).
 */
public class WakeupStateUtil {

    public static int getSupportState() {
        return Settings.Global.getInt(AppContext.getContext().getContentResolver(), "aikey_version", 0);
    }

    public static int getState() {
        return Settings.Global.getInt(AppContext.getContext().getContentResolver(), "aikey_state", 0);
    }
}
