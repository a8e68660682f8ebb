/*
 * Turns public calls into Messages, each carrying a ReportRecord built from a payload, a package
 * name and an app id, and queues them on one dedicated HandlerThread. The inner WorkerHandler
 * hands every message back to handleNamedMessage, which runs a network pre-step for a range of
 * codes and then routes each code to a VivoDataReport2 method. A single thread drains one queue,
 * so calls take effect in posting order, except the two init calls, which jump to the front.
 * setUploadEnabled, flushCache and the public static helpers skip the queue and act on the
 * caller's thread.
 */
package com.vivo.analytics.dispatch;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.listener.UploadErrorListener;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.AppIdHelper;

import java.util.List;

/**
 * 数据上报入口：把调用转成消息，在分发线程上依次处理
 */
public final class DataReportProxy {
    
    private static final String TAG2 = "VivoDataReportProxy";
    private WorkerHandler dispatchHandler;
    private VivoDataReport2 dispatcher;
    
    public DataReportProxy() {
        HandlerThread workerThread = new HandlerThread("vivo-data-dispatch", 1);
        workerThread.start();
        dispatchHandler = new WorkerHandler(workerThread.getLooper(), "vivo-data-dispatch");
        dispatcher = new VivoDataReport2(dispatchHandler);
    }
    
    private void sendMessageWhat(int what) {
        postMessage(false, what, null);
    }
    
    private void postMessage(boolean atFront, int what, Object payload) {
        postMessageForApp(atFront, what, payload, null);
    }
    
    private void postMessageForApp(boolean atFront, int what, Object payload, String packageName) {
        enqueueMessage(atFront, what, payload, packageName, null);
    }
    
