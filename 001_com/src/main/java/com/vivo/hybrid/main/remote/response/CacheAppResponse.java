/*
 * Handles cache requests from other processes. The cache action stores a CacheTask for a quick-app
 * package and registers AppCacheReceiver. When caching is allowed it also asks for the package
 * through LaunchDispatcher with need_launch false. cacheResult later removes the task, broadcasts
 * the status and unregisters the receiver once no tasks remain. preCacheRPK processes a package
 * list on an IO thread, storing an RpkPreCacheTask for each package not yet ready and registering
 * RpkPreCacheReceiver. sendCacheBroadcast is the shared way a status leaves this class.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.CacheUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.cache.AppCacheReceiver;
import com.vivo.hybrid.main.cache.RpkPreCacheReceiver;
import com.vivo.hybrid.main.persistence.CacheTask;
import com.vivo.hybrid.main.persistence.CacheTaskModel;
import com.vivo.hybrid.main.persistence.RpkPreCacheModel;
import com.vivo.hybrid.main.persistence.RpkPreCacheTask;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.ResponseParamType;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.vlog.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.brivirel.common.executors.Executors;
import org.brivirel.statistics.Source;

public class CacheAppResponse extends Response {
    public static final String ACTION_PRE_CACHE = "preCacheRPK";
    private static final String TAG = "CacheAppResponse";
    private static final int TYPE_QUCK_APP = 0;
    private static final int TYPE_QUCK_GAME = 1;

    private static final String CHANNEL_SDK = "sdk";
    /**
     * SimpleDateFormat is not thread-safe, so this one shared instance is only used inside a block
     * synchronized on itself. The pattern gives twelve digits, from year down to minute.
     */
    private static final SimpleDateFormat CHECK_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");

    private static final String ACTION_CACHE_BROADCAST = "com.vivo.hybrid.action.BROADCAST_CACHE_STATUS";
    /**
     * Same context handed to super; read inside the IO task of preCacheRPK.
     */
    private Context mContext;

    /**
     * Task class names. startCache puts the CacheTask name in the launch source's cache_task_type
     * extra.
     */
    public static class CacheTaskType {
        public final static String TYPE_JOVI = CacheTask.class.getName();
        public final static String TYPE_NORMAL = RpkPreCacheTask.class.getName();
    }

    /**
     * Status values carried by the cache broadcast. This file itself sends RESULT_STATUS_OK and
     * RESULT_STATUS_NOT_TIMELY; cacheResult passes on whatever status it receives.
     */
    public static class CacheResultCode {
        public static final int RESULT_STATUS_OK = 1;
        public static final int RESULT_STATUS_OUT_OF_DEADLINE = -1;
        public static final int RESULT_STATUS_NOT_TIMELY = 2;
        public static final int RESULT_STATUS_RETRY_TOO_MUCH = -3;
    }

    public static class CacheReportParams {
        public static final String PRE_CACHE_EVENT = "event";
        public static final String PRE_CACHE_TRIAL = "trialFrequency";
        public static final String PRE_CACHE_APP = "appId";
        public static final String PRE_CACHE_VERSION = "rpk_version";
        public static final String PRE_CACHE_DEADLINE = "deadline";
        public static final String PRE_CACHE_CHECK_TIME = "checkTime";
        public static final String PRE_CACHE_STAY_TIME = "stayTime";
        public static final String PRE_CACHE_STATUS = "status";
        public static final String PRE_CACHE_TASK_UUID = "taskUUID";
    }

    public CacheAppResponse(Context context, RemoteRequest request, HybridClient hybridClient) {
        super(context, request, hybridClient);
        mContext = context;
    }

    /**
     * Only type 0 (TYPE_QUCK_APP) is handled. Any other value, TYPE_QUCK_GAME included, answers
     * -501 without storing anything.
     */
    @ResponseMethod(action = "cache")
    public void cache(@ResponseParam(name = "packageName", type = ResponseParamType.TYPE_STRING) String packageName,
                      @ResponseParam(name = "type", type = ResponseParamType.TYPE_INT) int type,
                      @ResponseParam(name = "deadline", type = ResponseParamType.TYPE_LONG) long deadline) {
        LogUtils.i(TAG, "cacheApp() -- pkgName: " + packageName
                + " -- type: " + type
                + " -- deadline: " + deadline);

        if (type == TYPE_QUCK_APP) {
            if (TextUtils.isEmpty(packageName)) {
                callback(-501, "Error params of packageName.");
                return;
            }
            //1、if app is ready, just send the cached broadcast with success status.
            if (AppManager.getInstance().isAppReady(packageName)) {
                // A ready app needs no task, so any stored record for it is dropped before OK is
                // broadcast and answered.
                CacheTaskModel.removeCacheTask(getContext(), packageName);
                LogUtils.d(TAG, "Quick app of " + packageName + " have cached.");
                sendCacheBroadcast(getContext(), packageName, type, CacheResultCode.RESULT_STATUS_OK);
                callback(0, "Cached success.");
                return;
            }

            //2、Write db first.
            CacheTask cacheTask = new CacheTask(packageName);
            // The task is saved before the availability check, so a NOT_TIMELY answer still leaves
            // it stored with trialFrequency 0 and the receiver registered.
            cacheTask.type = type;
            cacheTask.deadline = deadline;
            cacheTask.trialFrequency = 0;
            CacheTaskModel.updateCacheTask(getContext(), cacheTask);
            //Register the cache receiver.
            AppCacheReceiver.registerReceiver(getContext(), true);

            //if caching is not available now, just return there.
            if (!CacheUtils.isCacheRpkAvailable(getContext())) {
                // The caller still gets code 0 here; the broadcast status 2 (NOT_TIMELY) is what
                // tells listeners nothing was started.
                sendCacheBroadcast(getContext(), packageName, type, CacheResultCode.RESULT_STATUS_NOT_TIMELY);
                callback(0, "Do not perform caching tasks for the time being.");
                return;
            }
            // The callback only confirms that the launch was scheduled, since startCache posts it
            // to the UI thread and returns without waiting.
            startCache(cacheTask);
            callback(0, "Start cache.");
        } else {
            callback(-501, "Error params of type: " + type);
        }
    }

    /**
     * Start cache work to client.
     *
     * @param cacheTask cache task
     */
    private void startCache(final CacheTask cacheTask) {
        // Runs on the UI thread. The Source marks the request as coming from the sdk channel for
        // the client package and carries the app type, task class and deadline as string extras.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Source source = new Source();
                source.setPackageName(getRequest().getClientPkg());
                source.setType(CHANNEL_SDK);
                source.putInternal("channel", CHANNEL_SDK);
                source.putExtra("app_type", String.valueOf(cacheTask.type));
                source.putExtra("cache_task_type", CacheTaskType.TYPE_JOVI);
                source.putExtra("cache_deadline", String.valueOf(cacheTask.deadline));

                //notify client to cache.
                Bundle bundle = new Bundle();
                bundle.putBoolean("need_launch", false);
                LaunchDispatcher.launch(getContext(), cacheTask.appId, null,
                        source, bundle);
            }
        });
    }

    /**
     * Receive the cache result from client. And notify the caller process.
     */
    public static void cacheResult(Context appContext, String packageName, int type, int status) {
        //remove task item.
        CacheTaskModel.removeCacheTask(appContext, packageName);
        // The broadcast is sent after the task is removed, so listeners see the status only once
        // the record is gone.
        sendCacheBroadcast(appContext, packageName, type, status);
        //unregister the AppCacheReceiver if no cache task is left.
        Map<String, CacheTask> taskMap = CacheTaskModel.queryAllCacheTasks(appContext);
        // A null or empty map means no cache task is pending any more, so the receiver is no
        // longer needed.
        if (taskMap == null || taskMap.size() == 0) {
            AppCacheReceiver.unregisterReceiver(appContext);
        }
    }

    /**
     * Sends status, type and packageName as intent extras; with a status of 1 a listener receives
     * RESULT_STATUS_OK.
     */
    public static void sendCacheBroadcast(Context context, String packageName, int type, int status) {
        LogUtils.d(TAG, "Send cache result, status:" + status);
        Intent intent = new Intent();
        intent.setAction(ACTION_CACHE_BROADCAST);
        intent.putExtra("status", status);
        intent.putExtra("type", type);
        intent.putExtra("packageName", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Only logs the type and answers success with no data.
     */
    @ResponseMethod(action = "getSavedRpkList")
    public void getSavedRpkList(@ResponseParam(name = "type", type = ResponseParamType.TYPE_INT) int type) {
        LogUtils.i(TAG, "getSavedRpkList() -- type: " + type);
        callback(0, null);
    }

    /**
     * Only the null check runs on the calling thread; everything else runs on Executors.io(), so
     * this returns before any task is stored and sends no callback for packages still to be
     * cached.
     */
    @ResponseMethod(action = ACTION_PRE_CACHE)
    public void preCacheRPK(@ResponseParam(name = "packageList", type = ResponseParamType.TYPE_STRING_ARRAY) final String[] packageList,
                            @ResponseParam(name = "deadline", type = ResponseParamType.TYPE_LONG) final long deadline) {
        if (packageList == null) {
            callback(-501, "HYBRID_PRECACHE Error params of packageList.");
            return;
        }

        LogUtils.i(TAG, "HYBRID_PRECACHE preCacheRPK() -- packageList size: " + packageList.length + " -- deadline: " + deadline);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                RpkPreCacheModel.clearOldTasksAndReportSync(mContext);
                final String check_time;
                // One check time is taken for the whole batch, so every task stored in this call
                // shares it.
                synchronized (CHECK_TIME_FORMAT) {
                    check_time = CHECK_TIME_FORMAT.format(new Date());
                }

                for (int i = 0; i < packageList.length; i++) {
                    String pkgName = packageList[i];

                    // A ready package is reported at once with status 2 and a null task UUID and
                    // gets its own callback(0), so the caller can receive one callback per ready
                    // package.
                    if (AppManager.getInstance().isAppReady(pkgName)) {
                        rpkPreCacheResult(getContext(), pkgName, null, 2);
                        LogUtils.i(TAG, "HYBRID_PRECACHE package " + pkgName + " have preCached.");
                        callback(0, "preCache success for app : " + pkgName);
                    } else {
                        // Each pending package gets a new random UUID, the shared deadline and
                        // check time, a zero trial count, and its add time in epoch milliseconds
                        // as a string.
                        RpkPreCacheTask cacheTaskNItem = new RpkPreCacheTask(pkgName);
                        cacheTaskNItem.deadline = deadline;
                        cacheTaskNItem.trialFrequency = 0;
                        cacheTaskNItem.uuid = UUID.randomUUID().toString();
                        cacheTaskNItem.checkTime = check_time;
                        cacheTaskNItem.addTime = String.valueOf(System.currentTimeMillis());
                        RpkPreCacheModel.updateCacheTaskSync(getContext(), cacheTaskNItem);
                    }
                }

                // An empty list stores nothing and registers no receiver. The receiver is still
                // registered when every package in a non-empty list was already ready.
                if (packageList.length > 0) {
                    RpkPreCacheReceiver.registerReceiver(getContext(), true);
                }
            }
        };
        Executors.io().execute(task);
    }

    /**
     * Receive the cache result from client. And notify the caller process.
     */
    public static void rpkPreCacheResult(Context appContext, String packageName, String taskUUID, int status) {
        // Removal and reporting are both done by RpkPreCacheModel. The ready path in preCacheRPK
        // passes a null taskUUID here.
        LogUtils.i(TAG, "HYBRID_PRECACHE rpkPreCacheResult: packageName = " + packageName + ", status = " + status);
        RpkPreCacheModel.removeNormalTaskAndReportSync(appContext, packageName, taskUUID, status);
    }
}
