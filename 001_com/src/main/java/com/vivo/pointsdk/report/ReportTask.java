/*
 * Matches one reported event against the configured actions and hands each matching action to the
 * event dispatcher, or dispatches a single given action id directly. The constructor takes
 * references to the event reporter's shared maps (actions by event, history records) and fixes
 * startTime as "now". For each action registered for the event, execute skips disabled actions,
 * evaluates the scene conditions against the event parameters, and runs a uniqueness check against
 * in-period history. Actions that pass are recorded into history and dispatched with this task.
 * The dispatcher can then read recordedActions, evictedRecords and transmissionParams through the
 * getters.
 */
package com.vivo.pointsdk.report;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.pointsdk.bean.ActionBean;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.DisabledAction;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.ComparisonUtils;
import com.vivo.pointsdk.utils.DateTimeUtils;
import com.vivo.pointsdk.utils.LogicExpressionEvaluator;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Work runs in execute, which is called through SafeRunnable; one instance handles one event or
 * one action id and is not reused.
 */
public class ReportTask extends SafeRunnable {
    private static final String TAG = "ReportTask";

    /**
     * Stored in each new history record; when non-empty, checkUniqueness compares it
     * case-insensitively so only this user's history can block a report.
     */
    private final String openId;

    /**
     * Compared with a disabled entry's token; a different token makes isActionDisabled wipe the
     * whole disabled-action cache.
     */
    private final String token;

    /**
     * Stays null in the action-id constructor, so execute never reaches event matching in that
     * mode.
     */
    private String eventId;

    /**
     * Event parameters read by field name; may be null, and every reader checks for that before
     * use.
     */
    private Map<String, String> params; // kv

    private ConcurrentHashMap<String, List<ActionConfigBean.ActionItem>> actionsByEvent;

    private ConcurrentHashMap<String, ActionCache> counters;

    /**
     * Shared history keyed actionId, then eventId, then timestamp; this task reads it, prunes
     * expired or empty branches, and adds new records.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> history;

    /**
     * One record per action id matched in this run; a second put for the same id replaces the
     * first.
     */
    private final Map<String, ActionBean> recordedActions = new HashMap<>();

    /**
     * Per action id, the eventId and timestamp of the record last dropped by the 100-record cap; a
     * later eviction overwrites an earlier one.
     */
    private final Map<String, Pair<String, Long>> evictedRecords = new HashMap<>();

    /**
     * Per matched action id, the value of the scene's transmission field, or "" when that
     * parameter is missing or empty.
     */
    private final Map<String, String> transmissionParams = new HashMap<>();

    private String actionId;

    private Handler handler;

    /**
     * Used as "now" for period checks and as the history key of records made by this task, so two
     * records for one action and event with the same millisecond overwrite each other.
     */
    private long startTime;

    /**
     * Event mode: actionId stays null, so execute does the full match.
     */
    public ReportTask(String openId, String token, String eventId, Map<String, String> params) {
        this.openId = openId;
        this.token = token;
        this.eventId = eventId;
        this.params = params;
        this.actionsByEvent = PointManager.getInstance().getEventReporter().getActionsByEvent();
        this.counters = PointManager.getInstance().getEventReporter().getActionCaches();
        this.history = PointManager.getInstance().getEventReporter().getHistoryActions();
        this.handler = PointManager.getInstance().getEventReporter().getHandler();
        this.startTime = System.currentTimeMillis();
    }


