/*
 * Holds one cache task row and converts it to ContentValues and back from a Cursor, using literal
 * column names. Both directions must use the same keys.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.database.Cursor;

public class CacheTask {
    /**
     * Values stored in the type field.
     */
    public static final int CACHE_TASK_TYPE_QUICK_APP = 0;
    public static final int CACHE_TASK_TYPE_GAME = 1;
    public static final int CACHE_TASK_TYPE_CHIMERA_V5_APK = 2;
    public String appId;
    public int type;
    public long deadline;
    public long lastCacheTime;
    /**
     * Stored and read under the key trailTimes, and 0 for a new task.
     */
    public int trialFrequency = 0;

    public CacheTask(String appId) {
        this.appId = appId;
    }

    public void toContentValues(ContentValues contentValues) {

        contentValues.put("appId", appId);
        contentValues.put("type", type);
        contentValues.put("deadline", deadline);
        contentValues.put("lastCacheTime", lastCacheTime);
        contentValues.put("trailTimes", trialFrequency);
    }

    public static CacheTask generateCacheTask(Cursor cursor) {
        // All five columns must be present in the cursor, and the cursor must already be
        // positioned on a row.
        String appId = cursor.getString(cursor.getColumnIndex("appId"));
        CacheTask cacheTask = new CacheTask(appId);
        cacheTask.type = cursor.getInt(cursor.getColumnIndex("type"));
        cacheTask.deadline = cursor.getLong(cursor.getColumnIndex("deadline"));
        cacheTask.lastCacheTime = cursor.getLong(cursor.getColumnIndex("lastCacheTime"));
        cacheTask.trialFrequency = cursor.getInt(cursor.getColumnIndex("trailTimes"));
        return cacheTask;
    }
}
