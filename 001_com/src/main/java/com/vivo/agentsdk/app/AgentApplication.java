/*
 * Holds static state shared across the process. This is an application Context, set by setsContext
 * and read by getAppContext, along with a fixed channel name. It also holds fields for the current
 * activity, a final count and a secondary-display flag, which this class only exposes through
 * getters.
 */
package com.vivo.agentsdk.app;

import android.app.Activity;
import android.content.Context;

import com.vivo.agentsdk.util.Logit;

public class AgentApplication {
    private static final String TAG = "AgentApplication";
    public static String GENERAL = "vivoagent.general";
    private static Activity currentActivity;
    private static int mFinalCount;
    private static boolean sDisplaySecondaryEnable;
    private static Context sContext;

    public static Context getAppContext() {
        // Null until setsContext runs. ActorFactory calls getDir on this value, so the context
        // must be set before any actor or class loader is created.
        return sContext;
    }

    public static void setsContext(Context context) {
        Logit.i("AgentApplication", "set context: " + context);
        sContext = context;
    }

    public static String getChannel() {
        return GENERAL;
    }

    

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static int getmFinalCount() {
        return mFinalCount;
    }

    public static boolean isDisplaySecondaryEnable() {
        Logit.i(TAG, "sDisplaySecondaryEnable" + sDisplaySecondaryEnable);
        return sDisplaySecondaryEnable;
    }

}
