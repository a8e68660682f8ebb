/*
 * Sends insert, query and delete requests for health data to a remote data service and delivers
 * each result to an OnCallback on the main thread. Each operation first checks initialisation on
 * the caller's thread. It then builds a RequestData on a pool thread, rejects oversized payloads,
 * wraps the request in a Bundle and hands it to DataManager.syncData with a remote callback. When
 * a reply fails with one of two specific codes and a CacheHandler is attached, the request and its
 * callback are parked in a per-operation CacheList instead of being answered. The handler later
 * calls the monitor, which drains the lists and re-issues each parked request through the same
 * methods.
 */
package com.vivo.healthservice.kit.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.DataManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.bean.data.Record;
import com.vivo.healthservice.kit.bean.data.Workout;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.bean.dbOperation.WorkoutInsert;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.thread.ThreadPoolExecutors;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.PermissionUtils;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BaseController {
    private static final String TAG = "BaseController";
    protected HealthKitIPC mHealthKitIPC;
    protected Context mContext;
    /**
     * Bound to the main looper; every result reaches the caller by being posted through this
     * handler.
     */
    private Handler mHandler;
    /**
     * Queues of parked requests, one per operation; each item keeps the original params and
     * callback, so a later retry answers the same caller.
     */
    private CacheList<OnCallback<Void>> mInsertCache;
    private CacheList<OnCallback<List<Record>>> mQueryCache;
    private CacheList<OnCallback<Void>> mRemoveCache;
    private CacheList mUpdateCache;
    /**
     * Null until setCacheHandler or useDefaultCache runs; while it is null, isUseCache returns
     * false and every failure goes straight to the callback.
     */
    private CacheHandler mCacheHandler;
    /**
     * Shared by every controller that calls useDefaultCache, created lazily under the class lock.
     */
    private static CacheHandler sDefaultCacheHandler;
    /**
     * Registered with the CacheHandler and invoked on its thread. Each queue is emptied with
     * getAllAndClear before its items are re-issued, so a request that fails again is queued
     * afresh for a later pass instead of being revisited in this one.
     */
    private CacheHandler.ICacheMonitor mCacheMonitor = new CacheHandler.ICacheMonitor() {
        @Override
        public void retry() {
            VLog.i(TAG, "retry start");
            List<CacheList.CacheItem<OnCallback<Void>>> inserts = mInsertCache.getAllAndClear();
            if (inserts != null) {
                for (CacheList.CacheItem<OnCallback<Void>> item : inserts) {
                    VLog.i(TAG, "retry insert " + item.reqID);
                    // Re-enters the normal path, so the request gets a new reqID and is parked
                    // again if the service still answers with a cacheable code.
                    insert(item.params, item.callback);
                }
            }

            List<CacheList.CacheItem<OnCallback<List<Record>>>> querys = mQueryCache.getAllAndClear();
            if (querys != null) {
                for (CacheList.CacheItem<OnCallback<List<Record>>> item : querys) {
                    VLog.i(TAG, "retry query " + item.reqID);
                    query(item.params, item.callback);
                }
            }

            List<CacheList.CacheItem<OnCallback<Void>>> deletes = mRemoveCache.getAllAndClear();
            if (deletes != null) {
                for (CacheList.CacheItem<OnCallback<Void>> item : deletes) {
                    VLog.i(TAG, "retry delete " + item.reqID);
                    delete(item.params, item.callback);
                }
            }
        }
    };

    /**
     * Caching starts off because no CacheHandler is attached yet; the context is taken from the
     * IPC object.
     */
    public BaseController(HealthKitIPC healthKitIPC) {
        mHandler = new Handler(Looper.getMainLooper());
        mInsertCache = new CacheList<>();
        mQueryCache = new CacheList<>();
        mRemoveCache = new CacheList<>();
        mUpdateCache = new CacheList<>();
        mContext = healthKitIPC.getContext();
        mHealthKitIPC = healthKitIPC;
    }

    /**
     * Passing null stops later failures from being parked but leaves already queued items in
     * place; CacheHandler ignores a monitor that is already registered.
     */
    public void setCacheHandler(CacheHandler ch) {
        mCacheHandler = ch;
        if (mCacheHandler != null) {
            mCacheHandler.addCacheMonitor(mCacheMonitor);
        }
    }

    /**
     * Locking on the class makes concurrent first calls from different controllers share one
     * handler, and so one background thread, instead of creating two.
     */
    public void useDefaultCache() {
        synchronized (BaseController.class) {
            if (sDefaultCacheHandler == null) {
                sDefaultCacheHandler = new CacheHandler();
            }
            setCacheHandler(sDefaultCacheHandler);
        }
    }

    /**
     * Unregisters the monitor and drops every parked request and retry count; the dropped
     * callbacks are never invoked. mCacheHandler itself is kept.
     */
    public void removeCache() {
        if (mCacheHandler != null) {
            mCacheHandler.removeCacheMonitor(mCacheMonitor);
        }

        mInsertCache.clearAll();
        mRemoveCache.clearAll();
        mUpdateCache.clearAll();
        mQueryCache.clearAll();
    }

    /**
     * Applies one retry limit to all four queues; no range check is made here.
     */
    public void setMaxRetryCache(int number) {
        mInsertCache.setMaxRetryCache(number);
        mRemoveCache.setMaxRetryCache(number);
        mUpdateCache.setMaxRetryCache(number);
        mQueryCache.setMaxRetryCache(number);
    }

    /**
     * Sizes below 1 are ignored, so the previous limit stays (5000 by default).
     */
    public void setInsertCacheSize(int maxSize) {
        if (maxSize < 1) {
            return;
        }
        mInsertCache.setMaxSize(maxSize);
    }

    public void setUpdateCacheSize(int maxSize) {
        if (maxSize < 1) {
            return;
        }
        mUpdateCache.setMaxSize(maxSize);
    }

    public void setDeleteCacheSize(int maxSize) {
        if (maxSize < 1) {
            return;
        }
        mRemoveCache.setMaxSize(maxSize);
    }

    public void setQueryCacheSize(int maxSize) {
        if (maxSize < 1) {
            return;
        }
        mQueryCache.setMaxSize(maxSize);
    }

    /**
     * Runs init on the calling thread; on failure the callback receives -147 on the main thread
     * and the caller stops before any background work.
     */
    protected boolean checkInit(OnCallback callback) {
        boolean isInit = mHealthKitIPC.init();
        if (isInit) {
            return true;
        }
        callOnUiThread(callback, ResultUtils.buildResult(-147));
        return false;
    }

    /**
     * Flow shared with query and delete: validate, serialise, size-check, send, then either answer
     * on the main thread or park the request. Only insert calls packingFingerprints, and it asks
     * for write permissions.
     */
    protected void insert(BaseOperation params, OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                DataManager dataManager = mHealthKitIPC.getDataManager();
                // The data manager is fetched on the pool thread; -121 is reported when
                // getDataManager returns null.
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                // -142 for null params; this check comes after the manager check, so a missing
                // manager is reported when both are absent.
                if (params == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }
                Bundle data = new Bundle();
                // Lets the Bundle resolve the kit's parcelable classes when it is unparcelled.
                data.setClassLoader(WorkoutInsert.class.getClassLoader());
                // Runs before setMemoryData, so whatever the hook adds is part of the serialised
                // payload and of the size check.
                packingFingerprints(params);
                RequestData requestData = ResultUtils.getRequestData();
                requestData.setParamsType(params.getDataRecordType());
                requestData.setMemoryData(params);
                VLog.d(TAG, "insert DataLength :" + requestData.getDataLength());
                // requests larger than 10 MB are rejected
                if (requestData.getDataLength() > 10485760) {
                    // RequestData is closed on every exit path: here on rejection, in onComplete,
                    // and in the catch block. The limit is 10485760 bytes, and a payload of
                    // exactly that size passes.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-140));
                    return;
                }
                requestData.setPkgName(mContext.getPackageName());
                // Permissions are derived from params; insert and delete ask for write
                // permissions, query for read ones.
                requestData.setPermissions((ArrayList) PermissionUtils.buildWritePermissions(params));
                requestData.setAction("insert");
                data.putParcelable("healthRequest", requestData);
                try {
                    // A fresh ID for each call; it is the key CacheList uses to recognise the same
                    // parked request.
                    final String reqID = UUID.randomUUID().toString();
                    // The reply arrives later through this callback object, so the user callback
                    // is posted to the main thread rather than called directly.
                    dataManager.syncData("insert", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle result) throws RemoteException {
                            if (requestData != null) {
                                requestData.close();
                            }
                            if (result != null) {
                                // Same class-loader step for the reply, so ResponseData and the
                                // kit types inside it can be unparcelled.
                                result.setClassLoader(Permission.class.getClassLoader());
                                ResponseData resultData = result.getParcelable("healthResponse");
                                // Only code and message are passed on; insert and delete results
                                // carry no data.
                                final CallResult<Void> callResult = ResultUtils.buildResult(resultData.getCode(), resultData.getMsg());
                                // A cacheable failure skips the callback entirely; the parked item
                                // carries params and callback, so a later retry can answer the
                                // original caller.
                                if (isUseCache(callResult)) {
                                    CacheList.CacheItem<OnCallback<Void>> item = new CacheList.CacheItem<>(params, callback, reqID);
                                    CacheList.CacheItem<OnCallback<Void>> ret = mInsertCache.addCacheItem(item);
                                    // addCacheItem returns null when it stored the item or counted
                                    // a repeat, and returns the item when it evicted it past the
                                    // retry limit; only the null case schedules a retry pass.
                                    if (ret == null && mCacheHandler != null) {
                                        mCacheHandler.notifyCacheActive();
                                    }
                                    return;
                                }
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception from building the call or from syncData ends the request with
                    // -122 on the main thread.
                    VLog.e(TAG, "insert error e: " + e);
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }

        });
    }

    /**
     * Same flow as insert but with read permissions, no packingFingerprints, and a reply that
     * carries records. The element type of the returned list comes from the reply's params type,
     * not from R.
     */
    protected <R extends Record> void query(BaseOperation params, OnCallback<List<R>> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                if (params == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }
                Bundle data = new Bundle();
                data.setClassLoader(WorkoutInsert.class.getClassLoader());
                RequestData requestData = ResultUtils.getRequestData();
                requestData.setParamsType(params.getDataRecordType());
                requestData.setMemoryData(params);
                if (requestData.getDataLength() > 10485760) {
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-140));
                    return;
                }
                requestData.setPkgName(mContext.getPackageName());
                requestData.setPermissions((ArrayList) PermissionUtils.buildReadPermissions(params));
                requestData.setAction("query");
                data.putParcelable("healthRequest", requestData);
                try {
                    final String reqID = UUID.randomUUID().toString();
                    dataManager.syncData("query", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle result) throws RemoteException {
                            if (requestData != null) {
                                requestData.close();
                            }
                            if (result != null) {
                                result.setClassLoader(Permission.class.getClassLoader());
                                ResponseData resultData = result.getParcelable("healthResponse");
                                final CallResult callResult;
                                int paramType = resultData.getParamsType();
                                List recordList = null;
                                // The params type picks the parcelable creator: 0 gives plain
                                // Record, 2 gives HealthRecord and 1 gives Workout. Any other
                                // value leaves the list null, and the result still carries code
                                // and message.
                                if (paramType == 0) {
                                    recordList = ParcelableUtil.getDataList(resultData, Record.CREATOR);
                                } else if (paramType == 2) {
                                    recordList = ParcelableUtil.getDataList(resultData, HealthRecord.CREATOR);
                                } else if (paramType == 1) {
                                    recordList = ParcelableUtil.getDataList(resultData, Workout.CREATOR);
                                }
                                callResult = ResultUtils.buildResult(resultData.getCode(), resultData.getMsg(), recordList);
                                if (isUseCache(callResult)) {
                                    // The item is stored in the List<Record> queue through the raw
                                    // addCacheItem signature; a retry passes the same callback
                                    // back into query.
                                    CacheList.CacheItem<OnCallback<List<R>>> item = new CacheList.CacheItem<>(params, callback, reqID);
                                    CacheList.CacheItem<OnCallback<List<Record>>> ret = mQueryCache.addCacheItem(item);
                                    if (ret == null && mCacheHandler != null) {
                                        mCacheHandler.notifyCacheActive();
                                    }
                                    return;
                                }
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    VLog.e(TAG, "query error e: " + e);
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * Mirrors insert with action delete and write permissions, but without packingFingerprints.
     */
    protected void delete(BaseOperation params, OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                if (params == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }
                Bundle data = new Bundle();
                data.setClassLoader(WorkoutInsert.class.getClassLoader());
                RequestData requestData = ResultUtils.getRequestData();
                requestData.setParamsType(params.getDataRecordType());
                requestData.setMemoryData(params);
                if (requestData.getDataLength() > 10485760) {
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-140));
                    return;
                }
                requestData.setPkgName(mContext.getPackageName());
                requestData.setPermissions((ArrayList) PermissionUtils.buildWritePermissions(params));
                requestData.setAction("delete");
                data.putParcelable("healthRequest", requestData);
                try {
                    final String reqID = UUID.randomUUID().toString();
                    dataManager.syncData("delete", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle result) throws RemoteException {
                            if (requestData != null) {
                                requestData.close();
                            }
                            if (result != null) {
                                result.setClassLoader(Permission.class.getClassLoader());
                                ResponseData resultData = result.getParcelable("healthResponse");
                                final CallResult<Void> callResult = ResultUtils.buildResult(resultData.getCode(), resultData.getMsg());
                                if (isUseCache(callResult)) {
                                    CacheList.CacheItem<OnCallback<Void>> item = new CacheList.CacheItem<>(params, callback, reqID);
                                    CacheList.CacheItem<OnCallback<Void>> ret = mRemoveCache.addCacheItem(item);
                                    if (ret == null && mCacheHandler != null) {
                                        mCacheHandler.notifyCacheActive();
                                    }
                                    return;
                                }
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    VLog.e(TAG, "delete error e: " + e);
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }

        });
    }

    /**
     * A null callback is skipped on the main thread, so callers may pass null when they do not
     * need the result.
     */
    protected void callOnUiThread(final OnCallback callback, final CallResult result) {
        callOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallResult(result);
                }
            }
        });
    }

    /**
     * Handler.post always enqueues, even on the main thread, so the callback never runs inside the
     * caller's own stack frame.
     */
    protected void callOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * All request building and sending runs on the shared ThreadPoolExecutors instance, off the
     * main thread.
     */
    protected void callOnBackThread(Runnable runnable) {
        ThreadPoolExecutors.getInstance().execute(runnable);
    }

    /**
     * True only when a handler is attached and the call failed with -138 or -163. Any other
     * failure code, or a success, is delivered at once.
     */
    private <T> boolean isUseCache(CallResult<T> data) {
        if (mCacheHandler == null) {
            return false;
        }
        if (data != null && !data.isSuccess()
                && (data.getCode() == -138
                || data.getCode() == -163)) {
            VLog.i(TAG, "active cache, server code = " + data.getCode());
            return true;
        }
        return false;
    }

    /**
     * Hook called only by insert, before serialisation; this base version leaves params unchanged.
     */
    protected void packingFingerprints(BaseOperation params) {
    }
}
