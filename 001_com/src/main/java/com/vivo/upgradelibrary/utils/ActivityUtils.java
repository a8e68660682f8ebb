package com.vivo.upgradelibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Counts the app's live activities and keeps the one in front; UpgrageModleHelper.initialize registers it. */
public final class ActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static ActivityUtils sInstance;
    private static int sActivityCount = 0;
    private static WeakReference<Activity> sTopActivity = null;

    private ActivityUtils() {
    }

    public static synchronized void register(Context context) {
        if (sInstance == null && context instanceof Application) {
            sInstance = new ActivityUtils();
            ((Application) context).registerActivityLifecycleCallbacks(sInstance);
        }
    }

    public static int getActivityCount() {
        return sActivityCount;
    }

    /** The resumed activity, or null when none of the app's activities is in front. */
    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (getTopActivity() == activity) {
            sTopActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivityCount--;
    }
}
