/*
 * Pre-caches apps from a database task list, triggered by Wi-Fi state changes, screen-off and its
 * own ACTION_KEEP_ON_START broadcast. registerReceiver queries the legal tasks on a pool thread
 * and registers the singleton if any exist or isForce is set. Each onReceive moves to the serial
 * executor, queries the tasks again, unregisters when none remain, and otherwise starts one pass
 * on the thread pool, guarded by mIsSerialRunning. A pass visits tasks in turn and starts installs
 * five seconds apart. It stops after ten installs or when pre-cache conditions fail; if it
 * finishes the list and tasks remain, it broadcasts ACTION_KEEP_ON_START so the next pass begins.
 */
package com.vivo.hybrid.main.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.vivo.hybrid.common.utils.CacheUtils;
import com.vivo.hybrid.main.analytics.RpkUpgradeStatsHelper;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.persistence.RpkPreCacheModel;
import com.vivo.hybrid.main.persistence.RpkPreCacheTask;
import com.vivo.hybrid.main.remote.response.CacheAppResponse;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

import org.brivirel.launch.Launcher;
import org.brivirel.statistics.Source;

public class RpkPreCacheReceiver extends BroadcastReceiver {
    private static final String TAG = "RpkPreCacheReceiver";
    /**
     * Pause in milliseconds after each started install; with MAX_CONTINUOUS_COUNT at 10, a full
     * pass sleeps 10 × 5000 = 50000 ms before it returns.
     */
    private static final long PRE_CACHE_INTERVAL = 5000;
    private static final int MAX_CONTINUOUS_COUNT = 10;
    /**
     * The pass sends this action to itself; it is in the filter so the receiver hears its own
     * broadcast and starts the next pass.
     */
    private static final String ACTION_KEEP_ON_START = "RpkPreCacheReceiver.ACTION_KEEP_ON_START";
    private static RpkPreCacheReceiver sInstance = null;

    /**
     * Set before the pass is handed to the pool and again inside it, and cleared in the pass's
     * finally block; while it is true, onReceive returns at once. It is volatile because pool
     * threads write it and the serial executor thread reads it.
     */
    private volatile boolean mIsSerialRunning = false;
    /**
     * Counts installs started in the current pass; onReceive resets it to 0 before each pass.
     */
    private int currentContinuousValue = 0;

