/*
 * Processes trace-event messages on a worker constructed with the name vivo-data-trace and drives
 * two upload paths. Delayed events are stamped, filtered against the appId's blacklist,
 * size-checked and stored through TraceManager. Once the stored count reaches the configured
 * upload size, an upload request goes back through AnalyticsMessages, and MSG_TRACE_UPLOAD builds
 * a session and submits it with SessionUploadCallback. A per-appId flag in requestingMap allows
 * one delayed upload per appId at a time: it is set before submitting and reset by
 * MSG_TRACE_DELETE_SESSION, MSG_TRACE_CLEAR or MSG_TRACE_INIT. Immediate events skip storage and
 * the flag and are sent at once with TraceUploadCallback.
 */
package com.vivo.analytics.dispatch;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.net.DataRequest;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.trace.Session;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.trace.TraceManager;
import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.DebugUtil;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.NetworkStatus;
import com.vivo.analytics.util.ParamUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Trace任务线程操作类
 */

final class TraceWorker extends BaseWorker {
    private static final String TAG = "TraceWorker";
    // 消息类型编号，初始化
    public static final int MSG_TRACE_INIT = 1;
    // 消息类型编号，新增
    public static final int MSG_TRACE_ADD = 2;
    // 消息类型编号，立即上传
    public static final int MSG_TRACE_IMMEDIATE = 3;
    // 消息类型编号，删除
    public static final int MSG_TRACE_REMOVE = 4;
    // 消息类型编号，上传
    public static final int MSG_TRACE_UPLOAD = 5;
    // 消息类型编号，删除
    public static final int MSG_TRACE_DELETE_SESSION = 6;
    // 消息类型编号，清空
    public static final int MSG_TRACE_CLEAR = 7;
    // 消息类型编号，新增session任务
    public static final int MSG_TRACE_SESSION_ADD = 8;
    // 消息类型编号，空操作
    public static final int MSG_TRACE_NOOP = 9;
    // 消息类型编号，保存用户唯一标识符
    static final int MSG_TRACE_SET_TYPE = 10;
    // 消息类型编号，保存traceId的callbackId
    static final int MSG_TRACE_CALLBACK_ID = 11;
    // 消息类型编号，获取traceId
    static final int MSG_TRACE_ID = 12;
    // 消息类型编号，获取穿透参数
    static final int MSG_TRACE_PIERCE = 13;

    /**
     * Joins appId and callbackId in the single String carried by MSG_TRACE_CALLBACK_ID;
     * String.split reads it as a regex, which here matches just these two literal characters.
     */
    static final String SEPARATOR = "##";
    /**
     * Upper limit for one event's params, in bytes as measured by ParamUtil.getByteLength;
     * checkParams rejects the whole batch if any single event goes over it.
     */
    private final int maxParamsLength = 20000;

    // 防止重复上传的标记，同一时间只处理一个
    private Map<String, Boolean> requestingMap = new HashMap<>();

    TraceWorker() {
        super("vivo-data-trace");
    }

    @Override
    public final void attachContext(final Context context) {
        super.attachContext(context);
    }

