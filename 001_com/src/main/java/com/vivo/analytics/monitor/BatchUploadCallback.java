/*
 * Handles the server's answer to a batch upload of stored monitor events for one app. On success
 * it posts a delete message (105) carrying every task that was fetched to the manager's worker,
 * and records the send count and response time under type 301. On failure it only posts a reset of
 * the app's uploading flag, so the tasks stay stored for a later attempt.
 */
package com.vivo.analytics.monitor;

import android.os.Message;

import com.vivo.analytics.dispatch.MessageWrapper;
import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class BatchUploadCallback implements DataLoadListener {
    final String appId;
    final ArrayList tasks;
    final MonitorManager manager;

    BatchUploadCallback(MonitorManager manager, String key, ArrayList arrayList) {
        this.manager = manager;
        this.appId = key;
        this.tasks = arrayList;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject, long responseTime) {
        LogUtil.i("MonitorManager", "response success");
        Message msg = Message.obtain();
        msg.what = 105;
        MessageWrapper wrapper = new MessageWrapper(this.appId);
        wrapper.setEvents(this.tasks);
        msg.obj = wrapper;
        this.manager.worker.post(msg);
        SelfDataReport.getInstance().recordSend(this.appId, 301, this.tasks.size());
        SelfDataReport.getInstance().recordDuration(this.appId, 301, responseTime);
    }

    @Override
    public final void onFailure(ErrorCode errorCode) {
        LogUtil.i("MonitorManager", "upload fail");
        this.manager.clearUploadingState(this.appId);
    }
}
