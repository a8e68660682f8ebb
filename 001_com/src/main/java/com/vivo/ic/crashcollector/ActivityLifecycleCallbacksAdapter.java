package com.vivo.ic.crashcollector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities for the collector: the first created page marks the launch as one
 * that entered a page, pages started and stopped tell foreground from background.
 */
class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
    final CrashCollector collector;

    ActivityLifecycleCallbacksAdapter(CrashCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        collector.mActivityCount++;
        if (!collector.mIsEnterPage) {
            collector.mIsEnterPage = true;
            collector.mSendHandler.sendEmptyMessage(CrashCollector.DEAL_ACTIVITY_CREATED);
            collector.monitorAnrForOtherPhone();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (collector.mPageNumber++ == 0) {
            collector.dealHotStart();
            collector.mSendHandler.sendEmptyMessage(CrashCollector.DEAL_FOREGROUND_TASK);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (collector.mPageNumber > 0 && --collector.mPageNumber == 0) {
            collector.mIsBackground = true;
            collector.mLastTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        collector.mActivityCount--;
    }
}
