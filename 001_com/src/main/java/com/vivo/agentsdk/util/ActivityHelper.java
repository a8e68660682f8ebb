package com.vivo.agentsdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Closes this app's own screens by their simple class name, through the app's tasks.
 */
public class ActivityHelper {

    private static ActivityHelper sInstance;
    private final Context mContext;

    private ActivityHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ActivityHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActivityHelper(context);
        }
        return sInstance;
    }

    /**
     * Finishes each task of this app whose top screen is the named activity.
     */
    public void finishActivity(String simpleName) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null && top.getClassName().endsWith("." + simpleName)) {
                task.finishAndRemoveTask();
            }
        }
    }
}
