/*
 * Watches activity lifecycle across an application and, while tracking is enabled, reports each
 * resume and pause to Tracker with the activity's component name and two timestamps. One shared
 * instance owns a single callbacks object, and register hooks it into an Application at most once.
 * The other lifecycle events are ignored.
 */
package com.vivo.vcode.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.SystemClock;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.UiNameUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class ActivityObserver {
    private static final String TAG = RuleUtil.genTag(ActivityObserver.class);
    private static final ActivityObserver INSTANCE = new ActivityObserver();
    /**
     * Set only after a successful registration, so repeated register calls do not add the same
     * callbacks twice.
     */
    private boolean registered;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The enabled flag is checked on each event rather than at registration, so turning
            // tracking on or off takes effect without registering again.
            if(TrackerConfig.isTrackerEnabled()) {
                ComponentName componentName = activity.getComponentName();
                LogUtil.d(TAG, "onActivityResumed: " + UiNameUtil.getShortName(activity));
                // Passes both the wall-clock time and the uptime since boot; uptime does not jump
                // when the system clock is changed.
                Tracker.onResume(componentName, System.currentTimeMillis(), SystemClock.uptimeMillis());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(TrackerConfig.isTrackerEnabled()) {
                ComponentName componentName = activity.getComponentName();
                LogUtil.d(TAG, "onActivityPaused: " + UiNameUtil.getShortName(activity));
                Tracker.onPause(componentName, System.currentTimeMillis(), SystemClock.uptimeMillis());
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
        }
    };

    public static ActivityObserver getInstance() {
        return INSTANCE;
    }

    private ActivityObserver() {}

    public synchronized void register(Application app) {
        if (registered) {
            return;
        }
        // A null application returns before registered is set, so a later call with a real
        // application can still register.
        if (app == null) {
            return;
        }
        LogUtil.i(TAG, "start activity observer");
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registered = true;
    }
}
