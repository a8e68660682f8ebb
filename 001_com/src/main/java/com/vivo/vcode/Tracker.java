/*
 * Static entry points that check arguments on the caller's thread. Each then hands the real work
 * to the ITracker from DexLoader.getTracker() inside a task on TrackerExecutor. Events with an
 * empty module id get TrackerConfig.getModuleId(), which is set in TrackerConfig.init, so init
 * should run first. An event that fails RuleUtil's module or event id rules is logged and dropped.
 * Each task fetches the tracker again and does nothing when it is null; such a call is not
 * retried. onDataEvent is the only method here that checks TrackerConfig.isTrackerEnabled().
 */
package com.vivo.vcode;

import android.content.ComponentName;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.impl.services.DexLoader;
import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * 统计数据上报工具，各个接入模块可以通过 onSingleEvent 上报单个事件，
 * 也可使用 onTraceEvent 上报轨迹事件.
 */
@Keep
public final class Tracker {

    private static final String TAG = RuleUtil.genTag(Tracker.class);

    private Tracker() {
    }

    /*
    * 上报二进制数据
    * */
    public static void onDataEvent(final DataEvent event) {
        // The switch read here is the in-memory flag that TrackerConfig.setTrackerEnable writes.
        // It defaults to true.
        if (!TrackerConfig.isTrackerEnabled()) {
            LogUtil.e(TAG, "tracker not enable!");
            return;
        }
        // The null checks short-circuit first, so getData().length is read only on a non-null
        // array. The size rule itself is RuleUtil.isLegalFileSize.
        if (event == null || event.getData() == null || event.getFileName() == null
                || !RuleUtil.isLegalFileSize(event.getData().length)) {
            LogUtil.e(TAG, "onDataEvent data is invalid!");
            return;
        }
        // An empty module id is replaced in the caller's own event object, so the caller sees the
        // filled id afterwards. Before TrackerConfig.init the replacement is null, and the
        // legality check below decides what happens.
        String moduleId = event.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            event.setModuleId(TrackerConfig.getModuleId());
            moduleId = event.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onDataEvent invalid moduleId:" + moduleId);
            return;
        }
        String eventId = event.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onDataEvent invalid eventId:" + eventId);
            return;
        }
        // All validation has finished by this point. The task holds the same event reference, so
        // edits the caller makes after this returns can reach the tracker.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    // The full event is printed only in the sensitive-log test mode.
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "dataEvent:" + event);
                    }
                    tracker.onDataEvent(event);
                }
            }
        });
    }

    /**
     * 上报单个事件
     *
     * @param event 单个事件
     */
    public static void onSingleEvent(final SingleEvent event) {
        if (event == null) {
            LogUtil.e(TAG, "invalid parameters onSingleEvent");
            return;
        }
        // Same module-id fill and id checks as onDataEvent, but without the enabled switch or any
        // payload check.
        String moduleId = event.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            event.setModuleId(TrackerConfig.getModuleId());
            moduleId = event.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onSingleEvent invalid moduleId:" + moduleId);
            return;
        }

        String eventId = event.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onSingleEvent invalid eventId:" + eventId);
            return;
        }
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "singleEvent:" + event);
                    }
                    tracker.onSingleEvent(event);
                }
            }
        });
    }

    /**
     * An event of the SDK's own: sent as a single event of its app id, stamped now.
     */
    public static void onPublicEvent(final PublicEvent event) {
        if (event == null) {
            LogUtil.e(TAG, "invalid parameters onPublicEvent");
            return;
        }
        // All validation is left to onSingleEvent, so a public event follows the same id rules and
        // is dispatched asynchronously in the same way.
        onSingleEvent(new SingleEvent(event.getAppId(), event.getEventId(), System.currentTimeMillis(), 0,
                event.getParams()));
    }

    /**
     * 上报轨迹事件
     *
     * @param event 事件
     */
    public static void onTraceEvent(final TraceEvent event) {
        if (event == null) {
            LogUtil.e(TAG, "event is null onTraceEvent");
            return;
        }
        // Same fill-and-check sequence as onSingleEvent. Unlike single and data events, trace
        // events are never logged in sensitive test mode.
        String moduleId = event.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            event.setModuleId(TrackerConfig.getModuleId());
            moduleId = event.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onTraceEvent invalid moduleId:" + moduleId);
            return;
        }
        String eventId = event.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onTraceEvent invalid eventId:" + eventId);
            return;
        }
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.onTraceEvent(event);
                }
            }
        });
    }

    public static void onAccountSignIn(final String id, final int type) {
        // The id must be non-null and shorter than 64 characters: 63 passes and 64 is rejected.
        // The type must lie in 0..9998.
        if (id == null || id.length() >= 64) {
            LogUtil.e(TAG, "onAccountSignIn invalid id: " + id);
            return;
        }
        if (type < 0 || type >= 9999) {
            LogUtil.e(TAG, "onAccountSignIn invalid accountType: " + type);
            return;
        }
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    // The three clocks are read when the task runs on the executor, not when
                    // sign-in was called, so a queued task records a later time.
                    tracker.onAccountSignIn(id, type, System.currentTimeMillis(),
                            SystemClock.uptimeMillis(), SystemClock.elapsedRealtime());
                }
            }
        });
    }

    public static void onAccountSignOut() {
        // Takes no arguments and does no checks. Its timestamps, like sign-in's, are taken on the
        // executor thread.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.onAccountSignOut(System.currentTimeMillis(), SystemClock.uptimeMillis(),
                            SystemClock.elapsedRealtime());
                }
            }
        });
    }

    public static void manualReport() {
        // Only forwards to the tracker; nothing is checked on the caller's side.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.manualReport();
                }
            }
        });
    }

    public static void registerWebview(final WebView webView) {
        // The WebView is passed to the tracker from the executor thread, not the thread that
        // called this method.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.registerWebview(webView);
                }
            }
        });
    }

    public static void setUserTag(final String userTag) {
        // userTag is not checked and is forwarded as given, null included.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.setUserTag(userTag);
                }
            }
        });
    }

    public static void onExit() {
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.onExit();
                }
            }
        });
    }

    /**
     * Minimum dex code for the lifecycle calls. It is compared with TrackerConfig.getDexCode(),
     * which stays 0 until init's background task stores the DexSourceManager result, so earlier
     * onResume/onPause calls are skipped.
     */
    private static final long LIFECIRCLE_API_CHANGED = 2201L;

    public static void onResume(final ComponentName name) {
        // Here the timestamps are taken on the caller's thread, unlike sign-in, so the recorded
        // time is that of the call.
        onResume(name, System.currentTimeMillis(), SystemClock.uptimeMillis());
    }

    public static void onResume(final ComponentName name, final long timeMillis, final long uptimeMillis) {
        // A null name or a non-positive time is dropped silently, without a log line.
        if (name == null || timeMillis <= 0 || uptimeMillis <= 0) {
            return;
        }
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the version check or the loaded tracker is caught and logged,
                // so the executor task ends normally. The other dispatchers in this class have no
                // such guard.
                try {
                    if (TrackerConfig.getDexCode() < LIFECIRCLE_API_CHANGED) {
                        return;
                    }
                    ITracker tracker = DexLoader.getTracker();
                    if (tracker != null) {
                        tracker.onResume(name, timeMillis, uptimeMillis);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "onResume error " + e.getMessage());
                }
            }
        });
    }

    public static void onPause(final ComponentName name) {
        // Mirrors onResume, with the timestamps taken on the caller's thread.
        onPause(name, System.currentTimeMillis(), SystemClock.uptimeMillis());
    }

    public static void onPause(final ComponentName name, final long timeMillis, final long uptimeMillis) {
        // Same null/non-positive filter as onResume.
        if (name == null || timeMillis <= 0 || uptimeMillis <= 0) {
            return;
        }
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same dex-code gate and Throwable catch as onResume.
                try {
                    if (TrackerConfig.getDexCode() < LIFECIRCLE_API_CHANGED) {
                        return;
                    }
                    ITracker tracker = DexLoader.getTracker();
                    if (tracker != null) {
                        tracker.onPause(name, timeMillis, uptimeMillis);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "onPause error " + e.getMessage());
                }
            }
        });
    }

    public static void onKillProcess() {
        // Forwards with no arguments and no checks.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = DexLoader.getTracker();
                if (tracker != null) {
                    tracker.onKillProcess();
                }
            }
        });
    }

}