    public static RpkPreCacheReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new RpkPreCacheReceiver();
        }
        return sInstance;
    }

    public static void registerReceiver(final Context context, final boolean isForce) {
        new AsyncTask<Void, Void, Map<String, RpkPreCacheTask>>() {
            @Override
            protected Map<String, RpkPreCacheTask> doInBackground(Void... voids) {
                // The query runs on a pool thread, so onPostExecute gets the map on the main
                // thread before deciding to register.
                return RpkPreCacheModel.queryLegalCacheTasks(context);
            }

            @Override
            protected void onPostExecute(Map<String, RpkPreCacheTask> cacheTasks) {
                try {
                    if ((cacheTasks != null && cacheTasks.size() > 0) || isForce) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        filter.addAction(Intent.ACTION_SCREEN_OFF);
                        filter.addAction(ACTION_KEEP_ON_START);
                        context.getApplicationContext().registerReceiver(getInstance(), filter);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "HYBRID_PRECACHE register RpkPreCacheReceiver: ", e);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void unregisterReceiver(Context context) {
        try {
            // Unregistering a receiver that is not registered throws, and the exception is caught
            // below, so repeated calls only log.
            context.getApplicationContext().unregisterReceiver(getInstance());
            LogUtils.i(TAG, "HYBRID_PRECACHE unregister RpkPreCacheReceiver");
        } catch (Exception e) {
            LogUtils.e(TAG, "HYBRID_PRECACHE unregister RpkPreCacheReceiver: ", e);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The serial executor runs these checks one at a time, so once one sets mIsSerialRunning,
        // a second broadcast queued behind it sees true and cannot start a parallel pass.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mIsSerialRunning) {
                        return;
                    }
                    currentContinuousValue = 0;
                    final Map<String, RpkPreCacheTask> cacheTasks =
                            RpkPreCacheModel.queryLegalCacheTasks(context);
                    // No legal tasks means no work is left, so the receiver unregisters itself
                    // until registerReceiver is called again.
                    if (cacheTasks == null || cacheTasks.size() == 0) {
                        unregisterReceiver(context);
                        return;
                    }
                    // If conditions are unavailable, nothing runs and the receiver stays
                    // registered for the next broadcast.
                    if (CacheUtils.isPreCacheAvailable(context)) {
                        if (cacheTasks != null && cacheTasks.size() > 0) {
                            LogUtils.d(TAG, "HYBRID_PRECACHE cache available, get cache tasks from "
                                    + "db ,size = " + cacheTasks.size());
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    mIsSerialRunning = true;
                                    try {
                                        for (String appId : cacheTasks.keySet()) {
                                            // Conditions are checked again before every task
                                            // because a pass can last tens of seconds; returning
                                            // here skips the re-query and self-broadcast, so work
                                            // resumes only on the next system broadcast.
                                            if (!CacheUtils.isPreCacheAvailable(context)) {
                                                LogUtils.d(TAG, "HYBRID_PRECACHE interrupt the" +
                                                        " cache list because the condition is not " +
                                                        "available");
                                                return;
                                            }
                                            RpkPreCacheTask task = cacheTasks.get(appId);
                                            // The attempt count is raised in memory and saved only
                                            // on the launch path; for example, a stored 1 becomes
                                            // 2 and still launches, while a stored 2 becomes 3 and
                                            // reports -3.
                                            task.trialFrequency += 1;
                                            if (task.trialFrequency <= 2) {
                                                if (AppManager.getInstance().isAppReady(appId)) {
                                                    LogUtils.d(TAG, "HYBRID_PRECACHE app has been "
                                                            + "ready, not need cache: " + task.appId);
                                                    // Result code 2 means the app is already ready, so
                                                    // the task is not launched.
                                                    CacheAppResponse.rpkPreCacheResult(context,
                                                            appId, null, 2);
                                                } else {
                                                    // A deadline at or before the current time reports
                                                    // -1 instead of launching.
                                                    if (task.deadline > System.currentTimeMillis
                                                            ()) {
                                                        LogUtils.i(TAG, "HYBRID_PRECACHE launch" +
                                                                " app for pre cache: " + task
                                                                .appId);
                                                        // The raised count is saved before startCache runs,
                                                        // so the attempt counts even if the launch path
                                                        // throws.
                                                        RpkPreCacheModel.updateCacheTaskSync(
                                                                context, task);
                                                        startCache(context, task);
                                                        currentContinuousValue += 1;
                                                        // After the tenth install the pass returns here
                                                        // without re-querying or broadcasting, so the chain
                                                        // of passes waits for the next system broadcast.
                                                        Thread.sleep(PRE_CACHE_INTERVAL);

                                                        //每轮缓存任务队列缓存10个就中断
                                                        if (currentContinuousValue >= MAX_CONTINUOUS_COUNT) {
                                                            LogUtils.i(TAG, "HYBRID_PRECACHE " +
                                                                    "interrupt the cache list " +
                                                                    "because 10 tasks have been " +
                                                                    "continuously started");
                                                            return;
                                                        }
                                                    } else {
                                                        CacheAppResponse.rpkPreCacheResult(context,
                                                                appId, null, -1);
                                                    }
                                                }
                                            } else {
                                                LogUtils.i(TAG, "HYBRID_PRECACHE failed, retry " +
                                                        "count meet max: " + task.appId);
                                                CacheAppResponse.rpkPreCacheResult(context, appId,
                                                        null, -3);
                                            }
                                        }
                                        // The query runs again after the loop to see whether any
                                        // legal tasks remain; the self-broadcast sends the next
                                        // pass through onReceive.
                                        final Map<String, RpkPreCacheTask> newCacheTasks =
                                                RpkPreCacheModel.queryLegalCacheTasks(context);
                                        if (newCacheTasks == null || newCacheTasks.size() == 0) {
                                            unregisterReceiver(context);
                                        } else {
                                            context.sendBroadcast(new Intent(ACTION_KEEP_ON_START));
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "HYBRID_PRECACHE failed when serialTaskStart" +
                                                " running: ", e);
                                    } finally {
                                        // Clearing the flag in finally lets a later broadcast
                                        // start a new pass after any return or exception in this
                                        // one.
                                        mIsSerialRunning = false;
                                    }
                                }
                            };
                            // The flag is set on the serial executor thread before the hand-off,
                            // so the next queued onReceive sees it even if the pool has not yet
                            // started the runnable.
                            mIsSerialRunning = true;
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "HYBRID_PRECACHE something wrong when RpkPreCacheReceive" +
                            "r receive: ", e);
                }
            }
        });
    }

    /**
     * 建联
     */
    private void startCache(Context context, RpkPreCacheTask cacheTask) {
        // Marks the install as a normal cache task from the sdk.
        Source source = new Source();
        source.setType("sdk");
        source.putExtra("cache_task_type", CacheAppResponse.CacheTaskType.TYPE_NORMAL);

        Launcher.LauncherInfo launcherInfo = Launcher.getLauncherInfo(context, cacheTask.appId);
        // An app whose launcher info reports it alive is skipped without a result report.
        if (launcherInfo != null && launcherInfo.isAlive) {
            LogUtils.d(TAG, "HYBRID_PRECACHE AppId: " + cacheTask.appId + " is alive, stop pre cache");
            return;
        }

        AppItem appItem = null;
        AppManager appManager = AppManager.getInstance();
        if (appManager.isAppReady(cacheTask.appId)) {
            // An app that is already ready reports 2 and is not scheduled again.
            CacheAppResponse.rpkPreCacheResult(context, cacheTask.appId, null, 2);
            LogUtils.d(TAG, "HYBRID_PRECACHE AppId: " + cacheTask.appId + " have cached, stop pre cache");
            return;
        }

        // The item is read right after scheduling; if it is already installed, the install is
        // recorded as a cachePreUpgrade upgrade start in the stats helper.
        appManager.scheduleInstall(cacheTask.appId, source);
        appItem = appManager.getAppItem(cacheTask.appId);

        if (appItem != null && appItem.isInstalled()) {
            RpkUpgradeStatsHelper.getDefault().upgradeStart(cacheTask.appId,
                    RpkUpgradeStatsHelper.UpgradeSource.cachePreUpgrade);
        }
    }
}
