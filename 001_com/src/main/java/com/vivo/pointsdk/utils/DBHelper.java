/*
 * SQLite store for reported actions, kept in the single table history_action and reached through a
 * process-wide singleton. Callers pass the SQLiteDatabase into each method: clearExpired removes
 * rows whose reporting period has rolled over, clearOverLimit trims old rows, saveActions inserts
 * new ones, and resolveQueryValues turns a query cursor into ContentValues rows.
 */
package com.vivo.pointsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.pointsdk.bean.ActionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance = null;

    /**
     * Only the context from the first call is used; later calls return the same instance, whatever
     * context they pass.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context, "PointSDK.db", null, 1);
                }
            }
        }

        return instance;
    }

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        // unique_period holds the period code that clearExpired checks; timestamp is an integer,
        // and params is stored as text.
        db.execSQL("create table history_action (id integer primary key autoincrement, action_id text, event_id text, open_id text, timestamp integer, unique_period integer, params text)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and recreates the table, so all stored history is lost rather
        // than migrated.
        db.execSQL("drop table if exists history_action");
        this.onCreate(db);
    }

    /**
     * 清除过期数据。对设置唯一上报期限的历史行为来说，如果该行为上报时间小于当前周期起始时间，就删除该行为，确保重新开始新的唯一上报周期
     */
    public void clearExpired(SQLiteDatabase db) {
        final long currentDay = DateTimeUtils.getTodayStart();
        final long currentMonth = DateTimeUtils.getMonthStart();
        final long currentWeek = DateTimeUtils.getWeekStart();
        // Period codes are 1 daily, 2 monthly and 3 weekly. A row goes once its timestamp is
        // before the start of its current period, so a daily row from yesterday is deleted today,
        // while rows with any other code are kept. Timestamps are compared directly with
        // DateTimeUtils values, so they must use the same unit.
        int delCount = db.delete("history_action", "( timestamp < ? and unique_period = ? ) or ( timestamp < ? and unique_period = ?) or ( timestamp < ? and unique_period = ?)",
                new String[]{String.valueOf(currentDay), String.valueOf(1),
                        String.valueOf(currentMonth), String.valueOf(2),
                        String.valueOf(currentWeek), String.valueOf(3)});
        PointLog.debug("DBHelper", "clear expired history action count: " + delCount + "; currentDay: " + currentDay + "; currentMonth: " + currentMonth);
    }

    /**
     * 删除指定用户的指定行为记录
     */
    public void deleteActions(SQLiteDatabase db, String eventId, String openId) {
        // The eventId argument is matched against the action_id column, for the given open_id.
        db.delete("history_action", "open_id = ? and action_id = ?", new String[] { openId, eventId });
    }

    /**
     * 删除超出存储限额比较旧的行为
     */
    public void clearOverLimit(SQLiteDatabase db, String eventId, String openId, Map<String, Long> overLimitMap) {
        // A null or empty map does nothing and opens no transaction.
        if (CollectionUtils.isNotEmpty(overLimitMap)) {
            Set<String> keys = overLimitMap.keySet();
            db.beginTransaction();
            try {
                for (String actionId : keys) {
                    Long timestamp = overLimitMap.get(actionId);
                    if (timestamp != null) {
                        // Each map key is matched against event_id and the eventId argument
                        // against action_id. Rows at or before the mapped timestamp are removed,
                        // so the boundary row goes too; a null timestamp skips that key.
                        int delCount = db.delete("history_action", "action_id = ? and event_id = ? and open_id = ? and timestamp <= ?", new String[]{eventId, actionId, openId, String.valueOf(timestamp)});
                        PointLog.debug("DBHelper", "the amount of history action records exceed storage limit, clear " + delCount + " records for actions happened before: " + timestamp + "; for user with actionId: " + eventId + "; eventId: " + actionId);
                    }
                }
                // All deletions commit together; if any throws, endTransaction rolls them all
                // back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 保存新埋点到数据库
     */
    public void saveActions(SQLiteDatabase db, List<ActionBean> actions) {
        try {
            db.beginTransaction();
            for (ActionBean action : actions) {
                PointLog.debug("DBHelper", "save action into DB. action: " + action);
                // SQLiteDatabase.insert returns -1 rather than throwing on an SQL error, so one
                // failed row does not roll back the others; actions must be non-null.
                db.insert("history_action", null, action.toContentValues());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<ContentValues> resolveQueryValues(Cursor cursor) {
        // Never returns null: a null cursor or an empty result gives an empty list. The cursor is
        // not closed here, so the caller still owns it.
        List<ContentValues> result = new ArrayList<ContentValues>();
        if (cursor == null) {
            PointLog.warn("DBHelper", "resolveQueryValues skip, cursor is null.");
        } else {
            if (cursor.moveToFirst()) {
                String[] columnNames = cursor.getColumnNames();
                do {
                    ContentValues entry = new ContentValues();
                    for (int i = 0; i < columnNames.length; i++) {
                        switch (cursor.getType(i)) {
                            case Cursor.FIELD_TYPE_STRING:
                                entry.put(columnNames[i], cursor.getString(i));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                entry.put(columnNames[i], cursor.getBlob(i));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                // Integers are read as long, so large timestamps keep their full
                                // range.
                                entry.put(columnNames[i], cursor.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                // Read with getFloat, so a REAL column is narrowed to float
                                // precision.
                                entry.put(columnNames[i], cursor.getFloat(i));
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                entry.putNull(columnNames[i]);
                                break;
                            default:
                                break;
                        }
                    }
                    result.add(entry);
                } while (cursor.moveToNext());
                PointLog.debug("DBHelper", "query fetch data done.");
            } else {
                PointLog.debug("DBHelper", "no data found");
            }
        }
        return result;
    }
}