    /**
     * Action mode: eventId and actionsByEvent stay null, and execute only dispatches this id.
     */
    public ReportTask(String openId, String token, String actionId) {
        this.openId = openId;
        this.token = token;
        this.actionId = actionId;
        this.counters = PointManager.getInstance().getEventReporter().getActionCaches();
        this.history = PointManager.getInstance().getEventReporter().getHistoryActions();
        this.handler = PointManager.getInstance().getEventReporter().getHandler();
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 查询历史动作记录
     *
     * @param actionId   需要查询的action_id
     * @param periodType 周期类型
     * @return 历史记录
     */
    private List<ActionBean> queryHistory(String actionId, int periodType) {
        List<ActionBean> result = new ArrayList<>();
        // Returns null, not an empty list, when nothing is stored; callers use isEmpty, which
        // covers both.
        if (CollectionUtils.isEmpty(history)) {
            return null;
        } else {
            if (!history.containsKey(actionId)) {
                return null;
            }
            ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> historyActions = history.get(actionId);
            if (CollectionUtils.isEmpty(historyActions)) {
                // Drops an empty per-action branch so later lookups stop at containsKey.
                history.remove(actionId);
                return null;
            }
            if (!historyActions.containsKey(eventId)) {
                return null;
            }
            ConcurrentHashMap<Long, ActionBean> historyActionsWithSameEvent = historyActions.get(eventId);
            if (CollectionUtils.isEmpty(historyActionsWithSameEvent)) {
                historyActions.remove(eventId); // 里面没有缓存的action，是需要清一下去掉多余的结构
                return null;
            }
            // Removing entries from a ConcurrentHashMap while iterating its values view is
            // allowed; the iterator is weakly consistent and does not throw.
            for (ActionBean historyAction : historyActionsWithSameEvent.values()) {
                // Example with period 1 (day): a record from yesterday fails and is deleted, one
                // from earlier today is returned. An unknown period type makes every past record
                // fail and get deleted.
                if (matchesPeriod(historyAction.getTimestamp(), periodType)) {
                    result.add(historyAction);
                } else {
                    // A future record that falls outside the period is neither returned nor
                    // deleted. A future record that still falls within the period, such as later
                    // the same day, was already returned above.
                    if (historyAction.getTimestamp() > startTime) {
                        // 历史记录时间是未来时间。用户可能修改了时间。这条记录不应该被清理。
                        PointLog.warn(TAG, "history action record timestamp later than current time. " +
                                "user may modified time. ignore this history action record. " +
                                "historyActionTime: " + historyAction.getTimestamp() +
                                "; currentActionTime: " + startTime);
                        continue;
                    }
                    historyActionsWithSameEvent.remove(historyAction.getTimestamp()); // 过期了，清理
                }
            }
        }
        return result;
    }

    /**
     * 将完成的指标动作记录到内存中的历史记录，超过100条时清理最早的记录
     *
     * @param actionId 完成的指标ID
     * @param scene    指标要求中的场景项
     */
    private void recordAction(String actionId, ActionConfigBean.SceneItem scene) {
        Map<String, String> paramWithField = new HashMap<>();
        // 唯一性校验条件参数
        List<ActionConfigBean.ConditionItem> conditions = scene.getUnique().getCondition();
        if (conditions != null && params != null) {
            for (ActionConfigBean.ConditionItem condition : conditions) {
                String field = condition.getField();
                if (TextUtils.isEmpty(field)) {
                    continue;
                }
                String value = params.get(field);
                // Only fields with a non-empty value are stored, so later comparisons treat an
                // absent field as "".
                if (!TextUtils.isEmpty(value)) {
                    paramWithField.put(field, value);
                }
            }
        }
        ActionBean newActionBean = new ActionBean(actionId, eventId, openId, startTime, scene.getUnique().getPeriod(), paramWithField);
        recordedActions.put(actionId, newActionBean);

        ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> actionBeans = history.get(actionId);
        if (actionBeans == null) {
            actionBeans = new ConcurrentHashMap<>();
            history.put(actionId, actionBeans);
        }
        ConcurrentHashMap<Long, ActionBean> actions = actionBeans.get(eventId);
        if (actions == null) {
            actions = new ConcurrentHashMap<>();
            actionBeans.put(eventId, actions);
        }
        // The new record is also in recordedActions. The dispatcher can therefore use it, and a
        // later event for the same action and event sees it as history.
        actions.put(newActionBean.getTimestamp(), newActionBean);
        // Example: a 101st record triggers a sort of the 101 timestamps and removes the smallest
        // one, leaving the newest 100.
        if (actions.size() > 100) {
            PointLog.debug(TAG, "history action reach limit, do clear. actionId: " + actionId + "; eventId: " + eventId + (new StringBuilder().append("; size: ").append(actions.size()).toString()));
            List<Long> timestamps = new ArrayList<>(actions.keySet());
            Collections.sort(timestamps);
            int limit = 100;
            while (timestamps.size() > limit) {
                Long timestamp = timestamps.remove(0);// remove 0 来保证顺序，确保删除的是最早的
                ActionBean actionBean = actions.remove(timestamp);
                if (actionBean != null) {
                    evictedRecords.put(actionId, new android.util.Pair<>(actionBean.getEventId(), actionBean.getTimestamp()));
                }
            }
        }
    }

    /**
     * 查询数据是否在指定周期内，0 表示永久
     *
     * @param timestamp 历史动作记录
     * @param type      周期类型
     * @return 是否在周期内
     */
    private boolean matchesPeriod(long timestamp, int type) {
        // Period 0 never expires; 1, 2 and 3 compare calendar day, month and week with startTime;
        // any other value never matches.
        switch (type) {
            case 0:
                return true;
            case 1:
                return DateTimeUtils.isSameDay(timestamp, startTime);
            case 2:
                return DateTimeUtils.isSameMonth(timestamp, startTime);
            case 3:
                return DateTimeUtils.isSameWeek(timestamp, startTime);
            default:
                return false;
        }
    }

    /**
     * Returns whether one condition holds. Any exception, such as unparsable JSON, is logged and
     * counted as false.
     */
    private boolean matchCondition(ActionConfigBean.ConditionItem condition) {
        try {
            String field = condition.getField();
            String target = condition.getValue();
            int rule = condition.getRule();
            if (TextUtils.isEmpty(field)) {
                PointLog.warn(TAG, "compareParams failed. check field null.");
                return false;
            }
            // 以未转义的 "." 拆分字段路径
            LinkedList<String> keyChain = new LinkedList<>(Arrays.asList(field.split("(?<!\\\\)\\.")));
            // split can return no elements, for example when the field is made only of dots.
            if (keyChain.size() < 1) {
                PointLog.warn(TAG, "compareParams failed. check keyChain empty: " + field);
                return false;
            }
            if (keyChain.size() == 1) {
                // With one element the whole field, including any backslash, is the parameter key.
                String parameterValue = params == null ? null : params.get(field);
                return ComparisonUtils.compare(parameterValue, target, rule);
            } else {
                String rootKey = keyChain.removeFirst();
                // The first segment names a parameter whose value must be a JSON object string;
                // the remaining segments are passed to compareJson as the path inside it.
                String rootJson = params == null ? null : params.get(rootKey);
                if (rootJson == null || TextUtils.isEmpty(rootJson)) {
                    return false;
                }
                JSONObject root = new JSONObject(rootJson);
                return ComparisonUtils.compareJson(root, keyChain, target, rule);
            }
        } catch (Throwable e) {
            PointLog.error(TAG, "param comparison failed. exception: " + e.toString());
            return false;
        }
    }

    private boolean matchScene(ActionConfigBean.SceneItem scene) {
        final String logic = scene.getLogic();
        List<ActionConfigBean.ConditionItem> conditions = scene.getCondition();
        // A scene without conditions matches every event, even one without parameters.
        if (conditions == null || conditions.size() == 0) {
            return true;
        }
        if (TextUtils.isEmpty(logic)) {
            return false;
        }
        if (params == null || params.size() == 0) {
            return false;
        }
        // Each condition's result is stored under its id as a string, so the logic expression
        // reads results by condition id; a duplicate id keeps the later result.
        HashMap<String, Boolean> _params = new HashMap<>();
        for (ActionConfigBean.ConditionItem condition : conditions) {
            if (condition == null) {
                continue;
            }
            String key = String.valueOf(condition.getId());
            boolean result = matchCondition(condition);
            _params.put(key, result);
        }
        return LogicExpressionEvaluator.evaluateSafely(logic, _params);
    }

    /**
     * 判断指标是否被禁用
     *
     * @param actionId 指标ID
     * @return 是否被禁用
     */
    private boolean isActionDisabled(String actionId) {
        // Disabled actions live in the reporter's shared map, keyed by action id.
        Map<String, DisabledAction> cacheEntry = PointManager.getInstance().getEventReporter().getDisabledActions();
        if (cacheEntry == null) {
            return false;
        }
        if (cacheEntry.containsKey(actionId) && cacheEntry.get(actionId) != null) {
            DisabledAction disabledAction = cacheEntry.get(actionId);
            if (disabledAction == null) {
                return false;
            }
            // An entry counts only for the token it was issued with. isDisable may still be false
            // for a stored entry, which the log reports as expired.
            if (TextUtils.equals(disabledAction.getToken(), token)) {
                boolean disable = disabledAction.isDisable();
                PointLog.debug(TAG, (disable ? "report is disabled for action: " : "found and ignore expired disable requirement for action: ") + actionId + ". until: " + disabledAction.getDisableUntil());
                return disable;
            } else {
                // A token mismatch clears the whole disabled map, not just this action, and the
                // action is reported.
                PointManager.getInstance().getEventReporter().clearDisabledActions();
                PointLog.debug(TAG, "clean disable cache, actionId is" + actionId + ",eventId is " + eventId);
                return false;
            }
        }
        return false;
    }

    /**
     * 检查指标的唯一性校验通过与否
     *
     * @param actionId 指标ID
     * @param unique   校验要求
     * @return 是否通过
     */
    private boolean checkUniqueness(String actionId, ActionConfigBean.Unique unique) {
        // Returns false when an in-period record of the same action and event counts as a
        // duplicate of the current parameters.
        final String logic = unique.getLogic();
        List<ActionConfigBean.ConditionItem> conditions = unique.getCondition();
        if (CollectionUtils.isEmpty(conditions)) {
            return true;
        }
        boolean nullParams = CollectionUtils.isEmpty(params);
        List<ActionBean> historyActions = queryHistory(actionId, unique.getPeriod());
        if (CollectionUtils.isEmpty(historyActions)) {
            return true;
        } else {
            for (ActionBean historyAction : historyActions) {
                // With an empty openId every record is compared, whoever it belongs to.
                if (!TextUtils.isEmpty(openId) && !openId.equalsIgnoreCase(historyAction.getOpenId())) {
                    continue;
                }
                Map<String, String> historyParams = historyAction.getParams();
                boolean nullHistoryParams = CollectionUtils.isEmpty(historyParams);
                if (nullHistoryParams) {
                    // Both sides without unique parameters count as a duplicate; only one side
                    // empty gives nothing to compare, so the record is skipped.
                    if (nullParams) {
                        return false;
                    } else {
                        continue;
                    }
                }
                if (nullParams) {
                    continue;
                }
                HashMap<String, Boolean> _params = new HashMap<>();
                for (ActionConfigBean.ConditionItem condition : conditions) {
                    if (condition == null) {
                        continue;
                    }
                    String key = condition.getField();
                    String historyValue = historyParams.get(key);
                    String parameterValue = params.get(key);
                    if (historyValue == null) {
                        historyValue = "";
                    }
                    if (parameterValue == null) {
                        parameterValue = "";
                    }
                    // A condition is true when the values differ, with missing values read as "".
                    // Example: history goodsId "A" and current goodsId "A" give false, so a logic
                    // of just that condition id rejects the report.
                    boolean result = !historyValue.equals(parameterValue);
                    _params.put(String.valueOf(condition.getId()), result);
                }
                boolean actionResult = LogicExpressionEvaluator.evaluateSafely(logic, _params);
                if (!actionResult) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Passes this task along so the dispatcher can read openId, token and the result maps.
     */
    private void dispatchAction(String actionId) {
        PointManager.getInstance().getEventDispatcher().report(actionId, this);
    }

    @Override
    public void execute() {
        // Action mode skips all matching, disable checks and history updates.
        if (!TextUtils.isEmpty(actionId)) {
            PointLog.debug(TAG, "receive report task for action: " + actionId);
            dispatchAction(actionId);
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // The reporter builds its action cache and loads history before actionsByEvent and history
        // are read below.
        PointManager.getInstance().getEventReporter().buildActionCache();
        PointManager.getInstance().getEventReporter().loadHistoryActions();
        if (CollectionUtils.isEmpty(actionsByEvent)) {
            return;
        }
        PointLog.debug(TAG, "detect event: " + eventId + ". try match actions.");
        List<ActionConfigBean.ActionItem> actions = actionsByEvent.get(eventId);
        if (actions == null || actions.size() == 0) {
            return;
        }

        List<String> successActions = new ArrayList<>();

        // Every action registered for the event is tried. A failure only skips that action, since
        // several actions may share one event.
        for (ActionConfigBean.ActionItem action : actions) {
            if (action == null) {
                continue;
            }
            String id = action.getActionId();

            if (isActionDisabled(id)) {
                continue; // 指标被禁用，跳过
            }

            Map<String, ActionConfigBean.SceneItem> scenes = action.getScenesMap();
            if (scenes == null) {
                continue;
            }

            ActionConfigBean.SceneItem scene = scenes.get(eventId);
            if (scene == null) { // 多个指标可能关心同一个事件，需要处理所有指标
                continue;
            }

            if (!matchScene(scene)) { // 多个指标可能关心同一个事件，一个匹配不上时不终止循环
                continue;
            }

            PointLog.debug(TAG, "match action " + id + " for event " + eventId);

            if (scene.getUnique() != null) {
                // 判断唯一性
                boolean checkResult = checkUniqueness(id, scene.getUnique());
                if (!checkResult) {
                    PointLog.debug(TAG, "duplication found for action: " + id + ". skip.");
                    continue;
                } else {
                    PointLog.debug(TAG, "no duplication found for action: " + id + ". match success.");
                }
                // Recorded before dispatch, so a failed uniqueness check never reaches history.
                recordAction(id, scene); // 以唯一性条件记录动作
            } else {
                PointLog.debug(TAG, "action: " + id + " with event: " + eventId + " does not require duplication check. match success.");
            }

            successActions.add(id);
            // Stored only for actions that passed every check above.
            if (!TextUtils.isEmpty(scene.getTransmissionField()) && params != null) {
                String specificTransmission = params.get(scene.getTransmissionField());
                transmissionParams.put(id, TextUtils.isEmpty(specificTransmission) ? "" : specificTransmission);
            }
        }

        if (successActions.isEmpty()) {
            PointLog.debug(TAG, "action miss matched for event: " + eventId + ".");
            return;
        }
        // With two or more matches, each dispatch is followed by a 50 ms sleep, including the
        // last, which blocks the thread running this task.
        if (successActions.size() > 1) {
            PointLog.warn(TAG, "matched multiple actions for single event. try report with 50ms interval. count: " + successActions.size());
        }
        for (int i = 0; i < successActions.size(); i++) {
            // Indexes 0 to 100 are dispatched, 101 actions in all. From index 101 on nothing is
            // sent, and each remaining action's history record made at startTime is removed so it
            // cannot block a later report as a duplicate.
            if (i > 100) {
                PointLog.error(TAG, "single event matched too many actions. cancel report for others. limit: " + 100);
                for (; i < successActions.size(); i++) {
                    String id = successActions.get(i);
                    ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> eventCache = history.get(id);
                    if (eventCache == null) {
                        continue;
                    }
                    ConcurrentHashMap<Long, ActionBean> eventHistory = eventCache.get(eventId);
                    if (eventHistory == null) {
                        continue;
                    }
                    eventHistory.remove(startTime);
                }
                return;
            }
            dispatchAction(successActions.get(i));
            if (successActions.size() > 1) {
                try {
                    // 单次事件匹配多个指标时，每次上报间隔50ms
                    Thread.sleep(50);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The map itself is returned, not a copy, so callers see and can change this task's results.
     */
    public Map<String, ActionBean> getRecordedActions() {
        return recordedActions;
    }

    /**
     * The map itself is returned; it is empty unless recordAction hit the 100-record cap.
     */
    public Map<String, Pair<String, Long>> getEvictedRecords() {
        return evictedRecords;
    }

    /**
     * The map itself is returned; it holds entries only for matched actions whose scene names a
     * transmission field.
     */
    public Map<String, String> getTransmissionParams() {
        return transmissionParams;
    }
}
