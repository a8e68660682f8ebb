/*
 * Front end for the SDK's own statistics. Each record method drops calls whose appId is
 * INVALID_APP_ID, wraps the data in a SelfDataMessage with a message code, and posts it to the
 * SelfDataWorker thread, which does the work. init must run first, because it creates the worker
 * and prepares SelfDataPrefs; most record methods use mWorker without a null check. checkForUpload
 * posts one delayed check per init, and single HTTP events also schedule an upload.
 */
package com.vivo.analytics.selfdata;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.analytics.dispatch.MessageWrapper;
import com.vivo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点系统数据统计系统上报数据
 *
 * 需要触发检查是否需要上报，上报间隔为一天。检查只触发一次，之后的检查直接忽略.
 * 检查在触发后延迟两秒执行
 */
public final class SelfDataReport {
    private static final String TAG = "SelfDataReport";

    private SelfDataWorker mWorker;
    /** 是否已触发检查 */
    private boolean mChecking = false;
    /** 检查延迟 */
    private static final long CHECK_DELAY_MS = 2 * 1000L;

    /**
     * Reserved appId. Records carrying it are dropped here, and the worker posts its own events
     * under this same id.
     */
    static final String INVALID_APP_ID = "65";

    /** 默认值 */
    public static final String DEFAULT_VALUE = "0";

    public static SelfDataReport getInstance() {
        return ReportHolder.INSTANCE;
    }

    static final class ReportHolder {
        static final SelfDataReport INSTANCE = new SelfDataReport();
    }

    private SelfDataReport() { }

    /**
     * 初始化
     */
    public final void init(Context context) {
        // Resetting the flag lets checkForUpload post again after a new init; a new worker
        // replaces any previous one.
        mChecking = false;
        SelfDataPrefs.getInstance().init(context);
        mWorker = new SelfDataWorker(context);
    }

    /**
     * Send, success, failure and create records share postRecord and differ only in their message
     * code.
     */
    public final void recordSend(String appId, int typeDb, int count) {
        if (isInvalidAppId(appId)) {
            return;
        }
        postRecord(appId, typeDb, count, SelfDataWorker.MSG_RECORD_SEND);
    }

    public final void recordSuccess(String appId, int typeDb, int count) {
        if (isInvalidAppId(appId)) {
            return;
        }
        postRecord(appId, typeDb, count, SelfDataWorker.MSG_RECORD_SUCCESS);
    }

    public final void recordFailure(String appId, int typeDb, int count) {
        if (isInvalidAppId(appId)) {
            return;
        }
        postRecord(appId, typeDb, count, SelfDataWorker.MSG_RECORD_FAILURE);
    }

    public final void recordCreate(String appId, int typeDb, int countHappened) {
        if (isInvalidAppId(appId)) {
            return;
        }
        LogUtil.i(TAG, "onDataCreate: " + appId + ",type:" + typeDb + ",count:" + countHappened);
        postRecord(appId, typeDb, countHappened, SelfDataWorker.MSG_RECORD_CREATE);
    }

    public final void recordDuration(String appId, int flag, long duration) {
        if (isInvalidAppId(appId)) {
            return;
        }
        // A zero duration is dropped; negative values are still posted.
        if (duration == 0) {
            return;
        }
        Message msg = Message.obtain();
        // The flag travels in the type field, which the worker reads back as the flag for
        // recordDataCost.
        msg.obj = new SelfDataMessage.Builder()
                .setAppId(appId)
                .setType(flag)
                .setDuration(duration)
                .build();
        msg.what = SelfDataWorker.MSG_RECORD_DURATION;
        mWorker.post(msg);
    }

    public final void recordCpuSpend(String threadName, Message message, long cpuSpend) {
        if (mWorker == null) {
            LogUtil.e(TAG, "onCPURecord: null mSelfDataWorker,record fail");
            return;
        }

        String appId;
        // A null obj, or an obj of any other type, fails instanceof and leaves appId null.
        if (message.obj instanceof MessageWrapper) {
            appId = ((MessageWrapper) message.obj).getAppId();
        } else {
            // 非MessageWrapper消息没有appId，同样统计
            appId = null;
        }
        // Comparing from the constant side lets a null appId through. null is not equal to
        // INVALID_APP_ID, so the CPU time of messages without an appId is still recorded.
        if (!getInvalidAppId().equals(appId)) {
            LogUtil.i(TAG, "onCPURecord: " + threadName + "," + message.what);
            Map<String, String> map = new HashMap<>();
            map.put("threadName", threadName);
            map.put("msgWhat", String.valueOf(message.what));
            map.put("cpuSpend", String.valueOf(cpuSpend));
            Message msg = Message.obtain();
            msg.obj = new SelfDataMessage.Builder()
                    .setMap(map)
                    .build();
            msg.what = SelfDataWorker.MSG_CPU_RECORD;
            mWorker.post(msg);
        }
    }

