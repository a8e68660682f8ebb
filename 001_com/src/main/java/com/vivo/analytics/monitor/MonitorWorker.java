/*
 * Dispatches monitor messages by code to MonitorManager methods on a BaseWorker named
 * "vivo-data-monitor". It keeps a per-app onRequest flag so that a new batch upload is not started
 * while one is in flight: message 104 sets the flag before uploading, and messages 101, 105 and
 * 106 clear it. Batches chain together, because each successful delete posts another upload until
 * the DB returns no rows. setup must be called before any message is handled, because
 * handleMessage uses the manager.
 */
package com.vivo.analytics.monitor;

import android.content.Context;
import android.os.Message;

import com.vivo.analytics.dispatch.BaseWorker;
import com.vivo.analytics.dispatch.MessageWrapper;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MonitorWorker extends BaseWorker {
    public static final int MSG_ADD_EVENT = 103;
    public static final int MSG_DELETE = 105;
    public static final int MSG_INIT = 101;
    public static final int MSG_REPORT = 102;
    public static final int MSG_RESET_REQUEST = 106;
    public static final int MSG_UPLOAD = 104;
    private static final String TAG = "MonitorWorker";
    private MonitorManager manager;
    /**
     * Marks which app ids have a batch request in flight; a missing entry counts as false.
     */
    private Map<String, Boolean> onRequest;

    protected MonitorWorker() {
        super("vivo-data-monitor");
        this.onRequest = new HashMap();
    }

    public final void setup(Context context, MonitorManager manager) {
        super.attachContext(context);
        this.manager = manager;
    }

    final void reportCurrentApp() {
        this.manager.reportMonitorDataFromDb(AppIdHelper.getAppId());
    }

    @Override
    protected final void handleMessage(Message msg) {
        LogUtil.i(TAG, "msg: " + msg.what + " threadId:" + Thread.currentThread().getName());
        switch (msg.what) {
            case 101:
                String appId = (String) msg.obj;
                LogUtil.i(TAG, "handleMessage:" + appId);
                // Initialising an app clears any stale in-flight flag before its database is
                // prepared.
                this.onRequest.put(appId, Boolean.valueOf(false));
                this.manager.initDatabase(appId);
                return;
            case 102:
                // Waits on CommonParams before the send builds its common request params.
                CommonParams.waitForGaid();
                MessageWrapper msgWrapper = (MessageWrapper) msg.obj;
                SingleEvent reportEvent = (SingleEvent) msgWrapper.getPayload();
                this.manager.reportEvent(msgWrapper.getAppId(), reportEvent);
                return;
            case 103:
                MessageWrapper wrapper = (MessageWrapper) msg.obj;
                SingleEvent event = (SingleEvent) wrapper.getPayload();
                String key = wrapper.getAppId();
                if (!this.manager.addEvent(key, event)) {
                    return;
                }
                // Upload right away once enough events are stored, otherwise wait for the delay
                if (this.manager.hasEnoughForUpload(key)) {
                    this.manager.postUploadFromDb(key);
                    return;
                } else {
                    this.manager.startDelay(key);
                    return;
                }
            case 104:
                CommonParams.waitForGaid();
                String mKey = (String) msg.obj;
                // A request already in flight causes this upload to be dropped, not deferred. Rows
                // left behind are picked up when the running request's delete message posts the
                // next upload.
                if (!(this.onRequest.get(mKey) == null ? false : this.onRequest.get(mKey).booleanValue())) {
                    this.onRequest.put(mKey, Boolean.valueOf(true));
                    this.manager.reportMonitorDataFromDb(mKey);
                    return;
                }
                LogUtil.e(TAG, "cancel request because isOnRequest is true!!! ");
                return;
            case 105:
                MessageWrapper wrapper2 = (MessageWrapper) msg.obj;
                String appId2 = wrapper2.getAppId();
                // The flag is freed before the delete, and another upload is posted after it, so
                // stored rows beyond the last batch keep draining until a query comes back empty.
                this.onRequest.put(appId2, Boolean.valueOf(false));
                ArrayList<SingleTask> mInfoList = wrapper2.getEvents();
                if (mInfoList != null && mInfoList.size() > 0) {
                    this.manager.deleteMonitorEvent(appId2, mInfoList);
                    this.manager.postUploadFromDb(appId2);
                    return;
                }
                LogUtil.e(TAG, "has no single event to delete...");
                return;
            case 106:
                // Posted for failed, forbidden, network-limited or empty uploads, so a later
                // message 104 is allowed to run.
                this.onRequest.put((String) msg.obj, Boolean.valueOf(false));
                return;
            default:
                return;
        }
    }

    /**
     * Goes through a message so that the upload still passes the onRequest check.
     */
    final void uploadFromDb(String appId) {
        this.manager.postUploadFromDb(appId);
    }
}