    /**
     * msg.obj is an appId String for INIT, UPLOAD and CLEAR, a MessageWrapper for ADD, IMMEDIATE,
     * DELETE_SESSION and SESSION_ADD, an id String for REMOVE, a userId for SET_TYPE, an
     * appId##callbackId String for CALLBACK_ID and a listener for ID and PIERCE.
     */
    @Override
    protected final void handleMessage(final Message msg) {
        LogUtil.i(TAG, "RECEIVER COMMAND ID : " + msg.what);
        switch(msg.what) {
            case MSG_TRACE_INIT: {
                final String appId = (String) msg.obj;
                // Resetting the flag here frees any upload lock left for this appId before
                // TraceManager sets it up again.
                requestingMap.put(appId, false);
                LogUtil.i(TAG, "init appId: " + appId + "---currentRequestMap:" +
                        requestingMap.toString());
                TraceManager.getInstance().init(appId, context);
                break;
            }
            case MSG_TRACE_ADD: {
                MessageWrapper wrapper = (MessageWrapper) msg.obj;
                List<TraceEvent> traces = wrapper.getTraceEvents();
                final String appId = wrapper.getAppId();
                if (traces == null || traces.size() <= 0) {
                    DebugUtil.log("上报task为空");
                    return;
                }
                // Order matters: times are stamped first, then blacklisted events are removed from
                // the wrapper's list in place, so the length log, the size check and storage all
                // see only the remaining events.
                setEventTime(traces);
                filterBlacklist(appId, traces);
                int dataLength = 0;
                for (TraceEvent events : traces) {
                    dataLength += events.getData(appId).getBytes().length;
                }
                LogUtil.i(TAG, "data length :" + dataLength);
                // One oversized event drops the whole batch; the caller is notified through
                // notifyDroppedTraceEvent and nothing is stored or counted.
                if (!checkParams(traces)) {
                    LogUtil.e(TAG, "params length limit " + maxParamsLength + " bytes,event id::" +
                            traces.size());
                    AnalyticsMessages.SingletonHolder.INSTANCE.notifyDroppedTraceEvent(traces);
                    return;
                }

                // Created events are counted before storage, so they are counted even when
                // addTraceEvents then returns -1.
                SelfDataReport.getInstance()
                        .recordCreate(appId, 201, traces.size());
                //获取当前counter,返回-1代表不符合上报规则
                int counter = TraceManager.getInstance().addTraceEvents(appId, traces);
                // A -1 result means TraceManager turned the events away under its reporting rules;
                // the count is then only left out of the log.
                if (counter != -1) {
                    LogUtil.i(TAG, "current TraceEvent counts is " + counter);
                }
                ReportConfig config = ReportConfigManager.getInstance().getConfig(appId);
                // maxSize is tested before upSize so that a count passing both limits takes the
                // clearing branch; with upSize 50 and maxSize 500, a count of 60 only requests an
                // upload, while 500 first clears the appId's stored traces and then requests one.
                if (counter >= config.getMaxSize()) {
                    // 达到maxSize清空数据
                    TraceManager.getInstance().clearAppTraces(appId);
                    AnalyticsMessages.SingletonHolder.INSTANCE.uploadTraceToServer(appId);
                } else if (counter >= config.getUpSize()) {
                    // 达到阀值上报
                    AnalyticsMessages.SingletonHolder.INSTANCE.uploadTraceToServer(appId);
                }
                break;
            }
            case MSG_TRACE_IMMEDIATE: {
                CommonParams.waitForGaid();
                MessageWrapper wrapper = (MessageWrapper) msg.obj;
                List<TraceEvent> immediateTasks = wrapper.getTraceEvents();
                final String appId = wrapper.getAppId();

                if (immediateTasks == null || immediateTasks.size() <= 0) {
                    DebugUtil.log("上报task为空");
                    return;
                }

                setEventTime(immediateTasks);
                filterBlacklist(appId, immediateTasks);

                // Checked again because filterBlacklist may have removed every event.
                if (immediateTasks.size() <= 0) {
                    LogUtil.i(TAG, "imediateTasks is null");
                    return;
                }

                // Immediate events go straight into a session built from this list; they are not
                // stored and requestingMap is not consulted, so several immediate uploads for one
                // appId can be in flight together.
                Session imediateSession = TraceManager.getInstance().buildSession(appId,
                        immediateTasks);
                if (imediateSession == null) {
                    LogUtil.i(TAG, "imediateSession is null");
                    return;
                }

                String imediateSessionStr = imediateSession.toJsonString(appId);
                if (TextUtils.isEmpty(imediateSessionStr)) {
                    LogUtil.i(TAG, "imediateSessionStr is null");
                    return;
                }

                LogUtil.i(TAG, "data:" + imediateSessionStr);

                // The size check runs on the session's events, but a rejection reports the
                // original immediateTasks list as dropped.
                if (!checkParams(imediateSession.getEvents())) {
                    LogUtil.e(TAG, "params length limit " + maxParamsLength + " bytes,event id::" +
                            imediateSession.getData(appId));
                    AnalyticsMessages.SingletonHolder.INSTANCE.notifyDroppedTraceEvent(
                            immediateTasks);
                    return;
                }

                ReportConfig config = ReportConfigManager.getInstance().getConfig(appId);
                // Every remaining event id goes into the id set here, whereas the delayed upload
                // includes only events with origin type 10.
                Set<String> params = new HashSet<>();
                for (TraceEvent taskEvent : immediateTasks) {
                    params.add(taskEvent.getEventId());
                }
                int traceEventCount = immediateTasks.size();
                // The callback keeps this same list, so a failed upload can resend these events
                // through AnalyticsMessages.sendTraceEvents.
                TraceUploadCallback traceUploadCallback =
                        new TraceUploadCallback(this, appId, immediateTasks);
                int priority = 3;
                DataRequest.submitIds(appId, context, config.getTraceImdUrl(), imediateSessionStr,
                        params, traceEventCount, traceUploadCallback, priority);
                break;
            }

            case MSG_TRACE_REMOVE: {
                String backListTaskId = (String) msg.obj;
                TraceManager.getInstance().removeTraceEvents(backListTaskId);
                break;
            }

            case MSG_TRACE_UPLOAD: {
                CommonParams.waitForGaid();
                final String appId = (String) msg.obj;

                // True means a delayed upload for this appId was submitted and has not yet been
                // followed by DELETE_SESSION, CLEAR or INIT; null, for an appId never seen, counts
                // as free.
                final boolean isOnRequest =
                        requestingMap.get(appId) != null && requestingMap.get(appId);
                ReportConfig config = ReportConfigManager.getInstance().getConfig(appId);
                if (!isOnRequest) {
                    // 上报被禁用
                    if (config.isForbidden()) {
                        TraceManager.getInstance().clearAppTraces(appId);
                        return;
                    }

                    // With delay net type 1, the upload is skipped unless NetworkStatus reports
                    // network type 1; stored traces are kept and no lock is taken, so a later
                    // MSG_TRACE_UPLOAD can try again.
                    if (config.getDelayNetType() == 1 &&
                            NetworkStatus.getNetworkType(context) != 1) {
                        LogUtil.i(TAG, "report trace event is forbid by delaytype-- ");
                        return;
                    }
                    // 更新请求锁定
                    requestingMap.put(appId, true);
                    LogUtil.i(TAG, "uploadTrace session upSize: " + config.getUpSize());
                    // The flag is already set when buildUploadSession is called with the
                    // configured upSize, so any new upload message for this appId arriving
                    // meanwhile is turned away.
                    final Session session =
                            TraceManager.getInstance().buildUploadSession(appId, config.getUpSize());
                    if (session != null && session.getEvents() != null &&
                            session.getEvents().size() > 0) {
                        String sessionData = session.toJsonString(appId);
                        LogUtil.i(TAG, "uploadTrace sessionData : " + sessionData);
                        final Set<String> params = new HashSet<>();
                        for (TraceEvent event : session.getEvents()) {
                            // Only events marked with origin type 10 by MSG_TRACE_SESSION_ADD add
                            // their ids to the submitted id set.
                            if (event.getOriginType() == 10) {
                                params.add(event.getEventId());
                            }
                        }
                        final int traceEventCount = session.getEvents().size();
                        SessionUploadCallback sessionUploadCallback =
                                new SessionUploadCallback(this, appId, session);

                        int priority = 3;
                        DataRequest.submitIds(appId, context, config.getTraceDelayUrl(), sessionData,
                                params, traceEventCount, sessionUploadCallback, priority);
                        // Returning here leaves the flag set while the request is outstanding;
                        // another delayed upload for this appId runs only after a DELETE_SESSION,
                        // CLEAR or INIT message resets it.
                        return;
                    } else {
                        // With nothing to send, execution falls through to release the flag that
                        // was just taken.
                        LogUtil.i(TAG, "session or event is null");
                    }
                    // 取消请求锁定
                    requestingMap.put(appId, false);
                } else {
                    LogUtil.e(TAG, "request ing: " + appId);
                }
                break;
            }

            case MSG_TRACE_DELETE_SESSION: {
                MessageWrapper wrapper = (MessageWrapper) msg.obj;
                final String appId = wrapper.getAppId();
                Session session = (Session) wrapper.getPayload();
                // A null session still releases the flag, so the appId is not left locked.
                if (session == null) {
                    DebugUtil.log("删除session为空");
                    // 取消请求标记
                    requestingMap.put(appId, false);
                    return;
                }

                TraceManager.getInstance().removeSession(appId, session);
                // 取消请求标记
                requestingMap.put(appId, false);
                ReportConfig config = ReportConfigManager.getInstance().getConfig(appId);
                // 继续判断是否上报
                int count = TraceManager.getInstance().getEventCount(appId);
                // Strictly greater than upSize, unlike the >= used in MSG_TRACE_ADD: with upSize
                // 50, 120 remaining events trigger another upload while exactly 50 wait for the
                // next add, so uploads keep chaining while more than upSize remain.
                if (count > config.getUpSize()) {
                    AnalyticsMessages.SingletonHolder.INSTANCE.uploadTraceToServer(appId);
                }
                break;
            }

            case MSG_TRACE_CLEAR: {
                // 取消请求锁定
                final String appId = (String) msg.obj;
                requestingMap.put(appId, false);
                break;
            }

            case MSG_TRACE_SESSION_ADD: {
                MessageWrapper wrapper = (MessageWrapper) msg.obj;
                String appId = wrapper.getAppId();
                List<TraceEvent> traceEventList = wrapper.getTraceEvents();
                List<TraceEvent> sessionEvents = new ArrayList<>();
                // Each event is marked with origin type 10, which MSG_TRACE_UPLOAD uses to choose
                // the ids it submits, and copied into a new list for TraceManager.
                for (TraceEvent event : traceEventList) {
                    event.setOriginType(10);
                    sessionEvents.add(event);
                }
                TraceManager.getInstance().addSessionEvents(appId, sessionEvents);
                break;
            }
            case MSG_TRACE_NOOP: {
                break;
            }
            case MSG_TRACE_SET_TYPE: {
                // The appId comes from AppIdHelper's default, not from the message, so only the
                // current app's user id changes.
                final String appId = AppIdHelper.getAppId();
                final String userId = (String) msg.obj;
                TraceManager.getInstance().setUserId(appId, userId);
                break;
            }
            case MSG_TRACE_CALLBACK_ID: {
                // msg.obj must contain the separator; a String without it splits into one element,
                // and reading index 1 throws ArrayIndexOutOfBoundsException.
                final String[] splitStrings = ((String) msg.obj).split(SEPARATOR);
                final String appId = splitStrings[0];
                final String callbackId = splitStrings[1];
                TraceManager.getInstance().setCallbackId(appId, callbackId);
                break;
            }
            case MSG_TRACE_ID: {
                // The listener is called directly from handleMessage with the traceId for
                // AppIdHelper's default appId, not for an appId given by the caller.
                TraceIdCallback callback = (TraceIdCallback) msg.obj;
                callback.onTraceId(
                        TraceManager.getInstance().getTraceId(AppIdHelper.getAppId()));
                break;
            }
            case MSG_TRACE_PIERCE: {
                // Same as MSG_TRACE_ID, handing over the pierce params of the default appId.
                PierceParamsCallback callback = (PierceParamsCallback) msg.obj;
                callback.onPierceParams(
                        TraceManager.getInstance().getPierceParams(AppIdHelper.getAppId()));
                break;
            }
        }
    }

