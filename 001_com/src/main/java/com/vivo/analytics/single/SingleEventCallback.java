/*
 * Handles the result of a single immediate upload from SingleEventManager.reportImmediately. A
 * failure requeues the event through queueSingleDelayEvent, so it falls back to the delayed path.
 * A success records one create, one send and the response time under code 102.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.LogUtil;

import org.json.JSONObject;

final class SingleEventCallback implements DataLoadListener {

    final SingleEventManager manager;
    final String appId;
    final SingleEvent event;
    /**
     * Holds the request URL, which is used only in the failure log line.
     */
    final String reportKey;


    SingleEventCallback(SingleEventManager manager,String appId, SingleEvent singleEvent, String reportKey ) {
        this.manager = manager;
        this.appId = appId;
        this.event = singleEvent;
        this.reportKey = reportKey;
    }

    @Override
    public final void onFailure(ErrorCode errorCode) {
        AnalyticsMessages.getInstance().queueSingleDelayEvent(appId, event);
        LogUtil.i("SingleManager", "response " + reportKey +" fail "+event.getEventId());
    }

    @Override
    public final void onSuccess(JSONObject msgObj, long responseTime) {
        LogUtil.i("SingleManager","response success");

        SelfDataReport.getInstance().recordCreate(appId,102,1);
        SelfDataReport.getInstance().recordSend(appId,102,1);
        SelfDataReport.getInstance().recordDuration(appId,102,responseTime);


    }
}
