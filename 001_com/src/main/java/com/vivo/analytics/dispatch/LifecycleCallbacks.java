/*
 * Activity lifecycle hooks that turn a pause not followed by a resume within 30 s into an upload
 * for all apps, and that schedule the self-data upload on every stop.
 */
package com.vivo.analytics.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.LogUtil;

final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final DataReportManager.LifecycleManager lifecycle;

    LifecycleCallbacks(DataReportManager.LifecycleManager lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        LogUtil.i("LifecycleManager", "onActivityResumed");
        // Cancels the pending end-session run, so moving between activities (pause A, then resume
        // B a moment later) never triggers it.
        lifecycle.lifecycleHandler.removeCallbacks(lifecycle.endSessionRunner);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        LogUtil.i("LifecycleManager", "onActivityPaused");
        // If no activity resumes within 30000 ms of this pause, the runner fires; for example, a
        // pause at 0 s starts the upload at 30 s.
        lifecycle.lifecycleHandler.postDelayed(lifecycle.endSessionRunner, 30000L);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        SelfDataReport.getInstance().scheduleUpload(3000L);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }
}
