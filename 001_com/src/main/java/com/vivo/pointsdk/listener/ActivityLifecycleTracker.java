/*
 * Tracks the app's activities through the platform lifecycle callbacks, keeping a weak handle on
 * the resumed activity and telling registered listeners about foreground, background and resume
 * transitions. A start marks the app as foreground, a resume records the activity and notifies
 * listeners, and a stop clears the handle, closes pop-up windows and marks the app as background
 * when no top activity name remains. The handle is static, so every instance shares it, while the
 * foreground flag and the listener set belong to each instance. Errors in the start, resume and
 * stop callbacks are caught and logged, so they never escape into the platform.
 */
package com.vivo.pointsdk.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.pointsdk.alert.PopWinManager;
import com.vivo.pointsdk.alert.SnackbarPopWinManager;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.PointLog;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Keeps foreground from being reported twice in a row; it stays false while no listener is
     * registered, so the first start after a listener is added still reports foreground.
     */
    private boolean inForeground = false; // 是否处于前台
    /**
     * Weak so it never keeps a finished activity alive; volatile so readers on other threads see
     * the latest assignment.
     */
    private static volatile WeakReference<Activity> currentActivityRef = new WeakReference<>(null);
    /**
     * Copy-on-write set, so listeners can be added while a callback iterates, and adding the same
     * listener twice keeps one entry.
     */
    private final Set<ActivityStateListener2> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            if (!inForeground) {
                //前后台切换
                if (CollectionUtils.isNotEmpty(listeners)) {
                    inForeground = true;
                    PointLog.debug("ActLifeListener", "app switch to foreground.");
                    for (ActivityStateListener2 listener : listeners) {
                        listener.onForeground(activity.toString());
                    }
                }
            }
        } catch (Throwable t) {
            PointLog.error("ActLifeListener", "on activity start works error: ", t);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // A new reference is made on each resume instead of reusing the old one, which a stop
            // or destroy may already have cleared.
            currentActivityRef = new WeakReference<>(activity);
            if (CollectionUtils.isNotEmpty(listeners)) {
                for (ActivityStateListener2 listener : listeners) {
                    listener.onResumed(activity.toString());
                }
            }
        } catch (Throwable t) {
            PointLog.error("ActLifeListener", "on activity resume works error: " + t);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            // Clears only when the stopping activity is the recorded one, so a stop that arrives
            // after another activity resumed leaves that newer handle intact.
            if (currentActivityRef != null && currentActivityRef.get() == activity) {
                currentActivityRef.clear();
            }
            SnackbarPopWinManager.getInstance().dismissPopWinsInView(activity.getWindow().getDecorView());
            PopWinManager.getInstance().dismissAll();
            // A null top activity name is taken to mean the app has left the foreground, which
            // triggers the background notification.
            if (CommUtils.getTopActivityName() == null) {
                inForeground = false;
                //前后台切换
                PointLog.debug("ActLifeListener", "app switch to background.");

                if (CollectionUtils.isNotEmpty(listeners)) {
                    for (ActivityStateListener2 listener : listeners) {
                        listener.onBackground(activity.toString());
                    }
                }
            }
        } catch (Throwable t) {
            PointLog.error("ActLifeListener", "on activity stopped works error: ", t);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when it still points to the activity being destroyed.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            currentActivityRef.clear();
        }
    }

    /**
     * Returns null after the current activity stops or is destroyed, or when no activity has resumed yet.
     */
    public static Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return currentActivityRef.get();
        }
        return null;
    }

    public void addListener(ActivityStateListener2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
