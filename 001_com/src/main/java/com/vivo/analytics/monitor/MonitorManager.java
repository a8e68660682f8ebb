/*
 * Runs the monitor pipeline for each app. Events come in through postEvent or postReport as worker
 * messages. The worker then either stores the event as JSON through MonitorDbAdapter (addEvent) or
 * sends it at once (reportEvent). Stored events leave in batches through reportMonitorDataFromDb,
 * which is started when enough rows exist or when a DelayRunnable fires on a separate
 * HandlerThread. BatchUploadCallback answers each batch by posting a delete message, and that
 * message starts the next batch. init must run before anything else, because worker, handler and
 * delayRunnables are created there.
 */
package com.vivo.analytics.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.vivo.analytics.db.MonitorDbAdapter;
import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.dispatch.MessageWrapper;
import com.vivo.analytics.net.DataRequest;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.JsonConfigReader;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.NetworkStatus;
import com.vivo.analytics.util.ParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorManager {
    private static final String TAG = "MonitorManager";
    private static volatile MonitorManager instance;
    private Context context;
    /**
     * Holds the pending delayed upload for each app id, with at most one entry per id; startDelay
     * replaces an entry, and the runnable removes its own entry when it runs.
     */
    private Map<String, DelayRunnable> delayRunnables;
    private Handler handler;
    private final int paramsLimit = 20000;
    private String userId;
    /**
     * Every message from this class and from the callbacks goes through this worker; it is
     * package-private so BatchUploadCallback can post its delete message.
     */
    MonitorWorker worker;

    /**
     * Runs on the handler thread once the app's delay has passed. It only queues an upload
     * message, so the database work and the in-flight check stay on the worker, and then it drops
     * its own map entry.
     */
    private final class DelayRunnable implements Runnable {
        private String key;

        private DelayRunnable(String key) {
            this.key = key;
        }

        @Override
        public final void run() {
            LogUtil.e(MonitorManager.TAG, "DelayRunnable running");
            MonitorManager.this.postUploadFromDb(this.key);
            MonitorManager.this.delayRunnables.remove(this.key);
        }
    }

    private static final class MonitorManagerHolder {
        private static final MonitorManager INSTANCE = new MonitorManager();

        private MonitorManagerHolder() {
        }
    }

    /**
     * Calling this a second time starts another HandlerThread and replaces the worker, the map and
     * the handler, which drops any pending delay runnables tracked in the old map.
     */
    public final void init(Context context) {
        this.context = context;
        this.worker = new MonitorWorker();
        this.worker.setup(context, this);
        this.delayRunnables = new HashMap();
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static MonitorManager getInstance() {
        return MonitorManagerHolder.INSTANCE;
    }

    private MonitorManager() {
    }

    public final void startWork(String appId) {
        LogUtil.i(TAG, "initWork: " + appId);
        // App id "65" gets no init message, so its onRequest flag is never set here; the worker
        // treats a missing flag as idle.
        if (!appId.equals("65")) {
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = appId;
            this.worker.post(msg);
        }
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    private void scheduleReport() {
        this.worker.reportCurrentApp();
    }

    /**
     * Passes the app's size cap and expiration to the DB adapter; addEvent calls this before every
     * insert, so those limits are applied on each write.
     */
    final void initDatabase(String appId) {
        MonitorConfig config = MonitorConfigManager.getInstance().getConfig(appId);
        MonitorDbAdapter adapter = MonitorDbAdapter.getInstance(this.context);
        adapter.initMonitorData(appId, config.getMaxSize(), config.getDataExpiration());
    }

    /**
     * Returns true only when the event was written to the DB. Null, forbidden, blacklisted and
     * oversized events return false, and only the oversized case tells AnalyticsMessages that the
     * event was dropped.
     */
    final boolean addEvent(String appId, SingleEvent event) {
        if (event == null) {
            LogUtil.e(TAG, "SingleEvent is null....");
            return false;
        }
        MonitorConfig config = MonitorConfigManager.getInstance().getConfig(appId);
        if (config.isForbid()) {
            LogUtil.i(TAG, "report data is forbid");
            return false;
        } else if (config.isBlackEventId(event.getEventId())) {
            LogUtil.e(TAG, "eventID is black eventID......");
            return false;
        } else {
            Map<String, String> params = event.getParams();
            // Example: params that measure 20001 bytes are dropped, while params of exactly 20000
            // bytes are kept.
            if (ParamUtil.getByteLength(params) > 20000) {
                LogUtil.e(TAG, "params length limit 20000 byte,event id:" + event.getEventId());
                AnalyticsMessages.getInstance().notifyDroppedSingleEvent(event);
                return false;
            }
            JSONObject json = buildEventJson(event);
            LogUtil.i(TAG, "addEvent() enter , event:" + event.getEventId());
            initDatabase(appId);
            MonitorDbAdapter.getInstance(this.context).addMonitorTask(appId, json.toString());
            return true;
        }
    }

    /**
     * event_time is taken when this JSON is built, not when the event happened; start_time and
     * duration come from the event. A JSONException keeps the fields already put and returns the
     * partial object.
     */
    private JSONObject buildEventJson(SingleEvent event) {
        JSONObject taskJson = new JSONObject();
        try {
            taskJson.put("userid", this.userId);
            taskJson.put("nt", NetworkStatus.getNetworkType(this.context));
            TelephonyManager mTelephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            // JSONObject.put with a null value removes the key, so "non" is left out when
            // TelephonyManager is unavailable; the same applies to "userid" before setUserId is
            // called.
            taskJson.put("non", mTelephonyManager != null ? mTelephonyManager.getNetworkOperatorName() : null);
            taskJson.put("event_time", String.valueOf(System.currentTimeMillis()));
            taskJson.put("duration", event.getDuration());
            taskJson.put("start_time", event.getStartTime());
            taskJson.put("event_id", event.getEventId());
            Map<String, String> params = event.getParams();
            if (params != null) {
                JSONObject paramsjson = buildParamsJson(params);
                LogUtil.i(TAG, "paramsObject is not null");
                taskJson.put("params", paramsjson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taskJson;
    }

    /**
     * Null values become the string "null" so every key still appears. The method returns null for
     * null input or on a JSONException, and putting that null under "common" leaves the key out.
     */
    private static JSONObject buildParamsJson(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        JSONObject paramsObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsObject.put(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue());
            }
            return paramsObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends one event without touching the database, except when forbidden: then this app's stored
     * events are cleared. On failure, ImmediateUploadCallback sends the event back
     * through postEvent.
     */
    final void reportEvent(String appId, SingleEvent event) {
        MonitorConfig config = MonitorConfigManager.getInstance().getConfig(appId);
        if (config.isForbid()) {
            MonitorDbAdapter.getInstance(this.context).clearApp(appId);
            clearUploadingState(appId);
            return;
        }
        Map<String, String> params = event.getParams();
        // An oversized event is dropped here with no retry, unlike a network failure, which
        // requeues the event through the callback.
        if (ParamUtil.getByteLength(params) > 20000) {
            LogUtil.e(TAG, "params length limit 20000 byte,event id:" + event.getEventId());
            AnalyticsMessages.getInstance().notifyDroppedSingleEvent(event);
            return;
        }
        JSONArray array = new JSONArray();
        array.put(buildEventJson(event));
        JSONObject all = new JSONObject();
        try {
            all.put("tasks", array);
            Map<String, String> common = CommonParams.buildRequestParams(appId);
            LogUtil.i(TAG, "publicParams:" + common);
            JSONObject jsonCommon = buildParamsJson(common);
            LogUtil.i(TAG, "common: " + jsonCommon);
            all.put("common", jsonCommon);
        } catch (JSONException e) {
            LogUtil.e(TAG, "put json error", e);
            clearUploadingState(appId);
            e.printStackTrace();
        }
        LogUtil.i(TAG, "data: " + all.toString());
        DataRequest.submitIds(appId, this.context, config.getMonitorUrl(), all.toString(), null, 1, new ImmediateUploadCallback(this, appId, event), 1);
    }

    /**
     * Runs on the worker after message 104 has set the app's onRequest flag. Every path that ends
     * without sending posts clearUploadingState to free the flag; after a send, the callback frees
     * it, either through the delete message or through a reset.
     */
    final synchronized void reportMonitorDataFromDb(String appId) {
        LogUtil.i(TAG, "reportMonitorDataFromDB() enter --:" + appId);
        MonitorConfig config = MonitorConfigManager.getInstance().getConfig(appId);
        if (config.isForbid()) {
            MonitorDbAdapter.getInstance(this.context).clearApp(appId);
            clearUploadingState(appId);
        } else if (config.isNetworkLimited(this.context)) {
            LogUtil.d(TAG, "current network is Limited , upload monitor data failed");
            clearUploadingState(appId);
        } else {
            JSONArray mArray = new JSONArray();
            // Reads at most upSize stored tasks for this app, so one request carries at most one
            // batch.
            ArrayList<SingleTask> mInfoList = MonitorDbAdapter.getInstance(this.context).querySingleTasks(appId, config.getUpSize());
            if (mInfoList == null || mInfoList.size() <= 0) {
                LogUtil.i(TAG, "reportMonitorDataFromDB(), mInfoList is null.... ");
                clearUploadingState(appId);
                return;
            }
            LogUtil.i(TAG, "mInfoList size: " + mInfoList.size());
            // Blacklisted and unparsable rows are deleted right away and left out of the request,
            // but they stay in mInfoList, which is handed to the success callback.
            for (int i = 0; i < mInfoList.size(); i++) {
                SingleTask task = mInfoList.get(i);
                String taskString = task.getData();
                LogUtil.i(TAG, "i: " + i + " taskString: " + taskString);
                try {
                    JSONObject object = new JSONObject(taskString);
                    String eventID = JsonConfigReader.getString("event_id", object, (String) null);
                    if (config.isBlackEventId(eventID)) {
                        LogUtil.e(TAG, "eventID: " + eventID + " is black eventID.....");
                        MonitorDbAdapter.getInstance(this.context).deleteById(appId, task.getId());
                    } else {
                        mArray.put(object);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "eventID: " + taskString, e);
                    MonitorDbAdapter.getInstance(this.context).deleteById(appId, task.getId());
                    e.printStackTrace();
                }
            }
            // When every fetched row was filtered out, nothing is sent and the flag is reset, so a
            // later upload can run.
            if (mArray.length() <= 0) {
                LogUtil.i(TAG, "reportMonitorDataFromDB(), mInfoList is null.... ");
                clearUploadingState(appId);
                return;
            }
            LogUtil.i(TAG, "info: " + mArray);
            String monitorUrl = config.getMonitorUrl();
            JSONObject all = new JSONObject();
            try {
                all.put("tasks", mArray);
                Map<String, String> common = CommonParams.buildRequestParams(appId);
                LogUtil.i(TAG, "publicParams:" + common);
                JSONObject jsonCommon = buildParamsJson(common);
                LogUtil.i(TAG, "common: " + jsonCommon);
                all.put("common", jsonCommon);
            } catch (JSONException e2) {
                LogUtil.e(TAG, "put json error", e2);
                clearUploadingState(appId);
                e2.printStackTrace();
            }
            LogUtil.i(TAG, "data: " + all.toString());
            // The count passed is the number of tasks actually sent (mArray), while the callback
            // gets the full fetched list. Example: 10 fetched with 2 blacklisted sends 8, and the
            // callback's delete covers all 10 ids.
            DataRequest.submitIds(appId, this.context, monitorUrl, all.toString(), new HashSet<String>(), mArray.length(), new BatchUploadCallback(this, appId, mInfoList), 1);
        }
    }

    private void postDeleteEvents(String appId, ArrayList<SingleTask> mInfoList) {
        Message msg = Message.obtain();
        msg.what = 105;
        MessageWrapper wrapper = new MessageWrapper(appId);
        wrapper.setEvents(mInfoList);
        msg.obj = wrapper;
        this.worker.post(msg);
    }

    /**
     * Resets the flag through message 106 rather than directly, so the change reaches the
     * onRequest map through the worker in the same way as the other messages.
     */
    public final void clearUploadingState(String appId) {
        Message msg = Message.obtain();
        msg.what = 106;
        msg.obj = appId;
        this.worker.post(msg);
    }

    /**
     * A configured type of 0 means send now (102). Any other result means store the event (103),
     * and storing then either uploads or restarts the delay.
     */
    public final void postEvent(String appId, SingleEvent event) {
        MonitorConfig config = MonitorConfigManager.getInstance().getConfig(appId);
        int reportType = config.getEventType(event.getEventId(), 1);
        Message msg = Message.obtain();
        msg.obj = new MessageWrapper(appId, event);
        if (reportType == 0) {
            msg.what = 102;
        } else {
            msg.what = 103;
        }
        this.worker.post(msg);
    }

    /**
     * Always sends immediately and ignores the event's configured type.
     */
    public final void postReport(String appId, SingleEvent event) {
        Message msg = Message.obtain();
        msg.what = 102;
        msg.obj = new MessageWrapper(appId, event);
        this.worker.post(msg);
    }

    /**
     * Queuing does not guarantee an upload: the worker drops message 104 while a request for the
     * app is still in flight.
     */
    public final void postUploadFromDb(String appId) {
        LogUtil.i(TAG, "uploadMonitorFromDB:" + appId);
        Message msg = Message.obtain();
        msg.what = 104;
        msg.obj = appId;
        this.worker.post(msg);
    }

    /**
     * Example: with upSize 50, the 50th stored event queues an upload at once, while at 49 stored
     * events the delay timer is only restarted.
     */
    final boolean hasEnoughForUpload(String appId) {
        MonitorConfig config = MonitorConfigManager.getInstance().getConfig(appId);
        return MonitorDbAdapter.getInstance(this.context).getTotalCount(appId) >= config.getUpSize();
    }

    /**
     * A single task is deleted by id and a longer list through deleteTasks. The returned row count
     * is recorded as successes under type 301; the worker only calls this method with a non-empty
     * list.
     */
    public final void deleteMonitorEvent(String appId, ArrayList<SingleTask> mInfoList) {
        LogUtil.i(TAG, "deleteMonitorEvent");
        int result;
        if (mInfoList.size() == 1) {
            result = MonitorDbAdapter.getInstance(this.context).deleteById(appId, mInfoList.get(0).getId());
        } else {
            result = MonitorDbAdapter.getInstance(this.context).deleteTasks(appId, mInfoList);
        }
        SelfDataReport.getInstance().recordSuccess(appId, 301, result);
    }

    private void scheduleUploadFromDb(String appId) {
        this.worker.uploadFromDb(appId);
    }

    /**
     * Each stored event that is below the threshold cancels the pending runnable and starts a new
     * one, so the upload fires getDelayReportTime() ms after the most recent event. Example: with
     * a delay of 30000 and events at 0 s and 10 s, the upload is queued at 40 s.
     */
    public final void startDelay(String appId) {
        if (this.delayRunnables.containsKey(appId)) {
            LogUtil.i(TAG, "===========remove last delay runnable===========:" + appId);
            this.handler.removeCallbacks((Runnable) this.delayRunnables.get(appId));
            this.delayRunnables.remove(appId);
        }
        LogUtil.i(TAG, "startDelay:" + appId);
        DelayRunnable runnable = new DelayRunnable(appId);
        this.handler.postDelayed(runnable, MonitorConfigManager.getInstance().getConfig(appId).getDelayReportTime());
        this.delayRunnables.put(appId, runnable);
    }
}
