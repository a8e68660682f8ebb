/*
 * Sends action reports to the server, either one at a time or aggregated per action id. A report
 * whose task carries transmission params for its action goes out at once with count 1. Any other
 * report starts a send cycle if the action has no ActionCache, and otherwise is folded into the
 * existing cache. A cycle sends the cache contents, resets the cache and posts a check on the
 * shared handler after the aggregation delay; that check either sends what arrived in the meantime
 * or removes the cache. The caches, the history map and the handler come from ReportManager, and
 * UploadCallback applies the server response.
 */
package com.vivo.pointsdk.report;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.alert.NotifyManager;
import com.vivo.pointsdk.bean.ActionBean;
import com.vivo.pointsdk.bean.DisabledAction;
import com.vivo.pointsdk.bean.SdkTaskNotify;
import com.vivo.pointsdk.bean.UploadResultBean;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.net.NetDataLoader2;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DBHelper;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportExecutor {

    private static final String TAG = "ReportExecutor";

    /**
     * Aggregation cache per action id; an entry stays until a delayed check finds its count at 0
     * and removes it.
     */
    private ConcurrentHashMap<String, ActionCache> caches;
    /**
     * History of actions keyed by action id, then event id, then timestamp. ReportManager fills it
     * from the database, and entries are removed here when an upload fails or the server disables
     * uploads.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> historyActions;
    Handler handler;

    public ReportExecutor(ReportManager manager) {
        caches = manager.getActionCaches();
        historyActions = manager.getHistoryActions();
        handler = manager.getHandler();
    }

    /**
     * The token sent to the server is read from the config at send time. The token argument only
     * reaches UploadCallback, which compares it with the current token before applying a disable
     * response. The actions and evicted-event map are handed to the callback as they are, which is
     * why both callers pass fresh collections.
     */
    private void sendReport(String actionId, int count,
                            ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> historyActions,
                            List<ActionBean> actions, Map<String, Long> evictedEvents,
                            final String openid, final String token,
                            final String transmissionValue) {
        PointLog.debug(TAG, "send report request. actionId = " + actionId + ",count = " + count);

        NetDataLoader2<UploadResultBean> modularNetDataLoader2 =
                new NetDataLoader2<>(PointManager.getInstance().getContext2());
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openid);
        params.put("token", PointManager.getInstance().getConfigManager().getToken());
        params.put("pkgName", PointManager.getInstance().getContext2().getPackageName());
        params.put("actionId", actionId);
        params.put("count", String.valueOf(count));
        params.put("notifyPattern", CommUtils.getNightModeValue());
        // Added only when non-empty; the throttled path always passes null here.
        if (!TextUtils.isEmpty(transmissionValue)) {
            params.put("transmissionValue", transmissionValue);
        }

        modularNetDataLoader2.doRequest("https://api.example/sdk/action/upload", params,
                new ResponseParser() {
                    // Maps the whole response JSON onto UploadResultBean with Gson; a
                    // JsonSyntaxException is not caught here.
                    public UploadResultBean parseUploadResult(JSONObject jsonObject)
                            throws JsonSyntaxException {
                        long t = SystemClock.elapsedRealtime();
                        Gson gson = new Gson();
                        UploadResultBean resultBean = gson
                                .fromJson(jsonObject.toString(), UploadResultBean.class);
                        PointLog.debug(TAG, "parse upload result bean done. cost: " + CommUtils.elapsedSince(t));
                        return resultBean;
                    }

                    @Override
                    public Object parseData(JSONObject jsonObject) throws JSONException {
                        return parseUploadResult(jsonObject);
                    }
                }, new UploadCallback(this, actions, actionId, openid, evictedEvents, token, count, historyActions), 5);
    }

    /**
     * Sends a single report with count 1 and bypasses ActionCache. The list holds the task's
     * recorded bean if there is one, and the map holds at most the one evicted record for this
     * action.
     */
    private void reportImmediately(String actionId, ReportTask task) {
        ActionBean bean = task.getRecordedActions().get(actionId);
        Pair<String, Long> pair = task.getEvictedRecords().get(actionId);
        Map<String, Long> t = new HashMap<>();
        if (pair != null) {
            t.put(pair.first, pair.second);
        }
        sendReport(actionId, 1,
                historyActions,
                bean != null ? Collections.singletonList(bean) : Collections.emptyList(),
                t, task.getOpenId(),
                task.getToken(), task.getTransmissionParams().get(actionId)
        );
    }

    /**
     * Folds the report into the action's cache when one exists, for its pending delayed check to
     * send; otherwise starts a send cycle.
     */
    private void reportThrottled(String actionId, ReportTask task) {
        ActionBean bean = task.getRecordedActions().get(actionId);
        Pair<String, Long> pair = task.getEvictedRecords().get(actionId);

        ActionCache cache = caches.get(actionId);
        if (cache != null) {
            long createdAt = cache.getCreatedAt();
            long delayTime = System.currentTimeMillis() - createdAt;
            PointLog.debug(TAG, "collect into cache. actionId = " + actionId + ",delay = " + delayTime);
            // A delayed check is pending for every existing cache, even once the window has
            // expired: only collect, the scheduled run sends it.
            // The count grows even when the task recorded no bean, so the count and the number
            // of cached actions can differ.
            cache.incrementCount();
            cache.addAction(bean);
            cache.updateTimestamp(pair);
            return;
        }

        // Reached only when there is no cache.
        scheduleRepeat(actionId, task);
    }

    /**
     * Runs one send cycle. Example: the first report creates a cache with count 1, which is sent
     * as count 1 and reset to 0. Two more reports during the delay raise the count to 2. The
     * delayed check sees 2 > 0 and calls this method again, which sends count 2. The following
     * check sees 0 and removes the cache, so the next report starts a new cycle.
     */
    private void scheduleRepeat(final String actionId, final ReportTask task) {
        ActionBean bean = task.getRecordedActions().get(actionId);
        Pair<String, Long> pair = task.getEvictedRecords().get(actionId);

        // On a repeat from the delayed check the cache already exists, so the task's bean and
        // record are not added a second time, and what was collected in the meantime is sent
        // instead.
        if (!caches.containsKey(actionId)) {
            ActionCache cache = new ActionCache();
            cache.addAction(bean);
            cache.updateTimestamp(pair);
            caches.put(actionId, cache);
        }

        final ActionCache cache = caches.get(actionId);
        if (cache == null) {
            return;
        }

        int count = cache.getUploadCount();
        List<ActionBean> actions = cache.getActions();
        Map<String, Long> evictedEvents = cache.getLatestTimestamps();
        // Copies are sent because reset below clears the cache's own list and map while the upload
        // and its callback still use them.
        sendReport(actionId, count, historyActions,
                actions != null ? new ArrayList<>(actions) : null,
                evictedEvents != null ? new HashMap<>(evictedEvents) : null,
                task.getOpenId(), task.getToken(), null
        );
        // The count goes to 0 here, so only reports that arrive before the delayed check make the
        // cycle send again.
        cache.reset();

        // after the delay, send whatever was collected meanwhile or drop the empty cache
        handler.postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                if (cache.getUploadCount() > 0) {
                    scheduleRepeat(actionId, task);
                } else {
                    caches.remove(actionId);
                }
            }
        }, PointManager.getInstance().getAggRequestDelayMs());
    }

    public void report(String actionId, ReportTask task) {
        if (TextUtils.isEmpty(actionId)) {
            return;
        }

        // The choice depends only on whether the task's transmission params contain this action id
        // as a key.
        if (task.getTransmissionParams().containsKey(actionId)) {
            reportImmediately(actionId, task);
        } else {
            reportThrottled(actionId, task);
        }
    }

    /**
     * Handles the response to one upload request. It keeps the sent actions, the token used, the
     * sent count and the evicted-event map so it can persist the actions or roll them back.
     */
    class UploadCallback implements ApiRequest.ResponseListener<UploadResultBean> {

        final ReportExecutor executor;
        final List actions;
        final String actionId;
        final String openId;
        /**
         * The request's map of event id to latest timestamp, passed on to clearOverLimit.
         */
        final Map extraParams;
        final String token;
        final int count;
        /**
         * The shared history map in raw form; removeCachedActions and clearActionRecords edit it.
         */
        final ConcurrentHashMap actionMap;

        UploadCallback(ReportExecutor executor, List actions, String actionId, String openId,
                       Map extraParams, String token, int count, ConcurrentHashMap actionMap) {
            this.executor = executor;
            this.actions = actions;
            this.actionId = actionId;
            this.openId = openId;
            this.extraParams = extraParams;
            this.token = token;
            this.count = count;
            this.actionMap = actionMap;
        }

        class PersistTask extends SafeRunnable {

            final UploadCallback uploadCallback;
            final UploadResultBean result;

            PersistTask(UploadCallback uploadCallback, UploadResultBean result) {
                this.uploadCallback = uploadCallback;
                this.result = result;
            }

            /**
             * Runs on the handler thread. When uploads stay enabled, it stores the sent actions
             * and then runs the expiry and over-limit clean-ups. When the server disables uploads,
             * it drops this action's history from memory and from the database instead. Any
             * exception is logged, and the database is closed in finally.
             */
            @Override
            public void execute() {
                DBHelper helper = DBHelper
                        .getInstance(PointSdk.getInstance().getContext());
                SQLiteDatabase db = null;
                try {
                    db = helper.getWritableDatabase();
                    if (!result.getData().isDisableUpload()) {
                        helper.saveActions(db, uploadCallback.actions);
                        helper.clearExpired(db);
                        helper.clearOverLimit(db, uploadCallback.actionId, uploadCallback.openId, uploadCallback.extraParams);
                    } else {
                        uploadCallback.clearActionRecords(db, helper, uploadCallback.actionId, uploadCallback.openId);
                    }
                } catch (Exception e) {
                    PointLog.debug(TAG, "db operation failed while persist action & doing clean up.", e);
                } finally {
                    CommUtils.closeQuietly(db);
                }
            }
        }

        class DisableUpdateTask implements Runnable {

            final UploadCallback uploadCallback;
            final UploadResultBean result;

            DisableUpdateTask(UploadCallback uploadCallback, UploadResultBean result) {
                this.uploadCallback = uploadCallback;
                this.result = result;
            }

            /**
             * Records the disable flag and the until time under this action id with the request's
             * token, then persists the whole disabled map. If the event reporter returns no map,
             * only the save runs.
             */
            @Override
            public void run() {
                Map<String, DisabledAction> disabledActions =
                        PointManager.getInstance().getEventReporter().getDisabledActions();
                if (disabledActions != null) {
                    disabledActions.put(
                            uploadCallback.actionId,
                            new DisabledAction(
                                    uploadCallback.actionId,
                                    uploadCallback.token,
                                    result.getData().isDisableUpload(),
                                    result.getData().getDisableUntil()
                            )
                    );
                }
                PointManager.getInstance().getEventReporter().saveDisabledActions();
            }
        }

        /**
         * Removes each sent action from the in-memory history by action id, event id and
         * timestamp; the database is not touched here. Does nothing when no actions were sent or
         * the map is null.
         */
        private void removeCachedActions() {
            if (!CollectionUtils.isNotEmpty(actions) || actionMap == null) {
                return;
            }
            for (Object item : actions) {
                if (item != null) {
                    ActionBean bean = (ActionBean) item;
                    ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> eventMap =
                            (ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>)
                                    actionMap.get(bean.getActionId());
                    if (eventMap != null) {
                        ConcurrentHashMap<Long, ActionBean> timestampMap = eventMap.get(bean.getEventId());
                        if (timestampMap != null) {
                            timestampMap.remove(bean.getTimestamp());
                        }
                    }
                }
            }
        }

        /**
         * Drops every event of this action from the in-memory history and deletes its rows for the
         * open id from the database.
         */
        final void clearActionRecords(SQLiteDatabase db, DBHelper helper, String actionId, String openid) {
            PointLog.debug(TAG, "receive stop upload requirement. clear history action records. actionId: " + actionId);
            if (actionMap != null) {
                actionMap.remove(actionId);
            }
            helper.deleteActions(db, actionId, openid);
        }

        /**
         * Skips when the response has no notify object. A notify that has no action id of its own
         * is given the callback's action id before it is queued with the delay.
         */
        private void dispatchNotify(UploadResultBean bean, long delayMillis) {
            if (bean == null ||
                    bean.getData() == null ||
                    bean.getData().getSdkTaskNotifyVo() == null) {
                PointLog.debug(TAG, "skip notify, response does not require notification.");
                return;
            }
            SdkTaskNotify notify = bean.getData().getSdkTaskNotifyVo();
            if (TextUtils.isEmpty(notify.getActionId())) {
                notify.setActionId(actionId);
            }
            NotifyManager.getInstance().prepareNotifyDelayed(notify, actionId, null, delayMillis);
        }

        @Override
        public void onSuccess(RequestResult<UploadResultBean> response) {
            long t = SystemClock.elapsedRealtime();
            PointLog.debug(TAG, "action response start");
            final UploadResultBean bean = response.getData();
            if (bean != null) {
                // The notification delay comes from the notify object, or is 0 when there is none.
                long delay = bean.getData() != null &&
                        bean.getData().getSdkTaskNotifyVo() != null
                        ? bean.getData().getSdkTaskNotifyVo().getDelay()
                        : 0L;
                dispatchNotify(bean, delay);
                // Persisting happens only when something was sent: a throttled cycle whose reports
                // recorded no bean sends an empty list with a non-zero count.
                if (CollectionUtils.isNotEmpty(actions)) {
                    executor.handler.post(new PersistTask(this, bean));
                }

                if (bean.getData() != null && bean.getData().isDisableUpload()) {
                    // the disable flag only applies to the token the request was sent with
                    if (!TextUtils.equals(token, PointManager.getInstance().getConfigManager().getToken())) {
                        PointLog.debug(TAG, "action response done. cost: " + CommUtils.elapsedSince(t));
                        return;
                    }
                    // Runs on the handler after any PersistTask posted above, because both go
                    // through the same handler queue.
                    executor.handler.post(new DisableUpdateTask(this, bean));
                }
            } else {
                // A success without a body is reported as a failed request with the sent count,
                // and the sent actions are removed from history as they are on failure.
                DataReporter.reportRequestFailed(count, 209, 3, actionId, null);
                removeCachedActions();
            }
            PointLog.debug(TAG, "action response done. cost: " + CommUtils.elapsedSince(t));
        }

        @Override
        public void onFailure(RequestResult<UploadResultBean> response) {
            // Reports the server code with the count of the failed request, then removes the sent
            // actions from the in-memory history.
            DataReporter.reportRequestFailed(count, response.getCode(), 3, actionId, null);
            PointLog.error(TAG, "upload action error, code: " + response.getCode());
            removeCachedActions();
        }
    }
}