    public final void recordInit(String appId, boolean success) {
        if (mWorker == null) {
            LogUtil.e(TAG, "onInit: null mSelfDataWorker,record fail");
            return;
        }
        if (!isInvalidAppId(appId)) {
            Message msg = Message.obtain();
            msg.obj = new SelfDataMessage.Builder()
                    .setAppId(appId)
                    .build();
            // Success and failure use separate codes, which bump separate per-appId counters in
            // SelfDataPrefs.
            msg.what = success
                    ? SelfDataWorker.MSG_INIT_SUCCESS : SelfDataWorker.MSG_INIT_FAILURE;
            mWorker.post(msg);
        }
    }

    public final void recordEvent(String appId, Map mapEvent) {
        if (!isInvalidAppId(appId)) {
            Message msg = Message.obtain();
            msg.obj = new SelfDataMessage.Builder()
                    .setAppId(appId)
                    .setMap(mapEvent)
                    .build();
            msg.what = SelfDataWorker.MSG_EVENT;
            mWorker.post(msg);
        }
    }

    public final void recordDelayedEvent(String appId, Map mapEvent) {
        if (!isInvalidAppId(appId)) {
            Message msg = Message.obtain();
            msg.obj = new SelfDataMessage.Builder()
                    .setAppId(appId)
                    .setMap(mapEvent)
                    .build();
            msg.what = SelfDataWorker.MSG_DELAY_EVENT;
            mWorker.post(msg);
        }
    }

    public final void recordSingleEvent(HttpEvent info) {
        // A null info leaves appId empty. The check below rejects an empty id, so nothing is
        // posted or scheduled.
        String appId = "";
        if (info != null) {
            appId = info.getAppId();
        }
        if (!TextUtils.isEmpty(appId) && !isInvalidAppId(appId)) {
            Message msg = Message.obtain();
            msg.obj = new SelfDataMessage.Builder()
                    .setAppId(appId)
                    .setInfo(info)
                    .build();
            msg.what = SelfDataWorker.MSG_SINGLE_EVENT;
            mWorker.post(msg);
            // 20秒后上传
            scheduleUpload(SelfDataWorker.SINGLE_EVENT_DELAY_MS);
        }
    }

    public final void scheduleUpload(long delayMills) {
        Message msg = Message.obtain();
        msg.what = SelfDataWorker.MSG_SCHEDULE_UPLOAD;
        // Goes through the worker's postDelayedUnique with the flag set. The delay is in
        // milliseconds; recordSingleEvent passes SINGLE_EVENT_DELAY_MS, 20,000.
        mWorker.postDelayedUnique(msg, delayMills, true);
    }

    private static boolean isInvalidAppId(String packageName) {
        // Calls equals on the argument, so callers must pass a non-null id. recordSingleEvent
        // tests for empty first, and TextUtils.isEmpty also covers null.
        return packageName.equals(getInvalidAppId());
    }

    private static String getInvalidAppId() {
        return INVALID_APP_ID;
    }

    /**
     * 检查是否需要上传
     */
    public final void checkForUpload() {
        // Only the first call after init posts a check. Later calls return here until init resets
        // the flag.
        if (mChecking) {
            return;
        }
        mChecking = true;
        LogUtil.i(TAG, "checkForUpload");
        Message msg = Message.obtain();
        msg.what = SelfDataWorker.MSG_CHECK_UPLOAD;
        mWorker.postDelayedMessage(msg, CHECK_DELAY_MS);
    }

    private void checkForUploadTest() {
        LogUtil.i(TAG, "checkForUploadTest");
        Message msg = Message.obtain();
        // Posts the test code, which the worker handles with triggerUpload instead of
        // checkForUpload.
        msg.what = SelfDataWorker.MSG_CHECK_UPLOAD_TEST;
        mWorker.postDelayedMessage(msg, CHECK_DELAY_MS);
    }

    /**
     * 异步记录数据
     */
    private void postRecord(String appId, int typeDb, int countHappened, int what) {
        Message msg = Message.obtain();
        msg.obj = new SelfDataMessage.Builder()
                .setAppId(appId)
                .setType(typeDb)
                .setCount(countHappened)
                .build();
        // The code selects the worker branch, which reads type and count back as the database type
        // and the count.
        msg.what = what;
        mWorker.post(msg);
    }

}
