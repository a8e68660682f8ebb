/*
 * Holds one pre-cache task and converts it three ways: from a cursor row, to ContentValues for
 * writing, and to a string map for reporting. generateCacheTask reads the cursor's current row, so
 * the caller must already have moved onto a row. It always returns a new object, never null.
 * toParamMap stores the stage it is given under the "event" key.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Map;

public class RpkPreCacheTask {
    public static final int MAX_TRY_COUNT = 2;
    public String appId;// 应用唯一标识Id
    public long deadline;// 截止时间:时间戳
    /**
     * Saved to and loaded from the trailTimes column; a new task starts at 0.
     */
    public int trialFrequency = 0;// 已经尝试缓存的次数
    public String addTime;//新增任务的时间
    public String uuid;// 任务的唯一id
    public String checkTime;// 检测时间

    public RpkPreCacheTask(String appId) {
        this.appId = appId;
    }

    public void toContentValues(ContentValues values) {
        values.put(RpkPreCacheTable.COLUMNS_APP_ID, appId);
        values.put(RpkPreCacheTable.COLUMNS_DEADLINE, deadline);
        values.put(RpkPreCacheTable.COLUMNS_TRIAL_TIMES, trialFrequency);

        values.put(RpkPreCacheTable.COLUMNS_ADD_TIME, addTime);
        values.put(RpkPreCacheTable.COLUMNS_TASK_UUID, uuid);
        values.put(RpkPreCacheTable.COLUMNS_CHECK_TIME, checkTime);
    }

    public static RpkPreCacheTask generateCacheTask(Cursor cursor) {
        // Each column is looked up by name, so the query must select all of these columns. Both
        // model queries pass a null projection, which selects every column.
        String appId = cursor.getString(cursor.getColumnIndex(RpkPreCacheTable.COLUMNS_APP_ID));
        RpkPreCacheTask cacheTask = new RpkPreCacheTask(appId);
        cacheTask.deadline = cursor.getLong(cursor.getColumnIndex(RpkPreCacheTable.COLUMNS_DEADLINE));
        cacheTask.trialFrequency = cursor.getInt(cursor.getColumnIndex(RpkPreCacheTable.COLUMNS_TRIAL_TIMES));
        cacheTask.addTime = cursor.getString(cursor.getColumnIndex(RpkPreCacheTable.COLUMNS_ADD_TIME));
        cacheTask.uuid = cursor.getString(cursor.getColumnIndex(RpkPreCacheTable.COLUMNS_TASK_UUID));
        cacheTask.checkTime = cursor.getString(cursor.getColumnIndex(RpkPreCacheTable.COLUMNS_CHECK_TIME));
        return cacheTask;
    }

    public void toParamMap(Map<String, String> paramsMap, String stage) {
        paramsMap.put("event", stage);
        paramsMap.put("appId", appId);
        paramsMap.put("deadline", String.valueOf(deadline));
        paramsMap.put("trialFrequency", String.valueOf(trialFrequency));
        // String.valueOf turns a null uuid into the text "null", while checkTime is put as is and
        // may stay null.
        paramsMap.put("taskUUID", String.valueOf(uuid));
        paramsMap.put("checkTime", checkTime);
    }

}
