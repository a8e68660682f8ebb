/*
 * Receives the result of an immediate trace upload that TraceWorker submits for
 * MSG_TRACE_IMMEDIATE. On failure the same event list is handed back to
 * AnalyticsMessages.sendTraceEvents. On success SelfDataReport records the created count, the sent
 * count and the duration under code 202. Here created events are counted only after a successful
 * upload, whereas the delayed path counts them when they are queued.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

final class TraceUploadCallback implements DataLoadListener {

    final TraceWorker worker;
    final String appId;
    final List events;

    TraceUploadCallback(TraceWorker worker, String appId, List events) {
        this.worker = worker;
        this.appId = appId;
        this.events = events;
    }

    @Override
    public final void onFailure(ErrorCode code) {
        LogUtil.i("TraceWorker", "imediate_trace_event upload fail");
        AnalyticsMessages.SingletonHolder.INSTANCE.sendTraceEvents(appId, events);
    }

    @Override
    public final void onSuccess(JSONObject result, long duration) {
        LogUtil.i("TraceWorker", "imediate_trace_event upload success");
        SelfDataReport.getInstance()
                .recordCreate(appId, 202, events.size());
        SelfDataReport.getInstance()
                .recordSend(appId, 202, events.size());
        SelfDataReport.getInstance()
                .recordDuration(appId, 202, duration);
    }
}
