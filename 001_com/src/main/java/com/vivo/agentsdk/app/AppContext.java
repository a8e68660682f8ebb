/*
 * Holds state shared across the app in static fields: the application Context, a channel name and
 * secondary-display settings. Callers must call setContext before getContext returns anything
 * other than null.
 */
package com.vivo.agentsdk.app;

import android.content.Context;

import com.vivo.agentsdk.util.LogUtils2;

public class AppContext {
    /**
     * Public and not final, so any caller can change it.
     */
    public static String channelName = "vivoagent.general";
    private static boolean displaySecondaryEnable = false;
    private static int displayId = 0;
    /**
     * Stays null until setContext runs.
     */
    private static Context context = null;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        LogUtils2.logDebug("AgentApplication", "set context: " + context);
        AppContext.context = context;
    }


    public static int getDisplayId() {
        return displayId;
    }

    public static boolean isDisplaySecondaryEnable() {
        LogUtils2.logDebug("AgentApplication", "sDisplaySecondaryEnable" + displaySecondaryEnable);
        return displaySecondaryEnable;
    }


}