    /**
     * 过滤黑名单，防止上传
     */
    private static void filterBlacklist(final String appId, List<TraceEvent> tasks) {
        // Blacklisted events are removed from the caller's list in place through the iterator,
        // which avoids ConcurrentModificationException; the config is fetched once for the whole
        // list.
        final Iterator<TraceEvent> iterator = tasks.iterator();
        ReportConfig config = ReportConfigManager.getInstance().getConfig(appId);
        while (iterator.hasNext()) {
            TraceEvent event = iterator.next();
            if (config.isBlackListed(event.getEventId())) {
                LogUtil.e(TAG, "eventID is black eventID......" + event.getEventId());
                iterator.remove();
            }
        }
    }

    /**
     * Each event's time is overwritten with the moment this worker handles the message, not when
     * the caller created it; System.currentTimeMillis is read per event, so times in one batch can
     * differ by a few milliseconds.
     */
    private static void setEventTime(final List<TraceEvent> events) {
        if (null == events || events.size() <= 0) {
            return;
        }
        for (TraceEvent event : events) {
            event.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Returns false at the first event whose params exceed maxParamsLength, e.g. 20001 bytes fails
     * while exactly 20000 passes; an empty list returns true.
     */
    private boolean checkParams(List<TraceEvent> events) {
        for (TraceEvent event : events) {
            LogUtil.i(TAG, "checkParams" + event.getEventId());
            int paramsLength = ParamUtil.getByteLength(event.getParams());
            if (paramsLength > maxParamsLength) {
                return false;
            }
        }
        return true;
    }
}
