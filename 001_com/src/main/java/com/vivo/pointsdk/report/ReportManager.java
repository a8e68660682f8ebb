/*
 * Holds the state that report sending shares, along with the handler thread that report work is
 * posted to. reportAction and reportActionWithParams capture the current open id and token at call
 * time and post a ReportTask to that handler. The shared state includes the per-action caches and
 * an index from event id to the configured actions that use it. It also includes the history of
 * past actions read from the database for the current open id, and the disabled-action map
 * persisted as JSON in preferences. The event index and the history are each built once and
 * rebuilt only after clearActionCache or resetHistoryLoaded.
 */
package com.vivo.pointsdk.report;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionBean;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.DisabledAction;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DBHelper;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.SdkPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReportManager {

    private static final String TAG = "ReportManager";

    /**
     * Set before the query runs, so a failed load is not retried until resetHistoryLoaded clears
     * the flag.
     */
    private boolean dbLoaded = false;
    private ConcurrentHashMap<String, DisabledAction> disabledActions;
    private ConcurrentHashMap<String, ActionCache> actionCaches;
    private Handler handler;
    /**
     * Maps an event id to every configured action that has a scene for that event.
     */
    private ConcurrentHashMap<String, List<ActionConfigBean.ActionItem>> actionsByEvent;
    private ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> historyActions;

    public ReportManager() {
        // Report tasks, delayed checks and persist tasks posted to this handler run one at a time
        // on this thread's looper.
        HandlerThread thread = new HandlerThread("Report-Schedule-Thread");
        thread.start();

        handler = new Handler(thread.getLooper());
        actionCaches = new ConcurrentHashMap<>();
        actionsByEvent = new ConcurrentHashMap<>();
        historyActions = new ConcurrentHashMap<>();
    }

    /**
     * Keeps the same map instance when one exists. If parsing throws or yields null, the map stays
     * empty.
     */
    public void loadDisabledActions() {
        if (disabledActions == null) {
            disabledActions = new ConcurrentHashMap<>();
        } else {
            disabledActions.clear();
        }

        String json = SdkPreferences.getDisableActionMap(PointManager.getInstance().getContext2());
        try {
            Type type = new TypeToken<HashMap<String, DisabledAction>>() {
            }.getType();
            Map<String, DisabledAction> map = new Gson().fromJson(json, type);
            if (map != null) {
                disabledActions.putAll(map);
            }
        } catch (Exception e) {
            PointLog.error(TAG, "initDisableActionMap error");
        }
    }

    /**
     * Open id and token are read now, so the task carries the values current at the call even if
     * they change before it runs.
     */
    public void reportAction(String actionId) {
        ReportTask task = new ReportTask(
                PointManager.getInstance().getConfigManager().getOpenId(),
                PointManager.getInstance().getConfigManager().getToken(),
                actionId
        );

        handler.post(task);
    }

    /**
     * Like reportAction, but the params travel with the task; ReportExecutor sends at once when
     * the task's transmission params contain the action id.
     */
    public void reportActionWithParams(String actionId, Map<String, String> params) {
        ReportTask task = new ReportTask(
                PointManager.getInstance().getConfigManager().getOpenId(),
                PointManager.getInstance().getConfigManager().getToken(),
                actionId,
                params
        );

        handler.post(task);
    }

    /**
     * Setting the field to null makes the next getDisabledActions reload from preferences, whose
     * stored entry is overwritten here.
     */
    public void clearDisabledActions() {
        if (disabledActions != null) {
            disabledActions.clear();
            disabledActions = null;
        }
        SdkPreferences.setDisableActionMap(PointManager.getInstance().getContext2(), "");
    }

    /**
     * Builds the index only while it is empty, so later calls do nothing until clearActionCache
     * empties it. Example: if actions A and B both have a scene for event E, the index maps E to
     * [A, B], and each action's scene map maps E to its own scene. Scenes without an event id are
     * skipped.
     */
    public void buildActionCache() {
        List<ActionConfigBean.ActionItem> actionList =
                PointManager.getInstance().getConfigManager().getActionConfig().getData().getActions();
        if (CollectionUtils.isEmpty(actionList)) {
            return;
        }

        if (actionsByEvent.size() != 0) {
            return;
        }

        PointLog.info(TAG, "set action cache map.");
        for (ActionConfigBean.ActionItem item : actionList) {
            if (item == null) {
                continue;
            }

            List<ActionConfigBean.SceneItem> sceneItems = item.getScene();
            if (sceneItems == null) {
                continue;
            }

            Map<String, ActionConfigBean.SceneItem> map = new HashMap<>();
            for (ActionConfigBean.SceneItem sceneItem : sceneItems) {
                if (sceneItem == null) {
                    continue;
                }

                String evtId = sceneItem.getEventId();
                if (TextUtils.isEmpty(evtId)) {
                    continue;
                }

                // A later scene with the same event id replaces the earlier one in the scene map,
                // but the action is appended to that event's list again.
                map.put(evtId, sceneItem);
                List<ActionConfigBean.ActionItem> value = actionsByEvent.get(evtId);
                if (value != null) {
                    value.add(item);
                } else {
                    value = new ArrayList<>();
                    value.add(item);
                    actionsByEvent.put(evtId, value);
                }
            }

            item.setScenesMap(map);
        }
    }

    /**
     * Groups the rows for the current open id by action id, then event id, then timestamp. When
     * two rows share all three keys, only the last one read is kept.
     */
    public void loadHistoryActions() {
        if (dbLoaded) {
            return;
        }

        dbLoaded = true;
        historyActions.clear();
        SQLiteOpenHelper historyDbHelper = DBHelper.getInstance(PointSdk.getInstance().getContext());
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = historyDbHelper.getReadableDatabase();
            cursor = db.query(
                    "history_action",
                    null,
                    "open_id = ?",
                    new String[]{PointManager.getInstance().getConfigManager().getOpenId()},
                    null,
                    null,
                    null
            );
            List<ContentValues> contentValuesList = DBHelper.resolveQueryValues(cursor);
            for (ContentValues values : contentValuesList) {
                ActionBean bean = ActionBean.fromContentValues(values);
                if (bean != null) {
                    String actionId = bean.getActionId();
                    String eventId = bean.getEventId();
                    long timestamp = bean.getTimestamp();
                    ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> eventMap =
                            historyActions.get(actionId);
                    if (eventMap == null) {
                        eventMap = new ConcurrentHashMap<>();
                        historyActions.put(actionId, eventMap);
                    }
                    ConcurrentHashMap<Long, ActionBean> timestampMap = eventMap.get(eventId);
                    if (timestampMap == null) {
                        timestampMap = new ConcurrentHashMap<>();
                        eventMap.put(eventId, timestampMap);
                    }
                    timestampMap.put(timestamp, bean);
                }
            }
        } catch (Exception e) {
            PointLog.debug(TAG, "db operation error while load history actions.", e);
        } finally {
            CommUtils.closeCursor(cursor);
            CommUtils.closeQuietly(db);
        }
    }

    /**
     * Posted to the handler so it runs after the report work already queued.
     */
    public void clearActionCache() {
        handler.post(new SafeRunnable() {

            @Override
            public void execute() {
                if (actionsByEvent != null) {
                    PointLog.info(TAG, "clear action cache map.");
                    actionsByEvent.clear();
                }
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public ConcurrentHashMap<String, List<ActionConfigBean.ActionItem>> getActionsByEvent() {
        return actionsByEvent;
    }

    public ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> getHistoryActions() {
        return historyActions;
    }

    public ConcurrentHashMap<String, ActionCache> getActionCaches() {
        return actionCaches;
    }

    /**
     * Asks the event reporter to load the map when the field is null, then returns the field.
     */
    public ConcurrentHashMap<String, DisabledAction> getDisabledActions() {
        if (disabledActions == null) {
            PointManager.getInstance().getEventReporter().loadDisabledActions();
        }
        return disabledActions;
    }

    /**
     * Collects the configured action ids, then walks the disabled map. If any entry's token
     * differs from the current token, all disabled state in memory and preferences is cleared and
     * nothing is saved. Entries whose action id is not in the action config are removed during the
     * walk; when there is no config, every entry is removed.
     */
    public void saveDisabledActions() {
        ConcurrentHashMap<String, DisabledAction> map = PointManager.getInstance().getEventReporter()
                .getDisabledActions();

        Set<String> actions = new HashSet<>();
        ActionConfigBean bean = PointManager.getInstance().getConfigManager().getActionConfig();
        if (bean != null && bean.getData() != null
                && bean.getData().getActions() != null) {

            for (ActionConfigBean.ActionItem actionItem : bean.getData().getActions()) {
                actions.add(actionItem.getActionId());
            }
        }

        String json;
        if (map != null) {
            String token = PointManager.getInstance().getConfigManager().getToken();
            // Removing keys from a ConcurrentHashMap while iterating its key set does not throw
            // ConcurrentModificationException.
            for (String key : map.keySet()) {
                DisabledAction action = map.get(key);
                if (action != null && !TextUtils.equals(action.getToken(), token)) {
                    PointManager.getInstance().getEventReporter().clearDisabledActions();
                    PointLog.warn(TAG, "saveDisableMap exception, not same token in disableItem SP and memory. clean cache");
                    return;
                }

                if (!actions.contains(key)) {
                    map.remove(key);
                }
            }
            json = new Gson().toJson(map);
        } else {
            // With no map, an empty JSON object is stored.
            json = new Gson().toJson(new HashMap<String, DisabledAction>());
        }

        SdkPreferences.setDisableActionMap(PointManager.getInstance().getContext2(), json);
    }

    /**
     * Makes the next loadHistoryActions query the database again.
     */
    public void resetHistoryLoaded() {
        dbLoaded = false;
        historyActions.clear();
    }
}
