/*
 * Holds the periodic and lifecycle reporting machinery: init starts a HandlerThread for a one-shot
 * delayed flush, and start additionally hooks activity lifecycle callbacks through the nested
 * LifecycleManager. Triggers reach registered ReportListeners via notifyObservers, which
 * ReportFlushRunnable calls for the periodic case. LifecycleManager runs on its own second thread,
 * and once an activity stays paused long enough it asks the AnalyticsMessages singleton to upload
 * for every app.
 */
package com.vivo.analytics.dispatch;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class DataReportManager {
    public static final int TRIGGER_STARTUP = 1;
    public static final int TRIGGER_PAUSE = 2;
    public static final int TRIGGER_RESUME = 3;
    public static final int TRIGGER_PERIODIC = 4;
    public static final int TRIGGER_EXIT = 5;

    private static final String TAG = "DataReportManager";

    private long delayMillis;
    private Handler handler;
    private String lastAppId;
    private LifecycleManager lifecycleManager;
    private final List<ReportListener> observers = new ArrayList<>();
    private Runnable delayRunnable = null;
    /**
     * Package-private so ReportFlushRunnable can clear it after firing; while it is true, no
     * second flush is armed.
     */
    boolean delayScheduled = false;

    public void start(Application app, long delayMillis) {
        init(delayMillis);
        lifecycleManager.registerLifecycle(app);
    }

    /**
     * Must run before any scheduling, because handler and delayRunnable are only set here; start
     * calls it before registering callbacks.
     */
    public void init(long delayMillis) {
        LogUtil.i(TAG, "reportDelayTime:" + delayMillis);

        this.delayMillis = delayMillis;
        // 创建一个线程
        HandlerThread thread = new HandlerThread("DataReportManager");
        thread.start();
        handler = new Handler(thread.getLooper());
        // The LifecycleManager constructor starts its own HandlerThread, so init leaves two
        // threads running.
        lifecycleManager = new LifecycleManager();
        delayRunnable = new ReportFlushRunnable(this);
    }


    private void notifyStartup() {
        notifyObservers(TRIGGER_STARTUP);
    }

    private void scheduleDelayedReport() {
        // 定时执行上报
        if (!delayScheduled) {
            handler.removeCallbacks(delayRunnable);
            handler.postDelayed(delayRunnable, delayMillis);
            delayScheduled = true;
        }
    }

    private void onExitReport() {
        // 取消上一次
        handler.removeCallbacks(delayRunnable);
        notifyObservers(TRIGGER_EXIT);
        delayScheduled = false;
    }

    private void onHomeReport() {
        // 取消上一次
        handler.removeCallbacks(delayRunnable);
        notifyObservers(TRIGGER_PAUSE);
        delayScheduled = false;
    }

    public interface ReportListener {
        void onReport(int type);
    }

    public void addObserver(ReportListener observer) {
        // Duplicate registrations are ignored, so each observer is notified once per trigger.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private void removeObserver(ReportListener observer) {
        observers.remove(observer);
    }

    void notifyObservers(int type) {
        // Notifies observers in registration order, on whichever thread calls this method.
        for (ReportListener observer : observers) {
            observer.onReport(type);
        }
    }

    public final class LifecycleManager {
        private static final String TAG = "LifecycleManager";
        private static final int END_SESSION_DELAY_MS = 30000;

        private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
        final EndSessionRunner endSessionRunner = new EndSessionRunner();

        private HandlerThread lifecycleThread = null;
        Handler lifecycleHandler = null;

        public LifecycleManager() {
            // 创建一个线程
            lifecycleThread = new HandlerThread(TAG);
            lifecycleThread.start();
            lifecycleHandler = new Handler(lifecycleThread.getLooper());
        }

        public final void registerLifecycle(Application application) {
            // Activity lifecycle callbacks exist only from API 14, so on older releases no
            // end-session reporting is set up.
            if (Build.VERSION.SDK_INT >= 14) {
                lifecycleCallbacks = new LifecycleCallbacks(this);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        /**
         * A single shared instance, so LifecycleCallbacks can cancel it by identity on resume.
         */
        final class EndSessionRunner implements Runnable {
            private EndSessionRunner() {
            }

            @Override
            public final void run() {
                LogUtil.i(TAG, "EndSessionRunner HOME EXIT");
                // Reaches the singleton through its holder and requests uploads for all known app
                // ids.
                AnalyticsMessages.SingletonHolder.INSTANCE.reportAllApps();
            }
        }
    }
}
