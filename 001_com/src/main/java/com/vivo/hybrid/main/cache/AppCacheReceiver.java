/*
 * Listens for connectivity, Wi-Fi, screen-off and power-connected broadcasts while stored cache
 * tasks exist, and on each broadcast works through them. registerReceiver loads all tasks from the
 * database off the main thread into the static sCacheTasks. In onPostExecute it registers the
 * singleton on the application context only if tasks were found or isForce is set. onReceive reads
 * a copy of sCacheTasks: tasks of type 0 or 1 are reported as installed (1), reported as expired
 * (0) or passed to startCache, and type 2 tasks post a message to a lazily started handler thread.
 * An empty task set, or an exception while handling a broadcast, unregisters the receiver.
 */
package com.vivo.hybrid.main.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.hybrid.common.utils.CacheUtils;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.persistence.CacheTask;
import com.vivo.hybrid.main.persistence.CacheTaskModel;
import com.vivo.hybrid.main.remote.response.CacheAppResponse;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.statistics.Source;

public class AppCacheReceiver extends BroadcastReceiver {
    private static final String TAG = "AppCacheReceiver";

    private static final int MSG_START_CHIMERA_CHECK = 1;
    private static final int MSG_CHIMERA_CHECK_ONRECEIVE = 2;

    /**
     * The same instance is passed to both registerReceiver and unregisterReceiver, so an
     * unregister call matches the earlier registration.
     */
    private static AppCacheReceiver sIntance = null;

    /**
     * Replaced as a whole on each registerReceiver call and read in onReceive only through
     * copyCacheTasks; it stays null until the first query finishes.
     */
    private static Map<String, CacheTask> sCacheTasks;

    public static AppCacheReceiver getInstance() {
        if (sIntance == null) {
            synchronized (AppCacheReceiver.class) {
                if (sIntance == null) {
                    sIntance = new AppCacheReceiver();
                }
            }
        }
        return sIntance;
    }

    public static void registerReceiver(final Context context, final boolean isForce) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The query runs in doInBackground, so the map is assigned before onPostExecute,
                // on the main thread, decides whether to register.
                sCacheTasks = CacheTaskModel.queryAllCacheTasks(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                try {
                    if ((sCacheTasks != null && sCacheTasks.size() > 0) || isForce) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        filter.addAction("android.net.wifi.STATE_CHANGE");
                        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        filter.addAction(Intent.ACTION_SCREEN_OFF);
                        filter.addAction(Intent.ACTION_POWER_CONNECTED);
                        // Registering on the application context matches unregisterReceiver, which
                        // also uses the application context.
                        context.getApplicationContext().registerReceiver(getInstance(), filter);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "registerReceiver: ", e);
                }
            }
        }.execute();
    }

    public static void unregisterReceiver(Context context) {
        try {
            // Android throws IllegalArgumentException when the receiver is not registered; it is
            // caught and logged here, so repeated calls are tolerated.
            context.getApplicationContext().unregisterReceiver(getInstance());
        } catch (Exception e) {
            LogUtils.e(TAG, "unregisterReceiver: ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtils.i(TAG, "action: " + intent.getAction());

            // When the cache environment is unavailable, the broadcast is ignored but the receiver
            // stays registered, so a later broadcast tries again.
            if (CacheUtils.isCacheRpkAvailable(context)) {
                // The loop runs on a copy rather than on the shared static map; a null sCacheTasks
                // gives an empty map, which leads to unregistering.
                Map<String, CacheTask> cacheTasks = copyCacheTasks();
                if (null == cacheTasks || cacheTasks.size() <= 0) {
                    LogUtils.i(TAG, "Do not contains any cache tasks.");
                    unregisterReceiver(context);
                    return;
                }

                for (Map.Entry<String, CacheTask> entry : cacheTasks.entrySet()) {
                    String appId = entry.getKey();
                    CacheTask cacheTask = cacheTasks.get(appId);
                    LogUtils.i(TAG, "cacheTask.type: " + cacheTask.type);
                    // For example, a type-1 task whose app is not ready and whose deadline is
                    // already past reports 0; with a future deadline it goes to startCache; a
                    // ready app reports 1 whatever its deadline.
                    if (cacheTask.type == 0
                            || cacheTask.type == 1) {
                        // 如果已经安装
                        if (AppManager.getInstance().isAppReady(appId)) {
                            // 返回 jsb 已经安装
                            CacheAppResponse.cacheResult(context, appId, cacheTask.type,
                                    1);
                        } else {
                            // 是否过期
                            if (cacheTask.deadline < System.currentTimeMillis()) {
                                // 返回 jsb 已经过期
                                CacheAppResponse.cacheResult(context, appId, cacheTask.type,
                                        0);
                            } else {
                                //建联
                                startCache(context, cacheTask);
                            }
                        }
                    } else if (cacheTask.type == 2) {
                        // Each type-2 task queues its own message, so two such tasks post two
                        // messages; types other than 0, 1 and 2 get no report.
                        onChimeraReceive(context);
                    }
                }
            } else {
                LogUtils.i(TAG, "Cache environment is not available.");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Error of execute cache task.", e);
            unregisterReceiver(context);
        }
    }

    private Map<String, CacheTask> copyCacheTasks() {
        Map<String, CacheTask> cacheTasks = new HashMap<>();
        if (null != sCacheTasks) {
            cacheTasks.putAll(sCacheTasks);
        }
        return cacheTasks;
    }

    private void startCache(Context context, CacheTask cacheTask) {
        // The task type and deadline go as string extras on the Source, and need_launch false goes
        // in the options Bundle for LaunchDispatcher.launch.
        Source source = new Source();
        source.setType("sdk");
        source.putExtra("app_type", String.valueOf(cacheTask.type));
        source.putExtra("cache_task_type", CacheAppResponse.CacheTaskType.TYPE_JOVI);
        source.putExtra("cache_deadline", String.valueOf(cacheTask.deadline));
        Bundle options = new Bundle();
        options.putBoolean("need_launch", false);
        LaunchDispatcher.launch(context, cacheTask.appId, null, source, options);
    }

    public static void startCacheChimeraPlugin(Context context) {
        // Starts the handler thread if needed, then queues MSG_START_CHIMERA_CHECK with the
        // context as msg.obj.
        initThreadHandler();
        if (sThreadHandler != null) {
            Message msg = sThreadHandler.obtainMessage(MSG_START_CHIMERA_CHECK);
            msg.obj = context;
            sThreadHandler.sendMessage(msg);
        }
    }

    private static HandlerThread sHandlerThread;
    private static Handler sThreadHandler;

    /**
     * synchronized so that two first callers cannot each start a HandlerThread; after the first
     * call the existing handler is reused.
     */
    private static synchronized void initThreadHandler() {
        if (sThreadHandler == null) {
            sHandlerThread = new HandlerThread("AppCacheHandlerThread");
            sHandlerThread.start();
            sThreadHandler = new Handler(sHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // The sender puts the context in msg.obj; a null context is logged and the
                        // message is dropped.
                        Context context = (Context) msg.obj;
                        if (null == context) {
                            LogUtils.e(TAG, "null of context.");
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Error of execute cache task.");
                    }
                }
            };
        }
    }

    private static void onChimeraReceive(Context context) {
        initThreadHandler();
        if (sThreadHandler != null) {
            Message msg = sThreadHandler.obtainMessage(MSG_CHIMERA_CHECK_ONRECEIVE);
            msg.obj = context;
            sThreadHandler.sendMessage(msg);
        }
    }
}
