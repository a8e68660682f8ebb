/*
 * Handles the server's answer to one event that was sent straight to the network instead of being
 * stored. On success it records one created event, one sent event and the response time under type
 * 301. On failure it hands the event back to MonitorManager.postEvent, which queues it again as an
 * immediate send or as a stored event, depending on the event's configured type.
 */
package com.vivo.analytics.monitor;

import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.LogUtil;

import org.json.JSONObject;

final class ImmediateUploadCallback implements DataLoadListener {
    final String appId;
    final SingleEvent event;
    final MonitorManager manager;

    ImmediateUploadCallback(MonitorManager manager, String key, SingleEvent singleEvent) {
        this.manager = manager;
        this.appId = key;
        this.event = singleEvent;
    }

    @Override
    public final void onSuccess(JSONObject jsonObjectone, long responseTime) {
        LogUtil.i("MonitorManager", "immediately monitor response success");
        SelfDataReport.getInstance().recordCreate(this.appId, 301, 1);
        SelfDataReport.getInstance().recordSend(this.appId, 301, 1);
        SelfDataReport.getInstance().recordDuration(this.appId, 301, responseTime);
    }

    @Override
    public final void onFailure(ErrorCode errorCode) {
        LogUtil.i("MonitorManager", "immediately monitor upload fail");
        this.manager.postEvent(this.appId, this.event);
    }
}
