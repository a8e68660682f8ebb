/*
 * Handles single-event messages on a worker constructed with the name vivo-data-single, sending
 * each message type to SingleEventManager with the inherited context. A per-appId flag in
 * requestingMap lets only one upload-from-database run at a time. MSG_SINGLE_UPLOAD_DB sets the
 * flag before calling reportFromDb, and MSG_SINGLE_ADD, MSG_SINGLE_DELETE and MSG_SINGLE_CLEAR
 * reset it. One of those must therefore follow each database upload, or later ones for that appId
 * are refused. Immediate uploads through MSG_SINGLE_UPLOAD do not use the flag.
 */
package com.vivo.analytics.dispatch;

import android.content.Context;
import android.os.Message;

import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleEventManager;
import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Single任务线程操作类
 */

final class SingleWorker extends BaseWorker {
    private static final String TAG = "SingleWorker";
    // Message类型，初始化appId的session
    public static final int MSG_SINGLE_ADD = 101;
    // Message类型，空操作
    public static final int MSG_SINGLE_NOOP = 102;
    // Message类型，延时上传event
    public static final int MSG_SINGLE_DELAY_ADD = 103;
    // Message类型，从数据库上传
    public static final int MSG_SINGLE_UPLOAD_DB = 104;
    // Message类型，删除event
    public static final int MSG_SINGLE_DELETE = 105;
    // Message类型，取消请求锁定
    public static final int MSG_SINGLE_CLEAR = 106;
    // Message类型，立即上传event
    public static final int MSG_SINGLE_UPLOAD = 107;

    // 防止重复上传的标记，同一时间只处理一个
    private Map<String, Boolean> requestingMap = new HashMap<>();

    protected SingleWorker() {
        super("vivo-data-single");
    }

    @Override
    public final void attachContext(final Context context) {
        super.attachContext(context);
    }

    /**
     * msg.obj carries an appId String for ADD, UPLOAD_DB and CLEAR, and a MessageWrapper for
     * DELAY_ADD, DELETE and UPLOAD, so a sender using the other payload type fails with
     * ClassCastException; MSG_SINGLE_NOOP and unknown codes do nothing.
     */
    @Override
    protected final void handleMessage(final Message msg) {
        LogUtil.i(TAG, "msg: " + msg.what + " threadId:" + Thread.currentThread()
                .getName());
        switch(msg.what) {
            // Resets the appId's upload flag before its session is initialised, so a flag left set
            // earlier no longer blocks database uploads for it.
            case MSG_SINGLE_ADD: {
                final String appId = (String) msg.obj;
                LogUtil.i(TAG, "handleMessage:" + appId);
                // 更新请求锁定
                requestingMap.put(appId, false);
                SingleEventManager.getInstance(context).initSession(appId);
                break;
            }
            // The event type given to addEvent3 comes from the wrapper's own what value, not from
            // msg.what.
            case MSG_SINGLE_DELAY_ADD: {
                MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
                final int type = messageWrapper.getWhat();
                final String appId = messageWrapper.getAppId();
                SingleEvent delaySingleEvent = (SingleEvent) messageWrapper.getPayload();
                LogUtil.i(TAG, "handleMessage delayAppId:" + appId);
                SingleEventManager.getInstance(context).addEvent3(appId, delaySingleEvent, type);
                break;
            }
            case MSG_SINGLE_UPLOAD_DB: {
                // The wait happens before the flag check, so a request that is then refused still
                // goes through it.
                CommonParams.waitForGaid();
                String appId = (String) msg.obj;
                LogUtil.i(TAG, "handleMessage upload from DB:" + appId);
                // Map.get returns null for an appId never seen, and unboxing null would throw
                // NullPointerException, hence the null test first; an unknown appId counts as not
                // requesting.
                final boolean isOnRequest =
                        requestingMap.get(appId) != null && requestingMap.get(appId);
                if (isOnRequest) {
                    LogUtil.e(TAG, "cancel request because isOnRequest is true!!! ");
                    return;
                }
                // The flag stays true after reportFromDb returns; only a later DELETE, CLEAR or
                // ADD message for the appId releases it.
                requestingMap.put(appId, true);
                LogUtil.i(TAG, "single delay message:" + appId);
                SingleEventManager.getInstance(context).reportFromDb(appId);
                break;
            }
            case MSG_SINGLE_DELETE: {
                MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
                final String appId = messageWrapper.getAppId();
                ArrayList<SingleTask> singleTask = messageWrapper.getEvents();
                // Both branches release the flag, so the lock is freed whether or not there were
                // events to delete; deleteEvents runs only for a non-empty list.
                if (null != singleTask && singleTask.size() > 0) {
                    SingleEventManager.getInstance(context).deleteEvents(appId, singleTask);
                    // 更新请求锁定
                    requestingMap.put(appId, false);
                } else {
                    LogUtil.e(TAG, "has no single event to delete...");
                    requestingMap.put(appId, false);
                }
                break;
            }
            case MSG_SINGLE_NOOP: {
                break;
            }
            case MSG_SINGLE_CLEAR: {
                String appId = (String) msg.obj;
                requestingMap.put(appId, false);
                break;
            }
            // Immediate upload ignores requestingMap, so it can run while a database upload for
            // the same appId is still pending.
            case MSG_SINGLE_UPLOAD: {
                CommonParams.waitForGaid();
                MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
                String appId = messageWrapper.getAppId();
                SingleEvent singleEvent = (SingleEvent) messageWrapper.getPayload();
                SingleEventManager.getInstance(context).reportImmediately(appId, singleEvent);
                break;
            }
        }
    }
}
