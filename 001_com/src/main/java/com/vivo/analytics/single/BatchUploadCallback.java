/*
 * Handles the result of a batched delayed upload built by SingleEventManager.reportEventList. On
 * failure it only logs and calls clearAppCache for the app. On success it hands the same task list
 * to AnalyticsMessages.sendSingleCache and records the send count and response time under code
 * 101.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;
import com.vivo.analytics.selfdata.SelfDataPrefs;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class BatchUploadCallback implements DataLoadListener {

    final SingleEventManager manager;
    final String appId;
    final ArrayList events;

    BatchUploadCallback(SingleEventManager manager, String appId, ArrayList events) {
        this.manager = manager;
        this.appId = appId;
        this.events = events;
    }

    @Override
    public final void onFailure(ErrorCode errorCode) {

        LogUtil.i("SingleManager","upload fail");
        AnalyticsMessages.getInstance().clearAppCache(appId);
    }

    @Override
    public final void onSuccess(JSONObject msgObj, long responseTime) {
        LogUtil.i("SingleManager","response success");

        AnalyticsMessages.getInstance().sendSingleCache(appId, events);

        // events.size() counts every task handed in, including rows that reportEventList left out
        // of the request body as blacklisted or unparsable.
        SelfDataReport.getInstance().recordSend(appId,101,events.size());
        SelfDataReport.getInstance().recordDuration(appId,101,responseTime);

        if(appId.equals("65")){
            SelfDataPrefs.getInstance().setReportTime(System.currentTimeMillis());
        }
    }
}
