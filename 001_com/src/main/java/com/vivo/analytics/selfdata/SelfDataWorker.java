/*
 * Runs the self-data work on its own background worker thread. handleMessage dispatches on the
 * code posted by SelfDataReport. Record and check codes go to SelfDataManager, and init codes bump
 * the SelfDataPrefs counters. CPU, event and delayed-event codes each build a SingleEvent with a
 * fixed event id and report it under INVALID_APP_ID. Single HTTP events are collected by the
 * manager and uploaded when the scheduled upload code arrives.
 */
package com.vivo.analytics.selfdata;

import android.content.Context;
import android.os.Message;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.dispatch.BaseWorker;
import com.vivo.analytics.single.SingleEvent;

import java.util.Map;

/**
 * 自埋点统计逻辑后台线程实现.
 */
public final class SelfDataWorker extends BaseWorker {
    private static final String TAG = "SelfDataWorker";

    /**
     * The codes must stay distinct, because handleMessage switches on them and SelfDataReport
     * posts them by name. An unknown code falls to the default branch and is ignored.
     */
    static final int MSG_CHECK_UPLOAD = 101;
    static final int MSG_RECORD_CREATE = 102;
    static final int MSG_RECORD_SUCCESS = 103;
    static final int MSG_RECORD_FAILURE = 104;
    static final int MSG_RECORD_DURATION = 105;
    static final int MSG_RECORD_SEND = 106;
    static final int MSG_INIT_SUCCESS = 107;
    static final int MSG_INIT_FAILURE = 108;
    static final int MSG_CPU_RECORD = 109;
    static final int MSG_EVENT = 110;
    static final int MSG_SINGLE_EVENT = 111;
    static final int MSG_SCHEDULE_UPLOAD = 112;
    static final int MSG_DELAY_EVENT = 113;

    /**
     * 20 × 1000 = 20,000 ms between recording a single HTTP event and the upload it schedules.
     */
    static final long SINGLE_EVENT_DELAY_MS = 20 * 1000L;

    static final int MSG_CHECK_UPLOAD_TEST = 1008;

    private SelfDataManager mRecorder;

    SelfDataWorker(Context context) {
        super("vivo-data-self");
        // The manager is created once per worker and is used only from handleMessage.
        mRecorder = new SelfDataManager(context);
    }

    @Override
    protected final void handleMessage(Message msg) {
        Map<String, String> map;
        // The cast happens before the switch. Check and upload messages carry a null obj, and
        // casting null succeeds, so message is null only on branches that never read it.
        SelfDataMessage message = (SelfDataMessage) msg.obj;
        String appId;

        switch (msg.what) {
            // 检查上传统计
            case SelfDataWorker.MSG_CHECK_UPLOAD:
                mRecorder.checkForUpload();
                break;
            case SelfDataWorker.MSG_CHECK_UPLOAD_TEST:
                mRecorder.triggerUpload();
                break;
            // 创建数据
            case SelfDataWorker.MSG_RECORD_CREATE:
                appId = message.getAppId();
                int typeDb = message.getType();
                int countHappened = message.getCount();
                mRecorder.recordCreated(appId, typeDb, countHappened);
                break;
            // MSG_RECORD_SUCCESS is handled by recordDeleted, while MSG_RECORD_SEND below is
            // handled by recordSuccess; keep this mapping in mind when changing codes.
            case SelfDataWorker.MSG_RECORD_SUCCESS:
                appId = message.getAppId();
                typeDb = message.getType();
                mRecorder.recordDeleted(appId, typeDb, message.getCount());
                break;
            case SelfDataWorker.MSG_RECORD_FAILURE:
                appId = message.getAppId();
                typeDb = message.getType();
                mRecorder.recordWriteFailed(appId, typeDb, message.getCount());
                break;
            case SelfDataWorker.MSG_RECORD_DURATION:
                appId = message.getAppId();
                int flag = message.getType();
                long duration = message.getDuration();
                mRecorder.recordDataCost(appId, flag, duration);
                break;
            case SelfDataWorker.MSG_RECORD_SEND:
                appId = message.getAppId();
                typeDb = message.getType();
                int happened = message.getCount();
                mRecorder.recordSuccess(appId, typeDb, happened);
                break;
            case SelfDataWorker.MSG_INIT_SUCCESS:
                appId = message.getAppId();
                // Counters are bumped on this thread, so successive increments for one appId are
                // applied in the order they were posted.
                SelfDataPrefs.getInstance().increaseInitSuccess(appId);
                break;
            case SelfDataWorker.MSG_INIT_FAILURE:
                appId = message.getAppId();
                SelfDataPrefs.getInstance().increaseInitFailed(appId);
                break;
            case SelfDataWorker.MSG_CPU_RECORD:
                map = message.getMap();
                // The timestamp is the current time in milliseconds as a string. The map holds
                // threadName, msgWhat and cpuSpend from recordCpuSpend.
                SingleEvent singleEvent = new SingleEvent("00006|065",
                        String.valueOf(System.currentTimeMillis()),
                        SelfDataReport.DEFAULT_VALUE,
                        map);
                // CPU records go through AnalyticsMessages directly, while the two event codes
                // below go through onSingleDelayEventBySDK.
                AnalyticsMessages.getInstance().doSingleDelayEvent(SelfDataReport.INVALID_APP_ID, singleEvent);
                break;
            case SelfDataWorker.MSG_EVENT:
                map = message.getMap();
                SingleEvent event = new SingleEvent("00008|065",
                        String.valueOf(System.currentTimeMillis()),
                        SelfDataReport.DEFAULT_VALUE,
                        map);
                VivoDataReport.getInstance().onSingleDelayEventBySDK(SelfDataReport.INVALID_APP_ID, event);
                break;
            case SelfDataWorker.MSG_DELAY_EVENT:
                map = message.getMap();
                SingleEvent delayEvent = new SingleEvent("00010|065",
                        String.valueOf(System.currentTimeMillis()),
                        SelfDataReport.DEFAULT_VALUE,
                        map);
                VivoDataReport.getInstance().onSingleDelayEventBySDK(SelfDataReport.INVALID_APP_ID, delayEvent);
                break;
            case SelfDataWorker.MSG_SINGLE_EVENT: {
                HttpEvent httpEvent = message.getInfo();
                // The event is only collected here; the upload happens when MSG_SCHEDULE_UPLOAD is
                // handled.
                mRecorder.addHttpError(httpEvent);
                break;
            }
            case SelfDataWorker.MSG_SCHEDULE_UPLOAD:
                mRecorder.uploadHttpErrors();
                break;
            default:
                break;
        }
    }

}
