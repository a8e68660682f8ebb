/*
 * Singleton dispatcher that turns report requests into Messages and posts them to two workers: a
 * TraceWorker held in singleEventHandler and a SingleWorker held in traceEventHandler, which act
 * on each message code. Before posting, most entry points consult the per-uuid ReportConfig for a
 * forbidden flag, a black list, an event type or a network limit. Delayed single events restart a
 * per-uuid timer on the externally supplied handler; the timer is tracked in delayRunnables under
 * lock, and when it expires it posts a single-data upload. init must run first, because handler,
 * delayRunnables and dataReportManager are only set there.
 */
package com.vivo.analytics.dispatch;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.listener.UploadErrorListener;
import com.vivo.analytics.monitor.MonitorManager;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleEventManager;
import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.trace.Session;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.trace.TraceManager;
import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityInit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AnalyticsMessages implements DataReportManager.ReportListener {
    private static final String TAG = "AnalyticsMessages";
    /**
     * The holder class is package-visible so that DataReportManager's EndSessionRunner can reach
     * INSTANCE directly.
     */
    static final class SingletonHolder {
        static final AnalyticsMessages INSTANCE = new AnalyticsMessages();
    }

    public static AnalyticsMessages getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Guards startReporting so that its body runs at most once per process.
     */
    private boolean started = false;
    private Context context;
    /**
     * Caller-supplied handler used only to post and cancel the DelayedUploadRunnable timers.
     */
    private Handler handler;
    /**
     * Maps each uuid to its single pending DelayedUploadRunnable; entries are added and replaced
     * while the lock is held.
     */
    private Map<String, DelayedUploadRunnable> delayRunnables;
    private DataReportManager dataReportManager;
    private UploadErrorListener errorListener;

    /**
     * Serializes startDelay's cancel-and-replace step with DelayedUploadRunnable's self-removal,
     * so neither one drops the other's entry.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Receives every message code below 100 that this class posts.
     */
    private final TraceWorker singleEventHandler = new TraceWorker();
    /**
     * Receives the message codes from 101 upward, posted by the single-event and cache methods.
     */
    private final SingleWorker traceEventHandler = new SingleWorker();

    private AnalyticsMessages() {
    }

    public void init(Context context, Handler handler) {
        // A non-null context marks init as done, so later calls are ignored even if they pass a
        // different handler.
        if (this.context != null) {
            return;
        }
        // Keeps the application context rather than the caller's, so the singleton holds no
        // Activity.
        this.context = context.getApplicationContext();
        this.handler = handler;

        singleEventHandler.attachContext(this.context);
        traceEventHandler.attachContext(this.context);

        this.dataReportManager = new DataReportManager();
        // onReport below only logs, so these triggers are recorded but start no upload from this
        // class.
        dataReportManager.addObserver(this);
        try {
            SecurityInit.initialize(this.context);
        } catch (JVQException e) {
            // A security init failure is logged with its error code, and init carries on.
            LogUtil.e(TAG, "errorCode =" + e.getErrorCode());
        }
        delayRunnables = new ConcurrentHashMap<>();
    }

    public void requestReport(String uuid) {
        // uuid must be non-null. For "65" only the SingleWorker gets a request; every other uuid
        // posts code 1 to the TraceWorker and code 101 to the SingleWorker.
        if (!uuid.equals("65")) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = uuid;
            singleEventHandler.postMessage(msg, true);
        }
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = uuid;
        traceEventHandler.postMessage(msg, true);
    }

    public void startReporting() {
        if (started) {
            return;
        }

        // started is set before the config lookup, so when getConfig returns null the manager
        // stays unstarted and later calls still return early.
        started = true;

        ReportConfig config = ReportConfigManager.getInstance().getConfig(AppIdHelper.getAppId());

        if (config == null) {
            return;
        }

        // With an Application context the manager also registers activity lifecycle callbacks;
        // otherwise it only starts its thread with the configured delay.
        if (context instanceof Application) {
            dataReportManager.start((Application) context, config.getDelayTimeMs());
        } else {
            dataReportManager.init(config.getDelayTimeMs());
        }
    }

    private void flushReport(String uuid) {
        reportAppData(uuid);
    }

    public void clearEvents(String uuid) {
        TraceManager.getInstance().clearSession(uuid);
        SingleEventManager.getInstance(context).setUserId(uuid);
    }

    public void report(String uuid) {
        LogUtil.i(TAG, "report: " + uuid);
        // Cancels this uuid's pending timer first, so the upload made now is not followed by a
        // second one when the timer would have fired.
        handler.removeCallbacks(delayRunnables.get(uuid));
        reportAppData(uuid);
    }

    public void uploadSingleData(String uuid) {
        LogUtil.i(TAG, "uploadSingleFromDBWithAppId: " + uuid);

        // A limited network drops the request here, and nothing is queued for a retry.
        if (ReportConfigManager.getInstance().getConfig(uuid).isNetLimited(context)) { // 网络限制
            LogUtil.d(TAG, "current network is Limited , upload single data failed");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 104;
        msg.obj = uuid;
        traceEventHandler.post(msg);
    }

    public void uploadSingleDataDelayed(String uuid, long delayed) {
        LogUtil.i(TAG, "uploadSingleFromDBWithAppId: " + uuid);

        if (ReportConfigManager.getInstance().getConfig(uuid).isNetLimited(context)) { // 网络限制
            LogUtil.d(TAG, "current network is Limited , upload single data failed");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 104;
        msg.obj = uuid;
        // Same network check as uploadSingleData, but the code 104 message goes through the
        // worker's delayed post instead.
        traceEventHandler.postDelayedMessage(msg, delayed);
    }

    public void reportSingleDelayEvent(String uuid, SingleEvent singleEvent) {
        if (singleEvent == null) {
            return;
        }

        // Filters apply in this order: null event, forbidden config, black-listed event id, then
        // the event type looked up with source 1.
        ReportConfig config = ReportConfigManager.getInstance().getConfig(uuid); // 获取上报配置
        if (config.isForbidden()) {
            LogUtil.i(TAG, "report data is forbid");
            return;
        }
        if (config.isBlackListed(singleEvent.getEventId())) {
            LogUtil.e(TAG, "onSingleDelayEvent(),eventID is black eventID......" + singleEvent);
            return;
        }

        // Type 0 bypasses the queue. For example, an id configured as 0 goes straight to
        // SingleEventManager.reportImmediately, while any other type is queued by
        // doSingleDelayEvent and restarts the delay timer.
        if (config.getEventType(singleEvent.getEventId(), 1) == 0) {
            // 希望实时上报，使用单条数据上报
            SingleEventManager.getInstance(context).reportImmediately(uuid, singleEvent);
        } else {
            doSingleDelayEvent(uuid, singleEvent);
        }
    }

    public void doSingleDelayEvent(String uuid, SingleEvent singleEvent) {
        if (singleEvent == null) {
            return;
        }
        LogUtil.i(TAG, "doSingleDelayEvent: appId = " + uuid + "-" + singleEvent.getEventId());

        Message msg = Message.obtain();
        msg.what = 103;
        // The wrapper carries 11 here, while queueSingleDelayEvent passes 10. Otherwise both post
        // code 103 and restart the timer, and queueSingleDelayEvent has no null check.
        msg.obj = new MessageWrapper(uuid, 11, singleEvent);
        traceEventHandler.post(msg);

        startDelay(uuid);
    }

    public void queueSingleDelayEvent(String uuid, SingleEvent singleEvent) {
        LogUtil.i(TAG, "doSingleDelayEvent: appId = " + uuid + "-" + singleEvent.getEventId());

        Message msg = Message.obtain();
        msg.what = 103;
        msg.obj = new MessageWrapper(uuid, 10, singleEvent);
        traceEventHandler.post(msg);
        startDelay(uuid);
    }

    public void queueSingleImmediateEvent(String uuid, SingleEvent singleEvent) {
        LogUtil.i(TAG, "ooSingleImmediateEvent: appId = " + uuid + "-" + singleEvent.getEventId());

        // Posts code 107 and leaves the delay timer alone, unlike the two delayed variants.
        Message msg = Message.obtain();
        msg.what = 107;
        msg.obj = new MessageWrapper(uuid, singleEvent);
        traceEventHandler.post(msg);
    }

    /**
     * Debounces uploads per uuid: each call cancels the previous timer and starts a new one for
     * the config's delay. For example, with 30000 ms and events at 0 s and 10 s, a single upload
     * runs at 40 s. "65" never gets a timer.
     */
    private void startDelay(String uuid) {
        if (uuid.equals("65")) {
            return;
        }

        lock.lock();
        try {
            if (delayRunnables.containsKey(uuid)) {
                LogUtil.i(TAG, "===========remove last delay runnable===========:" + uuid);
                handler.removeCallbacks(delayRunnables.get(uuid));
                delayRunnables.remove(uuid);
            }
            LogUtil.i(TAG, "startDelay:" + uuid);
            DelayedUploadRunnable delayedUploadRunnable = new DelayedUploadRunnable(uuid);
            ReportConfig config = ReportConfigManager.getInstance().getConfig(uuid);
            long delay = config.getDelayTimeMs();
            // Although the runnable is posted before put, it needs the same lock to remove itself,
            // so it cannot reach that step until the new entry is stored.
            handler.postDelayed(delayedUploadRunnable, delay);
            delayRunnables.put(uuid, delayedUploadRunnable);
        } finally {
            lock.unlock();
        }

    }
    /**
     * Mutates the caller's list: events whose type for this source is 0 are removed from traces
     * and sent as code 3, and the rest stay in traces and go as code 2. For example, three events
     * with one of type 0 yield a code 2 message with two events and a code 3 message with one. The
     * list must therefore support Iterator.remove.
     */
    public void reportTraceEvents(String uuid, List<TraceEvent> traces, int source) {
        ReportConfig config = ReportConfigManager.getInstance().getConfig(uuid);
        if (config.isForbidden()) {
            LogUtil.i(TAG, "report data is forbid");
            return;
        }

        if (traces != null && traces.size() > 0) {
            List<TraceEvent> clickEvents = new ArrayList<>();

            Iterator<TraceEvent> iterator = traces.iterator();
            while (iterator.hasNext()) {
                TraceEvent traceEvent = iterator.next();
                if (config.getEventType(traceEvent.getEventId(), source) == 0) {
                    clickEvents.add(traceEvent);
                    iterator.remove();
                }
            }
            if (traces != null && traces.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 2;
                MessageWrapper messageWrapper = new MessageWrapper(uuid);
                messageWrapper.setTraceEvents(traces);
                msg.obj = messageWrapper;
                // The caller's own list object is handed to the worker, not a copy.
                singleEventHandler.post(msg);
            }

            if (clickEvents.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 3;
                MessageWrapper messageWrapper = new MessageWrapper(uuid);
                messageWrapper.setTraceEvents(clickEvents);
                msg.obj = messageWrapper;
                singleEventHandler.post(msg);
            }

        }
    }
    private void doTraceDelayEvents(String uuid, List<TraceEvent> traces) {
        if (traces != null && traces.size() > 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            MessageWrapper messageWrapper = new MessageWrapper(uuid);
            messageWrapper.setTraceEvents(traces);
            msg.obj = messageWrapper;
            singleEventHandler.post(msg);
        }
    }

    private void doTraceImmediateEvents(String uuid, List<TraceEvent> traces) {
        if (traces.size() <= 0) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 3;
        MessageWrapper messageWrapper = new MessageWrapper(uuid);
        messageWrapper.setTraceEvents(traces);
        msg.obj = messageWrapper;
        singleEventHandler.post(msg);
    }

    public void requestPierceParams(PierceParamsCallback callback) {
        Message msg = Message.obtain();
        msg.what = 13;
        msg.obj = callback;
        singleEventHandler.post(msg);
    }

    public void requestTraceId(TraceIdCallback callback) {
        Message msg = Message.obtain();
        msg.what = 12;
        msg.obj = callback;
        singleEventHandler.post(msg);
    }

    public void popTraceEvent(String traceId) {
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = traceId;
        singleEventHandler.post(msg);
    }

    public void cacheTraceEvent(String traceId, String traceEvent) {
        LogUtil.i(TAG, "cacheTraceEvent: " + traceId + "," + traceEvent);
        if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(traceEvent)) {
            return;
        }

        // Joins both parts into one string, so id "t1" and event "e1" become "t1##e1"; an empty
        // part cancels the request above.
        String traceInfo = traceId + "##" + traceEvent;
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = traceInfo;
        singleEventHandler.post(msg);
    }

    /**
     * Package-private; called for each app by reportAllApps and reportAppData. A limited network
     * drops the request without queueing it.
     */
    void uploadTraceToServer(String uuid) {
        LogUtil.i(TAG, "uploadTraceToServer:" + uuid);
        ReportConfig config = ReportConfigManager.getInstance().getConfig(uuid);
        if (config.isNetLimited(context)) { // 网络限制
            LogUtil.d(TAG, "current network is Limited , upload trace data failed");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = uuid;
        singleEventHandler.post(msg);
    }

    void sendTraceEvents(String uuid, List<TraceEvent> traces) {
        Message traceMsg = Message.obtain();
        traceMsg.what = 8;
        MessageWrapper messageWrapper = new MessageWrapper(uuid);
        messageWrapper.setTraceEvents(traces);
        traceMsg.obj = messageWrapper;
        singleEventHandler.post(traceMsg);
    }

    void sendTraceReport(String uuid) {
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = uuid;
        singleEventHandler.post(msg);
    }

    void sendTraceData(String uuid, Session session) {
        Message msg = Message.obtain();
        msg.what = 6;
        MessageWrapper messageWrapper = new MessageWrapper(uuid);
        // The Session goes into the wrapper's payload rather than its trace list.
        messageWrapper.setPayload(session);
        msg.obj = messageWrapper;
        singleEventHandler.post(msg);
    }

    public void sendSingleCache(String uuid, ArrayList<SingleTask> tasks) {
        Message msg = Message.obtain();
        msg.what = 105;
        MessageWrapper messageWrapper = new MessageWrapper(uuid);
        // The SingleTask list is passed to the SingleWorker as is.
        messageWrapper.setEvents(tasks);
        msg.obj = messageWrapper;
        traceEventHandler.post(msg);
    }

    public void clearAppCache(String uuid) {
        Message msg = Message.obtain();
        msg.what = 106;
        msg.obj = uuid;
        traceEventHandler.post(msg);
    }


    /**
     * Timer body created only by startDelay; it remembers the uuid it uploads for.
     */
    private final class DelayedUploadRunnable implements Runnable {
        private String appId;

        private DelayedUploadRunnable(String appId) {
            this.appId = appId;
        }

        @Override
        public final void run() {
            LogUtil.i(TAG, "DelayRunnable running");

            // The upload runs before the bookkeeping. The entry is removed only if it still points
            // at this runnable, so a newer timer stored by startDelay in the meantime is kept.
            uploadSingleData(appId);
            lock.lock();
            try {
                if (delayRunnables.get(appId) == this) {
                    delayRunnables.remove(appId);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Acts for the app id from AppIdHelper: it cancels that id's timer, runs the three uploads,
     * then also posts code 4 to the TraceWorker.
     */
    public void reportDefault() {
        handler.removeCallbacks(delayRunnables.get(AppIdHelper.getAppId()));
        reportAppData(AppIdHelper.getAppId());

        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = AppIdHelper.getAppId();
        singleEventHandler.post(msg);
    }

    @Override
    public void onReport(int type) {
        LogUtil.i(TAG, "onReport : " + type);
    }

    /**
     * Shared by report and reportDefault; each of the three steps applies its own checks.
     */
    private void reportAppData(String uuid) { // 网络条件在内部判断
        uploadTraceToServer(uuid);
        uploadSingleData(uuid);
        MonitorManager.getInstance().postUploadFromDb(uuid);
    }

    /**
     * Runs three separate passes: every app's trace upload is requested before any single-data
     * upload, and the monitor uploads come last. "65" is skipped only in the single-data pass.
     * Called when the lifecycle end-session timer fires.
     */
    final void reportAllApps() {
        for (String uuid : AppIdHelper.getAppIds()) {
            uploadTraceToServer(uuid);
        }

        for (String uuid : AppIdHelper.getAppIds()) {
            if (!uuid.equals("65")) {
                uploadSingleData(uuid);
            }
        }

        for (String uuid : AppIdHelper.getAppIds()) {
            MonitorManager.getInstance().postUploadFromDb(uuid);
        }
    }

    public void setErrorListener(UploadErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * With no listener set, the event is dropped without notice; only the most recently set
     * listener is kept.
     */
    public void notifyDroppedSingleEvent(SingleEvent singleEvent) {
        if (errorListener != null) {
            errorListener.onDroppedSingleEvent(singleEvent);
        }
    }

    void notifyDroppedTraceEvent(List<TraceEvent> traceEvents) {
        if (errorListener != null) {
            errorListener.onDroppedTraceEvent(traceEvents);
        }
    }

    /**
     * Static; a uuid that has no config is ignored.
     */
    public static void updateConfig(String uuid) {
        ReportConfig config = ReportConfigManager.getInstance().getConfig(uuid);
        if (config != null) {
            config.setNetTypeUnlimited();
        }
    }
}
