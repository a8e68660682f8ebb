/*
 * Reads and writes reminder tasks in one content-provider table through the inherited add, delete,
 * update, find and findCount helpers. Every call passes the application context and the time-scene
 * task URI. extractData maps a cursor row to a TimeSceneBean, and addTimeScene and
 * updateTimeTaskData write the same thirteen data columns back, so a new column has to be added in
 * all three places. Rows with a nonzero task_remind_time are timed tasks, and rows with zero are
 * condition scenes such as bluetooth, wifi, power, home or company. task_remind_type carries each
 * row through a lifecycle: the queries for live tasks select 0, the ring updates move matching 0
 * rows to 2, and updateRingTimeSceneExpired moves every 2 row to 1, which the expired queries
 * read.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSceneModel  extends AbsModel<TimeSceneBean> {


    /**
     * These are SQL ORDER BY clauses passed as the sort argument of find. Under ascending remind
     * time, scene rows (time 0) sort ahead of every timed row.
     */
    private final String ORDER_REMIND_ASC =  "task_remind_time ASC";      //按提醒时间升序
    private final String ORDER_REMIND_DESC =  "task_remind_time DESC";      //按提醒时间降序
    public final String ORDER_ID_ASC =  "_id ASC";      //按id升序
    public final String ORDER_ID_DESC =  "_id DESC";      //按id降序
    /**
     * Builds one bean from the row the cursor currently points at, so the caller must already have
     * moved the cursor onto a row. getColumnIndexOrThrow throws IllegalArgumentException when a
     * column is absent, so the queried rows must contain all fourteen columns read here.
     */
    @Override
    public TimeSceneBean extractData(Context context, Cursor cursor) {
        TimeSceneBean bean = new TimeSceneBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        bean.setCondition(cursor.getString(cursor.getColumnIndexOrThrow("task_condition")));
        bean.setOperation(cursor.getString(cursor.getColumnIndexOrThrow("task_operation")));
        bean.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("task_location")));
        bean.setOrientation(cursor.getString(cursor.getColumnIndexOrThrow("task_orientation")));
        bean.setTaskContent(cursor.getString(cursor.getColumnIndexOrThrow("task_content")));
        bean.setTaskRemindType(cursor.getInt(cursor.getColumnIndexOrThrow("task_remind_type")));
        bean.setTaskFrequency(cursor.getString(cursor.getColumnIndexOrThrow("task_frequency")));
        bean.setAppAction(cursor.getString(cursor.getColumnIndexOrThrow("task_app_action")));
        bean.setAppActionMsg(cursor.getString(cursor.getColumnIndexOrThrow("task_app_action_msg")));
        bean.setAppPackage(cursor.getString(cursor.getColumnIndexOrThrow("task_app_package")));
        // Read as a long millisecond value. A value of 0 marks a scene row rather than a timed
        // task.
        bean.setRemindTime(cursor.getLong(cursor.getColumnIndexOrThrow("task_remind_time")));
        bean.setAppIntention(cursor.getString(cursor.getColumnIndexOrThrow("task_app_intention")));
        bean.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("task_session_id")));
        return bean;
    }
    /**
     * 添加情景数据
     */
    public void addTimeScene(TimeSceneBean bean) {
        // The insert and the change notification share one try block, so any exception is printed
        // and swallowed. The caller gets no signal that the row was not written.
        try {
            // add takes an array of rows, and here the array holds a single row. _id is not put,
            // so the bean's id is not written by this insert.
            ContentValues[] contentValues = new ContentValues[1];
            contentValues[0] = new ContentValues();
            contentValues[0].put("task_condition", bean.getCondition());
            contentValues[0].put("task_operation", bean.getOperation());
            contentValues[0].put("task_location", bean.getLocation());
            contentValues[0].put("task_orientation", bean.getOrientation());
            contentValues[0].put("task_content", bean.getTaskContent());
            contentValues[0].put("task_remind_type", bean.getTaskRemindType());
            contentValues[0].put("task_frequency", bean.getTaskFrequency());
            contentValues[0].put("task_app_action", bean.getAppAction());
            contentValues[0].put("task_app_action_msg", bean.getAppActionMsg());
            contentValues[0].put("task_app_package", bean.getAppPackage());
            contentValues[0].put("task_remind_time", bean.getRemindTime());
            contentValues[0].put("task_app_intention", bean.getAppIntention());
            contentValues[0].put("task_session_id", bean.getSessionId());
            add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues);
            // The notification comes after the insert, so observers of this URI see the new row
            // when they re-query. The null second argument excludes no observer.
            AgentApplication.getAppContext().getContentResolver().notifyChange(DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除Task
     */
    public void deleteTimeScene(TimeSceneBean bean, DataManager.DeletedCallBack deletedCallBack){
        // Only the bean's id is used to pick the row. It is turned into a string to fill the ?
        // placeholder, and the other fields of the bean are ignored.
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, "_id=?",
                new String[]{bean.getId()+""}, deletedCallBack);
    }

    /*
    获取所有定时情景任务列表
    */
    public void getAllTimeSceneTaskList(final DataManager.LoadedCallBack callBack) {
        // Returns every live row, timed and scene alike. With ascending remind time, the scene
        // rows (time 0) come first.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_type=0",null,ORDER_REMIND_ASC,callBack);
    }

    /*
    获取所有定时任务列表
    */
    public  void getAllTimeTaskList(final DataManager.LoadedCallBack callBack) {
        // Returns timed tasks only, with the soonest first.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null, "task_remind_time!=0 AND "+
                "task_remind_type=0",null,ORDER_REMIND_ASC,callBack);
    }

    /*
    获取所有场景任务
    */
    public void getAllSceneTaskList(final DataManager.LoadedCallBack callBack){
        // Returns scene rows only. They all share time 0, so they are ordered by id instead.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND "+
                "task_remind_type=0",null,ORDER_ID_ASC,callBack);
    }

    /*
    获取所有过期任务
    */
    public  void getAllExpiredTimeSceneList(final DataManager.LoadedCallBack callBack) {
        // Returns all expired rows of both kinds with no age limit, unlike getExpiredTimeList.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_type=1",null,ORDER_ID_ASC,callBack);
    }

    /*
     获取近30天内的过期定时任务
     */
    public void getExpiredTimeList(final DataManager.LoadedCallBack callBack) {
        Calendar instance = Calendar.getInstance();
        // The 30-day span uses long literals because 30 × 24 × 3600 × 1000 = 2,592,000,000 ms,
        // which exceeds Integer.MAX_VALUE (2,147,483,647) and would overflow in int arithmetic.
        instance.setTimeInMillis(instance.getTimeInMillis() - 30L * 24L * 3600L * 1000L);
        // The cutoff is concatenated into the selection as a number. Only expired timed rows
        // strictly newer than now minus 30 days match, and they come newest first.
        String query ="task_remind_time!=0 AND "+
                "task_remind_type=1 AND "+"task_remind_time>"+instance.getTimeInMillis();
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,ORDER_REMIND_DESC,callBack);
    }

    /*
    获取所有过期场景任务
    */
    public void getExpiredSceneList(final DataManager.LoadedCallBack callBack){
        // Returns expired scene rows, highest id first.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND "+
                "task_remind_type=1",null,ORDER_ID_DESC,callBack);
    }

    /*
    查询是否有该时间点的任务
     */
    public  void findIsSameTimeTask(long remindTime, final DataManager.LoadedCallBack callBack){
        // Matches the exact millisecond value among live rows only. A ringing or expired task at
        // the same time is not found.
        String query = "task_remind_time="+remindTime+" AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }


    /**
     * 查询到家提醒
     */
    public void getArriveHomeSceneList(final DataManager.LoadedCallBack callBack) {
        // These location queries match location and orientation together and ignore task_condition
        // and task_remind_time.
        String query = "task_location='home' AND task_orientation='arrive' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }

    /**
     * 查询离家提醒
     */
    public  void getLeaveHomeSceneList(final DataManager.LoadedCallBack callBack) {
        String query = "task_location='home' AND task_orientation='leave' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }
    /**
     * 查询到公司提醒
     */
    public  void getArriveCompanySceneList(final DataManager.LoadedCallBack callBack) {
        String query = "task_location='company' AND task_orientation='arrive' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }

    /**
     * 查询离开公司提醒
     */
    public void getLeaveCompanySceneList(final DataManager.LoadedCallBack callBack) {
        String query = "task_location='company' AND task_orientation='leave' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }

    /**
     * 查询蓝牙连接情景
     */
    public void getBluetoothSceneList(final DataManager.LoadedCallBack callBack) {
        // Requires both condition and operation, so a bluetooth row with any other operation is
        // not returned.
        String query =  "task_condition='bluetooth' AND task_operation='connect' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }


    /**
     * 查询wifi连接情景
     */
    public void getWifiConnectSceneList(final DataManager.LoadedCallBack callBack) {
        String query =  "task_condition='wifi' AND task_operation='connect' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }

    /**
     * 查询充电提醒
     */
    public void getPowerRemindSceneList(final DataManager.LoadedCallBack callBack) {
        // Any operation matches for power, whereas the wifi and bluetooth queries also require
        // connect.
        String query = "task_condition= 'power' AND task_remind_type=0";
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,null,callBack);
    }
    /**
     * 更新时间情景task数据
     */
    public void updateTimeTaskData(TimeSceneBean bean, DataManager.UpdatedCallBack updatedCallBack) {
        // All thirteen data columns come from the bean. A null string field on the bean therefore
        // overwrites its column with NULL.
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_condition", bean.getCondition());
        contentValues.put("task_operation", bean.getOperation());
        contentValues.put("task_location", bean.getLocation());
        contentValues.put("task_orientation", bean.getOrientation());
        contentValues.put("task_content",bean.getTaskContent());
        contentValues.put("task_remind_type",bean.getTaskRemindType());
        contentValues.put("task_frequency",bean.getTaskFrequency());
        contentValues.put("task_app_action",bean.getAppAction());
        contentValues.put("task_app_action_msg", bean.getAppActionMsg());
        contentValues.put("task_app_package", bean.getAppPackage());
        contentValues.put("task_remind_time", bean.getRemindTime());
        contentValues.put("task_app_intention", bean.getAppIntention());
        contentValues.put("task_session_id", bean.getSessionId());
        // The row is chosen by id alone, as in deleteTimeScene.
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "_id=?",
                new String[]{bean.getId()+""}, updatedCallBack);
    }

    /**
     * 查询定时任务，不足2条时一并查询情景任务
     */
    public void getNearTimeSceneList( final DataManager.LoadedCallBack callBack){
        // Live timed rows are counted first, and the list query is chosen inside the count
        // callback. The list is therefore requested only after the count has been delivered.
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time!=0 AND task_remind_type=0",null,null, new DataManager.CountCallback() {
            @Override
            public void getCount(int count) {
                // With two or more timed rows, only the timed rows are returned, soonest first.
                if (count >= 2){
                    find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time!=0 AND task_remind_type=0",null,ORDER_REMIND_ASC,callBack);
                }else {
                    // AND binds tighter than OR, so this selection reduces to task_remind_type=0
                    // over both kinds. DESC by remind time puts the latest timed task first and
                    // the scene rows (time 0) last. For example, a count of 1 with one timed row
                    // at 5000 and one scene row yields the 5000 row, then the scene.
                    find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time!=0 AND task_remind_type=0 OR task_remind_time=0 AND task_remind_type=0"
                            ,null,ORDER_REMIND_DESC,callBack);
                }
            }
        });
    }

    /*
     查询是否有相同场景任务
     */
    public  void findIsSameSceneTask(String condition,String location, String orientation,String
            appActionMsg, final DataManager.LoadedCallBack callBack){
        // Each non-null value adds a ? placeholder and each null adds IS NULL, because SQL
        // equality never matches NULL. For example, ("wifi", null, null, "m") gives
        // "task_condition=? AND task_location IS NULL AND task_orientation IS NULL AND
        // task_app_action_msg=? AND task_remind_type=0" with args ["wifi", "m"].
        String query = "task_condition=?" + (location == null ? " AND task_location IS NULL" : " AND task_location=?")
                + (orientation == null ? " AND task_orientation IS NULL" : " AND task_orientation=?")
                + (appActionMsg == null ? " AND task_app_action_msg IS NULL" : " AND task_app_action_msg=?") + " AND task_remind_type=0";
        // A null location, orientation or action message matches an SQL NULL column; the
        // condition is still passed through String.valueOf.
        List<String> argList = new ArrayList<>();
        // Arguments are appended in the same order as the placeholders above; changing one order
        // without the other would bind values to the wrong columns. A null condition is bound as
        // the text "null".
        argList.add(String.valueOf(condition));
        if (location != null) argList.add(location);
        if (orientation != null) argList.add(orientation);
        if (appActionMsg != null) argList.add(appActionMsg);
        String[] args = argList.toArray(new String[0]);
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,args,null,callBack);
    }

    /**
     * 时间情景更新为闹钟
     */
    public void updateTimeSceneRingStatus(long remindTime, DataManager.UpdatedCallBack updatedCallBack) {
        // Moves every live timed row whose time is at or before remindTime to type 2. The two "0"
        // arguments exclude scene rows and leave rows already at 1 or 2 untouched. For example,
        // remindTime 1000 changes rows at 900 and 1000 but not a row at 1100.
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_remind_time<=?"+" AND "+"task_remind_time!=?"+" AND "+"task_remind_type=?",
                new String[]{remindTime+"","0","0"}, updatedCallBack);
    }


    /**
     * wifi情景更新为闹钟
     */
    public  void updateRingWifi(DataManager.UpdatedCallBack updatedCallBack) {
        // Moves all live wifi-connect scenes to type 2 in one update, without picking individual
        // rows.
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_condition=?"+" AND "+"task_operation=?"+" AND "+"task_remind_type=?",
                new String[]{"wifi","connect","0"}, updatedCallBack);
    }

    /**
     * 蓝牙情景更新为闹钟
     */
    public  void updateRingBluetooth(DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        // Same pattern as the wifi update, keyed on bluetooth with connect.
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_condition=?"+" AND "+"task_operation=?"+" AND "+"task_remind_type=?",
                new String[]{"bluetooth","connect","0"}, updatedCallBack);
    }

    /**
     * 到家情景更新为闹钟
     */
    public  void updateRingArriveHomeScene(DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        // The location scene updates key on location and orientation and ignore task_condition.
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_location=?"+" AND "+"task_orientation=?"+" AND "+"task_remind_type=?",
                new String[]{"home","arrive","0"}, updatedCallBack);
    }

    /**
     * 离家情景更新为闹钟
     */
    public  void updateRingLeaveHomeScene(DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_location=?"+" AND "+"task_orientation=?"+" AND "+"task_remind_type=?",
                new String[]{"home","leave","0"}, updatedCallBack);
    }


    /**
     * 到公司情景更新为闹钟
     */
    public void updateArriveCompanyScene(DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_location=?"+" AND "+"task_orientation=?"+" AND "+"task_remind_type=?",
                new String[]{"company","arrive","0"}, updatedCallBack);
    }

    /**
     * 离公司情景更新为闹钟
     */
    public void updateLeaveCompanyScene(DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_location=?"+" AND "+"task_orientation=?"+" AND "+"task_remind_type=?",
                new String[]{"company","leave","0"}, updatedCallBack);
    }

    /**
     * 闹钟定时情景更新为过期
     */
    public void updateRingTimeSceneExpired(DataManager.UpdatedCallBack updatedCallBack) {
        // Every row currently at type 2 becomes type 1, whatever its time or kind. After this
        // call, getRingTimeScene returns nothing until another ring update runs.
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 1);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_remind_type=?",
                new String[]{"2"}, updatedCallBack);
    }


    /**
     * 获取闹钟情景数据
     */
    public  void getRingTimeScene(final DataManager.LoadedCallBack callBack) {
        // No sort order is given, so the rows come in whatever order the provider returns them.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_type=2",null,null,callBack);

    }

    /**
     * 查询所有任务
     */
    public void findTimeSceneTaskCount(final DataManager.CountCallback callback) {
        // Counts all live rows, timed and scene together.
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_type=0",null,null,callback);
    }

    /**
     * 查询所有定时任务
     */
    public void findTimeTaskCount(final DataManager.CountCallback callback) {
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time!=0 AND task_remind_type=0",null,null,callback);
    }

    /**
     * 查询所有情景任务
     */
    public void findSceneTaskCount(final DataManager.CountCallback callback) {
        // Counts live scene rows only, which is the same split that getNearTimeSceneList applies
        // to timed rows.
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0",null,null,callback);
    }

    /**
     * 查询Wifi任务
     */
    public void findWifiTaskList(final DataManager.LoadedCallBack callBack) {
        // Adds task_remind_time=0 but checks no operation, unlike getWifiConnectSceneList, which
        // requires connect and has no time filter.
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_condition= 'wifi'",null,null,callBack);
    }


    /**
     * 查询蓝牙任务
     */
    public  void findBlueToothTaskList(final DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_condition= 'bluetooth'",null,null,callBack);
    }

    /**
     * 查询到家任务
     */
    public void findArriveHomeTaskList(final DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'home' AND task_orientation='arrive'",null,null,callBack);
    }

    /**
     * 查询离家任务
     */
    public void findLeaveHomeTaskList(final DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'home' AND task_orientation='leave'",null,null,callBack);
    }

    /**
     * 查询到单位任务
     */
    public void findArriveOfficeTaskList(final DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'company' AND task_orientation='arrive'",null,null,callBack);
    }

    /**
     * 查询离开单位任务
     */
    public  void findLeaveOfficeTaskList(final DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'company' AND task_orientation='leave'",null,null,callBack);
    }

    /**
     * 查询满足时间的情景
     */
    public  void findMatchTimeTaskList(long nowTime, final DataManager.LoadedCallBack callBack) {
        // nowTime is concatenated as a number, and a row at exactly nowTime is included; results
        // come soonest first. Scene rows (time 0) drop out for any positive nowTime.
        String query = "task_remind_type=0 AND "+ "task_remind_time>= "+ String.valueOf(nowTime);
        find(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,query,null,ORDER_REMIND_ASC,callBack);
    }
    /**
     * 查询wifi数量
     */
    public void findWifiTaskCount(final DataManager.CountCallback callback) {
        // Uses the same selection as findWifiTaskList, so the count and that list agree.
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_condition= 'wifi'",null,null,callback);
    }


    /**
     * 查询蓝牙数量
     */
    public void findBlueToothTaskCount(final DataManager.CountCallback callback) {
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_condition= 'bluetooth'",null,null,callback);
    }


    /**
     * 查询到家任务数量
     */
    public void findArriveHomeTaskCount(final DataManager.CountCallback callback) {
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'home' AND task_orientation='arrive'",null,null,callback);
    }

    /**
     * 查询家任务数量
     */
    public void findHomeTaskCount(final DataManager.CountCallback callback) {
        // Covers both arrive and leave, so it equals the sum of the arrive-home and leave-home
        // counts.
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'home'",null,null,callback);
    }

    /**
     * 查询离家任务数量
     */
    public  void findLeaveHomeTaskCount(final DataManager.CountCallback callback) {
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'home' AND task_orientation='leave'",null,null,callback);
    }


    /**
     * 查询公司任务数量
     */
    public  void findOfficeTaskCount(final DataManager.CountCallback callback) {
        // Covers both company directions, so it equals the sum of the arrive-office and
        // leave-office counts.
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'company'",null,null,callback);
    }

    /**
     * 查询到单位任务数量
     */
    public  void findArriveOfficeTaskCount(final DataManager.CountCallback callback){
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'company' AND task_orientation='arrive'",null,null,callback);
    }


    /**
     * 查询离开单位任务数量
     */
    public void findLeaveOfficeTaskCount(final DataManager.CountCallback callback){
        findCount(AgentApplication.getAppContext(),DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK,null,"task_remind_time=0 AND task_remind_type=0 AND task_location= 'company' AND task_orientation='leave'",null,null,callback);
    }


    /**
     * 将已到时间的定时task更新为闹钟
     */
    public void updateRingTimeBoot(long nowTime,DataManager.UpdatedCallBack updatedCallBack) {
        // nowTime is bound as a string argument here rather than concatenated, as in
        // findMatchTimeTaskList.
        String time = String.valueOf(nowTime);

        ContentValues contentValues = new ContentValues();
        contentValues.put("task_remind_type", 2);
        // The window is strictly between 0 and nowTime, whereas updateTimeSceneRingStatus includes
        // a row exactly at its bound. For example, nowTime 2000 moves a row at 1500 but leaves a
        // row at 2000 at type 0.
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, contentValues, "task_remind_type=? AND " +
                        "task_remind_time< ? AND " + "task_remind_time>?",
                new String[]{"0",time, "0"}, updatedCallBack);

    }
}
