package com.vivo.hybrid.utils;

import android.content.Context;
import android.content.Intent;

import org.brivirel.runtime.Runtime;

/**
 * Sends the state of a quick app's launcher activity ("init", "resume", ...) as a broadcast kept
 * inside this app.
 */
public class LocalBroadcastHelper {
    public static final String ACTION_ACTIVITY_STATE = "com.vivo.hybrid.action.ACTIVITY_STATE";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String EXTRA_STATE = "state";

    private static final LocalBroadcastHelper INSTANCE = new LocalBroadcastHelper();

    public static LocalBroadcastHelper getInstance() {
        return INSTANCE;
    }

    public void broadcastActivityState(String packageName, Class<?> activity, String state) {
        Context context = Runtime.getInstance().getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_ACTIVITY_STATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_ACTIVITY, activity.getName());
        intent.putExtra(EXTRA_STATE, state);
        context.sendBroadcast(intent);
    }
}
