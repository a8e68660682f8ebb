/*
 * Receives the result of a delayed trace-session upload that TraceWorker submits through
 * DataRequest.submitIds while its per-appId request flag is set. Failure hands the appId to
 * AnalyticsMessages.sendTraceReport. Success passes the uploaded session to
 * AnalyticsMessages.sendTraceData and records the sent event count and request duration in
 * SelfDataReport under code 201, the same code TraceWorker uses when it records queued trace
 * events.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.trace.Session;
import com.vivo.analytics.util.LogUtil;

import org.json.JSONObject;

final class SessionUploadCallback implements DataLoadListener {

    final TraceWorker worker;
    final String appId;
    final Session session;

    SessionUploadCallback(final TraceWorker worker, final String appId, final Session session) {
        this.worker = worker;
        this.appId = appId;
        this.session = session;
    }

    @Override
    public final void onFailure(ErrorCode code) {
        LogUtil.i("TraceWorker", "uploadTrace session fail ");
        AnalyticsMessages.SingletonHolder.INSTANCE.sendTraceReport(appId);
    }

    @Override
    public final void onSuccess(JSONObject result, long duration) {
        LogUtil.i("TraceWorker", "uploadTrace session success ");
        AnalyticsMessages.SingletonHolder.INSTANCE.sendTraceData(appId, session);
        // 存储请求播报数据
        SelfDataReport.getInstance()
                .recordSend(appId, 201, session.getEvents().size());
        SelfDataReport.getInstance()
                .recordDuration(appId, 201, duration);
    }
}