    /**
     * All posting paths end here. Message.obtain reuses a pooled Message, and obj holds the
     * ReportRecord. atFront uses sendMessageAtFrontOfQueue, so that message runs before anything
     * already waiting.
     */
    private void enqueueMessage(boolean atFront, int what, Object payload, String packageName, String appId) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = new ReportRecord(payload, packageName, appId);
        if (!atFront) {
            dispatchHandler.sendMessage(msg);
        } else {
            dispatchHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
    
    /**
     * Runs only on the dispatch thread, so two queued messages never enter the dispatcher at once.
     * Each payload is cast to the type its code expects; posting a code with another payload type
     * throws ClassCastException here, on that thread.
     */
    private void handleNamedMessage(Message msg) {
        ReportRecord record = (ReportRecord) msg.obj;
        // The range test depends on constant order. Codes 103 to 117 cover every event and trace
        // code, with and without a package, plus MSG_FLUSH, MSG_DELETE_APP_EVENTS and MSG_CLEANUP,
        // so those get netInit and resumeUploads first. Codes 101, 102 and 118 to 123 skip that
        // step.
        if (msg.what >= MSG_UPLOAD_EVENT && msg.what <= MSG_CLEANUP) {
            dispatcher.netInit();
            dispatcher.resumeUploads();
        }
        switch (msg.what) {
            case MSG_INIT:
                dispatcher.init((Context) record.payload);
                break;
            case MSG_INIT_APP:
                dispatcher.initApp((Context) record.payload, record.name, record.value);
                break;
            case MSG_FLUSH:
                dispatcher.reportCurrentApp();
                break;
            case MSG_UPLOAD_EVENT:
                dispatcher.reportSingleDelay((SingleEvent) record.payload);
                break;
            case MSG_SAVE_EVENT:
                dispatcher.reportSingleImmediate((SingleEvent) record.payload);
                break;
            case MSG_DELETE_EVENT:
                // MSG_DELETE_EVENT removes nothing here; it is routed to reportMonitorDelayed, and
                // MSG_REPORT_EVENT goes to reportMonitorImmediate.
                dispatcher.reportMonitorDelayed((SingleEvent) record.payload);
                break;
            case MSG_REPORT_EVENT:
                dispatcher.reportMonitorImmediate((SingleEvent) record.payload);
                break;
            case MSG_UPLOAD_TRACES:
                dispatcher.reportTraceDelayed((List<TraceEvent>) record.payload);
                break;
            case MSG_SAVE_TRACES:
                dispatcher.reportTraceImmediate((List<TraceEvent>) record.payload);
                break;
            case MSG_DELETE_APP_EVENTS:
                dispatcher.reportApp(record.name);
                break;
            case MSG_CLEANUP:
                dispatcher.reportDefault();
                break;
            
            // The _APP codes mirror the codes above but pass record.name as an extra first
            // argument to the same dispatcher methods.
            case MSG_UPLOAD_EVENT_APP:
                dispatcher.reportSingleDelay(record.name, (SingleEvent) record.payload);
                break;
            case MSG_SAVE_EVENT_APP:
                dispatcher.reportSingleImmediate(record.name, (SingleEvent) record.payload);
                break;
            case MSG_DELETE_EVENT_APP:
                dispatcher.reportMonitorDelayed(record.name, (SingleEvent) record.payload);
                break;
            case MSG_REPORT_EVENT_APP:
                dispatcher.reportMonitorImmediate(record.name, (SingleEvent) record.payload);
                break;
            case MSG_UPLOAD_TRACES_APP:
                dispatcher.reportTraceDelayed(record.name, (List<TraceEvent>) record.payload);
                break;
            case MSG_SAVE_TRACES_APP:
                dispatcher.reportTraceImmediate(record.name, (List<TraceEvent>) record.payload);
                break;
            // MSG_FLUSH_APP_EVENTS calls clearUserEvents, MSG_SET_APP_CONFIG calls cacheTraceEvent
            // with record.name and record.value, and MSG_RESET_APP_EVENTS calls popTraceEvent.
            case MSG_FLUSH_APP_EVENTS:
                dispatcher.clearUserEvents(record.name);
                break;
            case MSG_SET_APP_CONFIG:
                dispatcher.cacheTraceEvent(record.name, record.value);
                break;
            case MSG_RESET_APP_EVENTS:
                dispatcher.popTraceEvent(record.name);
                break;
            // Callback registration also goes through the queue, so it takes effect only after
            // every message already queued ahead of it.
            case MSG_REGISTER_TRACE_ID_CALLBACK:
                dispatcher.registerTraceIdCallback((TraceIdCallback) record.payload);
                break;
            case MSG_REGISTER_PIERCE_PARAMS_CALLBACK:
                dispatcher.registerPierceParamsCallback((PierceParamsCallback) record.payload);
                break;
            case MSG_DIAGNOSTICS: {
                // 访问 Holder 以确保单例已创建
                AnalyticsMessages analyticsMessages = AnalyticsMessages.SingletonHolder.INSTANCE;
                // Reads the current app id from AppIdHelper when the message is handled, not when
                // requestDiagnostics was called.
                AnalyticsMessages.updateConfig(AppIdHelper.getAppId());
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Queued at the front, so setup runs before events posted earlier that are still waiting. Two
     * init calls in a row run in reverse order, the later one first.
     */
    public void init(Context context) {
        postMessage(true, MSG_INIT, context);
    }
    
    /**
     * Also front-queued; param1 and param2 fill enqueueMessage's package name and app id
     * arguments, which the handler passes to initApp together with the context.
     */
    public void initWithParams(Context context, String param1, String param2) {
        enqueueMessage(true, MSG_INIT_APP, context, param1, param2);
    }
    
    /**
     * Every queued public method returns at once, and the work happens later on the dispatch
     * thread, so callers get no result or error back.
     */
    public void uploadSingleEvent(SingleEvent event) {
        postMessage(false, MSG_UPLOAD_EVENT, event);
    }
    
    public void uploadSingleEventForApp(String packageName, SingleEvent event) {
        postMessageForApp(false, MSG_UPLOAD_EVENT_APP, event, packageName);
    }
    
    public void saveSingleEvent(SingleEvent event) {
        postMessage(false, MSG_SAVE_EVENT, event);
    }
    
    public void saveSingleEventForApp(String packageName, SingleEvent event) {
        postMessageForApp(false, MSG_SAVE_EVENT_APP, event, packageName);
    }
    
    public void uploadTraceEvents(List<TraceEvent> traceEvents) {
        postMessage(false, MSG_UPLOAD_TRACES, traceEvents);
    }
    
    public void uploadTraceEventsForApp(String packageName, List<TraceEvent> traceEvents) {
        postMessageForApp(false, MSG_UPLOAD_TRACES_APP, traceEvents, packageName);
    }
    
    public void saveTraceEvents(List<TraceEvent> traceEvents) {
        postMessage(false, MSG_SAVE_TRACES, traceEvents);
    }
    
    public void saveTraceEventsForApp(String packageName, List<TraceEvent> traceEvents) {
        postMessageForApp(false, MSG_SAVE_TRACES_APP, traceEvents, packageName);
    }
    
    public void flushAppEvents(String packageName) {
        postMessageForApp(false, MSG_FLUSH_APP_EVENTS, null, packageName);
    }
    
    public void deleteSingleEvent(SingleEvent event) {
        postMessage(false, MSG_DELETE_EVENT, event);
    }
    
    public void deleteSingleEventForApp(String packageName, SingleEvent event) {
        postMessageForApp(false, MSG_DELETE_EVENT_APP, event, packageName);
    }
    
    public void reportSingleEvent(SingleEvent event) {
        postMessage(false, MSG_REPORT_EVENT, event);
    }
    
    public void reportSingleEventForApp(String packageName, SingleEvent event) {
        postMessageForApp(false, MSG_REPORT_EVENT_APP, event, packageName);
    }
    
    public void deleteAppEvents(String packageName) {
        postMessageForApp(false, MSG_DELETE_APP_EVENTS, null, packageName);
    }
    
    public void resetAppEvents(String packageName) {
        postMessageForApp(false, MSG_RESET_APP_EVENTS, null, packageName);
    }
    
    /**
     * config is passed in enqueueMessage's app id position; initWithParams is the only other
     * queued call that uses that slot.
     */
    public void setAppConfig(String packageName, String config) {
        enqueueMessage(false, MSG_SET_APP_CONFIG, null, packageName, config);
    }
    
    public void registerTraceIdCallback(TraceIdCallback traceIdCallback) {
        postMessage(false, MSG_REGISTER_TRACE_ID_CALLBACK, traceIdCallback);
    }
    
    public void registerPierceParamsCallback(PierceParamsCallback pierceParamsCallback) {
        postMessage(false, MSG_REGISTER_PIERCE_PARAMS_CALLBACK, pierceParamsCallback);
    }
    
    /**
     * Calls the dispatcher directly on the caller's thread, not through the queue, so it does not
     * wait for queued messages and can run while the dispatch thread is busy.
     */
    public void setUploadEnabled(boolean enable) {
        dispatcher.setDebugEnabled(enable);
    }
    
    /**
     * Also direct: flushAll runs at once, ahead of anything still queued.
     */
    public void flushCache() {
        dispatcher.flushAll();
    }
    
    /**
     * Unlike flushCache, this queues MSG_FLUSH, which gets the network pre-step and then
     * reportCurrentApp.
     */
    public void requestFlush() {
        postMessage(false, MSG_FLUSH, null);
    }
    
    public void requestCleanup() {
        postMessage(false, MSG_CLEANUP, null);
    }
    
    public void requestDiagnostics() {
        postMessage(false, MSG_DIAGNOSTICS, null);
    }
    
    private static void logMessage(String msg) {
        AppIdHelper.setAppId(msg);
    }
    
    /**
     * Runs on the caller's thread, unlike MSG_DIAGNOSTICS, and hands the given string to
     * updateConfig instead of the current app id.
     */
    public static void logInfo(String info) {
        // 访问 Holder 以确保单例已创建
        AnalyticsMessages analyticsMessages = AnalyticsMessages.SingletonHolder.INSTANCE;
        AnalyticsMessages.updateConfig(info);
    }
    
    // 注册错误监听
    public static void registerUploadErrorListener(UploadErrorListener listener) {
        // Set directly on the singleton, so it applies without waiting for queued messages.
        AnalyticsMessages.SingletonHolder.INSTANCE.setErrorListener(listener);
    }
    
    private static void emptyTask() {
    }
    
    /*
     * WorkerHandler 处理接收到的消息上报
     */
    final class WorkerHandler extends NamedHandler {
        
        WorkerHandler(Looper looper, String threadName) {
            super(looper, threadName);
        }
        
        @Override
        public boolean handleNamedMessage(Message message) {
            DataReportProxy.this.handleNamedMessage(message);
            return true;
        }
    }
    
    /**
     * Codes rise by one from 101 in declaration order, and handleNamedMessage's range test depends
     * on that order: any code numbered from 103 to 117 gets the network pre-step.
     */
    private static final int MSG_RESERVED                       = 100;
    private static final int MSG_INIT                           = MSG_RESERVED + 1;
    private static final int MSG_INIT_APP                       = MSG_RESERVED + 2;
    private static final int MSG_UPLOAD_EVENT                   = MSG_RESERVED + 3;
    private static final int MSG_UPLOAD_EVENT_APP               = MSG_RESERVED + 4;
    private static final int MSG_SAVE_EVENT                     = MSG_RESERVED + 5;
    private static final int MSG_SAVE_EVENT_APP                 = MSG_RESERVED + 6;
    private static final int MSG_DELETE_EVENT                   = MSG_RESERVED + 7;
    private static final int MSG_DELETE_EVENT_APP               = MSG_RESERVED + 8;
    private static final int MSG_REPORT_EVENT                   = MSG_RESERVED + 9;
    private static final int MSG_REPORT_EVENT_APP               = MSG_RESERVED + 10;
    private static final int MSG_UPLOAD_TRACES                  = MSG_RESERVED + 11;
    private static final int MSG_UPLOAD_TRACES_APP              = MSG_RESERVED + 12;
    private static final int MSG_SAVE_TRACES                    = MSG_RESERVED + 13;
    private static final int MSG_SAVE_TRACES_APP                = MSG_RESERVED + 14;
    private static final int MSG_FLUSH                          = MSG_RESERVED + 15;
    private static final int MSG_DELETE_APP_EVENTS              = MSG_RESERVED + 16;
    private static final int MSG_CLEANUP                        = MSG_RESERVED + 17;
    private static final int MSG_FLUSH_APP_EVENTS               = MSG_RESERVED + 18;
    private static final int MSG_SET_APP_CONFIG                 = MSG_RESERVED + 19;
    private static final int MSG_RESET_APP_EVENTS               = MSG_RESERVED + 20;
    private static final int MSG_REGISTER_TRACE_ID_CALLBACK     = MSG_RESERVED + 21;
    private static final int MSG_REGISTER_PIERCE_PARAMS_CALLBACK = MSG_RESERVED + 22;
    private static final int MSG_DIAGNOSTICS                    = MSG_RESERVED + 23;
}
