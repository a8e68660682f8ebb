/*
 * Registers a broadcast receiver, only in exception test mode, that acts on the CRASH_CORE_THREAD
 * action. On that action it hands a TestUtil.ExceptionRunnable to the shared TrackerExecutor, so
 * the test runnable runs on the executor's thread rather than the broadcast thread. The
 * tracker-enabled flag and the test mode are both checked at registration and again on every
 * broadcast.
 */
package com.vivo.vcode.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class ExceptionTestReceiver {
    private static final String TAG = RuleUtil.genTag(ExceptionTestReceiver.class);

    /**
     * A null context, a disabled tracker or test mode being off makes this a no-op. Each call that
     * passes these checks registers a new receiver instance.
     */
    public static void registerCrashTestReceiver(Context context) {
        if (context == null) return;

        if (!TrackerConfig.isTrackerEnabled()) return;

        if (!TestUtil.isExceptionTestMode()) return;

        LogUtil.i(TAG, "ExceptionInSdkTest start");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.vcode.intent.action.CRASH_CORE_THREAD");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context_, Intent intent_) {
                // Checked again here, so a broadcast that arrives while the tracker is disabled is
                // ignored even though the tracker was enabled at registration.
                if (!TrackerConfig.isTrackerEnabled()) return;

                if (intent_ == null) {
                    LogUtil.e(TAG, "ExceptionInSdkTest onReceive intent is null");
                    return;
                }

                String action = intent_.getAction();
                if (TestUtil.isExceptionTestMode()) {
                    if ("com.vivo.vcode.intent.action.CRASH_CORE_THREAD".equals(action)) {
                        TrackerExecutor.getInstance().execute(new TestUtil
                                .ExceptionRunnable("CrashCoreInSdk"));
                    }
                }

            }
        }, filter);

    }
}
