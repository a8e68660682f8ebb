/*
 * Stores and reads reminder tasks in the provider table at DatabaseProvider.timeSceneTaskUri. Each
 * ReminderTaskBean field is written to a task_* column, and parseTask maps the columns back into a
 * bean. insertTask calls bulkInsert and then notifies observers of that URI. Every other query,
 * count, update and delete goes through the inherited queryAsync, countAsync, updateAsync or
 * deleteAsync helpers and reports to a ModelManager listener. The selections rely on
 * task_remind_type (0 pending, 1 completed, and 2, which setWifiTasksDone sets and
 * restoreRemindedTasks turns into 1) and on task_remind_time, where 0 marks a task with no time.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskRemindDao extends AbstractDataModel {

    // 排序常量
    private final String sortRemindTimeAsc = "task_remind_time ASC";
    private final String sortRemindTimeDesc = "task_remind_time DESC";
    /**
     * The _id orders are used for queryCompleted and for lists of untimed tasks, whose
     * task_remind_time is 0 in every row and so cannot order them.
     */
    public final String sortIdAsc = "_id ASC";
    public final String sortIdDesc = "_id DESC";

    @Override
    public Object readFromCursor(Context context, Cursor c) {
        return parseTask(context, c);
    }

    /**
     * Each column is looked up by name with getColumnIndexOrThrow, so a cursor lacking any of
     * these fourteen columns throws IllegalArgumentException instead of leaving a field unset; the
     * queries in this class pass a null projection, which returns all of them.
     */
    public ReminderTaskBean parseTask(Context context, Cursor c) {
        ReminderTaskBean task = new ReminderTaskBean();
        task.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
        task.setCondition(c.getString(c.getColumnIndexOrThrow("task_condition")));
        task.setOperation(c.getString(c.getColumnIndexOrThrow("task_operation")));
        task.setLocation(c.getString(c.getColumnIndexOrThrow("task_location")));
        task.setOrientation(c.getString(c.getColumnIndexOrThrow("task_orientation")));
        // The task_content column fills the bean's time-scene content; insertTask and updateTask
        // write the same pairing.
        task.setTimeSceneContent(c.getString(c.getColumnIndexOrThrow("task_content")));
        task.setTaskRemindType(c.getInt(c.getColumnIndexOrThrow("task_remind_type")));
        task.setTaskFrequency(c.getString(c.getColumnIndexOrThrow("task_frequency")));
        task.setAppAction(c.getString(c.getColumnIndexOrThrow("task_app_action")));
        task.setAppActionMsg(c.getString(c.getColumnIndexOrThrow("task_app_action_msg")));
        task.setAppPackage(c.getString(c.getColumnIndexOrThrow("task_app_package")));
        task.setRemindTime(c.getLong(c.getColumnIndexOrThrow("task_remind_time")));
        task.setIntention(c.getString(c.getColumnIndexOrThrow("task_app_intention")));
        // The bean's remark lives in the task_session_id column, the same column insertTask and
        // updateTask write it to.
        task.setRemark(c.getString(c.getColumnIndexOrThrow("task_session_id")));
        return task;
    }

    // ==================== 写入 ====================

    public void insertTask(ReminderTaskBean task) {
        try {
            // bulkInsert takes an array, so the single task is sent as a one-element batch.
            ContentValues[] values = new ContentValues[1];
            values[0] = new ContentValues();

            // This column mapping must stay identical to updateTask and parseTask, or a task will
            // not read back as it was written.
            values[0].put("task_condition", task.getCondition());
            values[0].put("task_operation", task.getOperation());
            values[0].put("task_location", task.getLocation());
            values[0].put("task_orientation", task.getOrientation());
            values[0].put("task_content", task.getTimeSceneContent());
            values[0].put("task_remind_type", task.getTaskRemindType());
            values[0].put("task_frequency", task.getTaskFrequency());
            values[0].put("task_app_action", task.getAppAction());
            values[0].put("task_app_action_msg", task.getAppActionMsg());
            values[0].put("task_app_package", task.getAppPackage());
            values[0].put("task_remind_time", task.getRemindTime());
            values[0].put("task_app_intention", task.getIntention());
            values[0].put("task_session_id", task.getRemark());

            bulkInsert(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, values);
            // A null observer argument makes the change reach every ContentObserver registered on
            // this URI, so open lists can reload after the insert.
            AppContext.getContext().getContentResolver().notifyChange(
                    DatabaseProvider.timeSceneTaskUri, null);
        } catch (Exception e) {
            // Any failure, a null task included, is only printed: the caller gets no result or
            // error, and if bulkInsert throws, no change notification is sent.
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row whose _id equals the task's id, passed as a string selection argument; only
     * getId is read, so a bean built by parseTask is enough.
     */
    public void deleteById(ReminderTaskBean task, ModelManager.DeleteListener listener) {
        deleteAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri,
                "_id=?",
                new String[]{task.getId() + ""}, listener);
    }

    // ==================== 异步查询方法 ====================

    /** 查询待办任务列表（remind_type == 0），按提醒时间升序 */
    public void queryPending(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_type=0", null, sortRemindTimeAsc, listener);
    }

    /** 查询有时间的待办任务（remind_time != 0, remind_type == 0），按时间顺序 */
    public void queryTimedPending(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time!=0 AND task_remind_type=0", null, sortRemindTimeAsc, listener);
    }

    /** 查询无时间的待办任务（remind_time == 0, remind_type == 0），按 id 升序 */
    public void queryUntimedPending(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0", null, sortIdAsc, listener);
    }

    /** 查询已完成任务列表（remind_type == 1），按 id 升序 */
    public void queryCompleted(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_type=1", null, sortIdAsc, listener);
    }

    /** 查询最近 30 天内已完成的有时间任务（remind_time != 0），按时间降序 */
    public void queryRecentCompleted(ModelManager.LoadListener listener) {
        long endTime = Calendar.getInstance().getTimeInMillis();
        // Thirty days is 30 × 86,400,000 = 2,592,000,000 ms, more than Integer.MAX_VALUE
        // (2,147,483,647), so the first factor is cast to long; in int arithmetic the product
        // would wrap to -1,702,967,296.
        long startTime = endTime - (long) 30 * 24 * 60 * 60 * 1000;
        // The lower bound is strict, so a task whose time is exactly 30 days before this call is
        // left out.
        String selection = "task_remind_time!=0 AND task_remind_type=1 AND task_remind_time>" + startTime;
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                selection, null, sortRemindTimeDesc, listener);
    }

    /** 查询无时间的已完成任务（remind_type == 1, remind_time == 0），按 id 降序 */
    public void queryUntimedCompleted(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=1", null, sortIdDesc, listener);
    }

    /** 按提醒时间查询待办任务（remind_time == remindTime, remind_type == 0） */
    public void queryByRemindTime(long remindTime, ModelManager.LoadListener listener) {
        // Matches the exact millisecond value, so only tasks stored with that same remindTime come
        // back; no sort order is given.
        String selection = "task_remind_time=" + remindTime + " AND task_remind_type=0";
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                selection, null, null, listener);
    }

    // ==================== 异步更新方法 ====================

    public void updateTask(ReminderTaskBean task, ModelManager.UpdateListener listener) {
        // Every column is rewritten from the bean, so a field left null in the bean stores NULL in
        // its column.
        ContentValues values = new ContentValues();
        values.put("task_condition", task.getCondition());
        values.put("task_operation", task.getOperation());
        values.put("task_location", task.getLocation());
        values.put("task_orientation", task.getOrientation());
        values.put("task_content", task.getTimeSceneContent());
        values.put("task_remind_type", task.getTaskRemindType());
        values.put("task_frequency", task.getTaskFrequency());
        values.put("task_app_action", task.getAppAction());
        values.put("task_app_action_msg", task.getAppActionMsg());
        values.put("task_app_package", task.getAppPackage());
        values.put("task_remind_time", task.getRemindTime());
        values.put("task_app_intention", task.getIntention());
        values.put("task_session_id", task.getRemark());
        // Only the row with the bean's _id changes; because task_remind_type is rewritten too, an
        // update can move a task between the pending and completed queries.
        updateAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, values,
                "_id=?", new String[]{task.getId() + ""}, listener);
    }

    // ==================== 待办相关查询 ====================

    /**
     * 异步查询待办任务列表。
     * 逻辑：先 count 有时间待办数量，>= 2 则只返回有时间的，否则返回混合（有时间 + 无时间）。
     */
    public void queryPendingOrFallback(final ModelManager.LoadListener listener) {
        // The list query is started from inside the count callback, so it always runs after the
        // count is known.
        countAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time!=0 AND task_remind_type=0",
                null, null,
                new ModelManager.CountListener() {
                    @Override
                    public void getCount(int count) {
                        // With two or more timed pending tasks only those are listed, earliest
                        // first; a count of 0 or 1 falls through to the mixed list.
                        if (count >= 2) {
                            queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                                    "task_remind_time!=0 AND task_remind_type=0",
                                    null, sortRemindTimeAsc, listener);
                        } else {
                            // AND binds tighter than OR, so this reads (timed AND pending) OR
                            // (untimed AND pending); descending time puts untimed rows (time 0)
                            // last, e.g. one task at 1000 and two untimed ones give 1000, 0, 0.
                            queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                                    "task_remind_time!=0 AND task_remind_type=0 OR " +
                                            "task_remind_time=0 AND task_remind_type=0",
                                    null, sortRemindTimeDesc, listener);
                        }
                    }
                });
    }

    /**
     * 异步按字段匹配待办任务。
     */
    public void queryPendingByFields(String condition, String location, String orientation,
                                     String appActionMsg, ModelManager.LoadListener listener) {
        // For example location "home", orientation null and appActionMsg "msg" give
        // task_condition=? AND task_location=? AND task_orientation IS NULL AND
        // task_app_action_msg=? AND task_remind_type=0 with three arguments.
        String selection = "task_condition=?" +
                (location == null ? " AND task_location IS NULL" : " AND task_location=?") +
                (orientation == null ? " AND task_orientation IS NULL" : " AND task_orientation=?") +
                (appActionMsg == null ? " AND task_app_action_msg IS NULL" : " AND task_app_action_msg=?") +
                " AND task_remind_type=0";
        // A null location, orientation or action message matches an SQL NULL column; the
        // condition is still passed through String.valueOf.
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(condition));
        // Arguments are appended in the order of the placeholders in selection, so each null check
        // here must match the one used to build that clause.
        if (location != null) args.add(location);
        if (orientation != null) args.add(orientation);
        if (appActionMsg != null) args.add(appActionMsg);
        String[] selectionArgs = args.toArray(new String[0]);
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                selection, selectionArgs, null, listener);
    }

    /** 将 wifi connect 的待办任务（remind_type = 0）的 remind_type 置为 2 */
    public void setWifiTasksDone(ModelManager.UpdateListener listener) {
        ContentValues values = new ContentValues();
        values.put("task_remind_type", 2);
        // Only pending rows with condition wifi and operation connect move to 2; they then drop
        // out of every remind_type=0 query and show up in queryExpired until restoreRemindedTasks.
        updateAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, values,
                "task_condition=? AND task_operation=? AND task_remind_type=?",
                new String[]{"wifi", "connect", "0"}, listener);
    }

    /** 将 remind_type=2 的任务改为 remind_type=1 */
    public void restoreRemindedTasks(ModelManager.UpdateListener listener) {
        ContentValues values = new ContentValues();
        values.put("task_remind_type", 1);
        // Every type-2 row becomes 1 whatever its condition, so afterwards queryExpired finds
        // nothing and the completed queries include these rows.
        updateAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, values,
                "task_remind_type=?",
                new String[]{"2"}, listener);
    }

    /** 查询 remind_type == 2 的任务 */
    public void queryExpired(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_type=2", null, null, listener);
    }

    // ==================== 异步统计方法 ====================

    /** 异步统计待办数量（remind_type == 0） */
    public void countPending(ModelManager.CountListener listener) {
        countAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_type=0", null, null, listener);
    }

    /** 异步统计有时间的待办数量（remind_time != 0, remind_type == 0） */
    public void countTimed(ModelManager.CountListener listener) {
        // Uses the same selection as the count in queryPendingOrFallback, so its result tells
        // which branch that method will take.
        countAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time!=0 AND task_remind_type=0", null, null, listener);
    }

    // ==================== 按触发条件查询 ====================

    /** 查询无时间且 Wi-Fi 触发的待办任务列表 */
    public void queryUntimedWifi(ModelManager.LoadListener listener) {
        // The trigger values are literals inside the SQL, not bound arguments, and no sort order
        // is given.
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_condition= 'wifi'", null, null, listener);
    }

    public void queryUntimedBluetooth(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_condition= 'bluetooth'", null, null, listener);
    }

    public void queryUntimedHomeArrive(ModelManager.LoadListener listener) {
        // A row must match both task_location and task_orientation; home and company, arrive and
        // leave form the four fixed combinations below.
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_location= 'home' AND task_orientation='arrive'",
                null, null, listener);
    }

    public void queryUntimedHomeLeave(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_location= 'home' AND task_orientation='leave'",
                null, null, listener);
    }

    public void queryUntimedCompanyArrive(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_location= 'company' AND task_orientation='arrive'",
                null, null, listener);
    }

    public void queryUntimedCompanyLeave(ModelManager.LoadListener listener) {
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_location= 'company' AND task_orientation='leave'",
                null, null, listener);
    }

    /** 查询从指定时间开始的待办任务（remind_type=0, remind_time >= dueTime），按时间升序 */
    public void queryPendingFrom(long dueTime, ModelManager.LoadListener listener) {
        // The bound is inclusive, and untimed tasks store 0, so they are excluded for any positive
        // dueTime.
        String selection = "task_remind_type=0 AND task_remind_time>= " + String.valueOf(dueTime);
        queryAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                selection, null, sortRemindTimeAsc, listener);
    }

    /** 异步统计无时间且 Wi-Fi 触发的待办任务数量 */
    public void countUntimedWifiAsync(ModelManager.CountListener listener) {
        // Counts the same rows that queryUntimedWifi lists.
        countAsync(AppContext.getContext(), DatabaseProvider.timeSceneTaskUri, null,
                "task_remind_time=0 AND task_remind_type=0 AND task_condition= 'wifi'", null, null, listener);
    }
}
