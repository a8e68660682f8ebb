/*
 * Keeps per-app tallies of the SDK's own events in SQLite and turns them into summary SingleEvent
 * objects for upload. The record methods add one row per occurrence, or one row holding a
 * data-cost amount, to one of five tables. Each load method later calls takeEvent for five fixed
 * event types; takeEvent counts the matching rows, builds one summary event from them and then
 * deletes those rows, so each occurrence is reported once. All access goes through the shared
 * SelfDataDbHelper, and every data operation closes the helper when it finishes, so the next call
 * reopens the database.
 */
package com.vivo.analytics.selfdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class SelfDataDbAdapter {

    /**
     * Shared open helper. It is closed at the end of every operation, so each method gets the
     * database again through it.
     */
    private final SelfDataDbHelper helper;

    private static final String TAG = "SelfDataDbAdapter";

    private SelfDataDbAdapter(Context context) {
        LogUtil.i(TAG, "SelfDataDbAdapter() enter ");
        helper = SelfDataDbHelper.getInstance(context);
    }

    /**
     * Creates the single adapter lazily under LOCK. StorageUtil.prepareDatabase runs before the
     * helper exists, and the helper is built from StorageUtil's storage context rather than the
     * caller's. Once the instance exists, later calls ignore their context argument.
     */
    public static SelfDataDbAdapter getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                StorageUtil.prepareDatabase(context, SelfDataDbHelper.DB_NAME);
                sInstance = new SelfDataDbAdapter(StorageUtil.getStorageContext(context));
            }
            return sInstance;
        }
    }

    /**
     * Each occurrence becomes its own row holding only the app id and the type. The tally is the
     * row count, not a stored number.
     */
    final void recordSuccess(String appId, int eventType, int count) {
        insertEvents(appId, SelfDataDbHelper.TABLE_SUCCESS_EVENT, eventType, count);
    }

    /**
     * Same row-per-occurrence scheme, written to the deleted table.
     */
    final void recordDeleted(String appId, int eventType, int count) {
        insertEvents(appId, SelfDataDbHelper.TABLE_DELETED_EVENT, eventType, count);
    }

    /**
     * Same scheme, written to the write-failed table.
     */
    final void recordWriteFailed(String appId, int eventType, int count) {
        insertEvents(appId, SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT, eventType, count);
    }

    /**
     * Same scheme, written to the created table.
     */
    final void recordCreated(String appId, int eventType, int count) {
        insertEvents(appId, SelfDataDbHelper.TABLE_CREATED_EVENT, eventType, count);
    }

    /**
     * Unlike the counting tables, this stores one row holding the amount, and takeEvent later sums
     * the amounts per type. Skipping zero keeps such calls out of the row count reported as
     * event_count; a zero would not change the sum anyway. Exceptions are printed and swallowed.
     */
    final synchronized void recordDataCost(String appId, int eventType, long dataCost) {
        if (dataCost == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(SelfDataDbHelper.COL_APP_ID, appId);
        values.put(SelfDataDbHelper.COL_EVENT_TYPE, eventType);
        values.put(SelfDataDbHelper.COL_DATA_COST, dataCost);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.insert(SelfDataDbHelper.TABLE_DATA_COST, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns between zero and five summaries, in type order 102, 101, 202, 201, 301, one for each
     * type that has rows for this app. Every takeEvent call deletes what it summarizes, so an
     * immediate second call returns an empty list. Rows with any other type value stay in the
     * table.
     */
    final synchronized List<SingleEvent> loadSuccessEvents(String appId) {
        List<SingleEvent> events = new ArrayList<SingleEvent>();
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_SUCCESS_EVENT, 102));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_SUCCESS_EVENT, 101));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_SUCCESS_EVENT, 202));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_SUCCESS_EVENT, 201));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_SUCCESS_EVENT, 301));
        return events;
    }

    /**
     * Same five types, order and drain-on-read behaviour as loadSuccessEvents, against the deleted
     * table.
     */
    final synchronized List<SingleEvent> loadDeletedEvents(String appId) {
        List<SingleEvent> events = new ArrayList<SingleEvent>();
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DELETED_EVENT, 102));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DELETED_EVENT, 101));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DELETED_EVENT, 202));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DELETED_EVENT, 201));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DELETED_EVENT, 301));
        return events;
    }

    /**
     * Same as loadSuccessEvents, against the write-failed table.
     */
    final synchronized List<SingleEvent> loadWriteFailedEvents(String appId) {
        List<SingleEvent> events = new ArrayList<SingleEvent>();
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT, 102));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT, 101));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT, 202));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT, 201));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT, 301));
        return events;
    }

    /**
     * Same as loadSuccessEvents, against the created table.
     */
    final synchronized List<SingleEvent> loadCreatedEvents(String appId) {
        List<SingleEvent> events = new ArrayList<SingleEvent>();
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_CREATED_EVENT, 102));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_CREATED_EVENT, 101));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_CREATED_EVENT, 202));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_CREATED_EVENT, 201));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_CREATED_EVENT, 301));
        return events;
    }


    /**
     * Same five types; each summary also carries the summed data_cost for that type.
     */
    final synchronized List<SingleEvent> loadDataCostEvents(String appId) {
        List<SingleEvent> events = new ArrayList<SingleEvent>();
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DATA_COST, 102));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DATA_COST, 101));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DATA_COST, 202));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DATA_COST, 201));
        addIfNotNull(events,
                takeEvent(appId, SelfDataDbHelper.TABLE_DATA_COST, 301));
        return events;
    }

    private static void addIfNotNull(List<SingleEvent> events, SingleEvent event) {
        if (event != null) {
            events.add(event);
        }
    }

    /**
     * Inserts count identical rows inside one transaction. If an exception occurs before
     * setTransactionSuccessful, endTransaction rolls back the rows inserted so far. A count of
     * zero or less commits an empty transaction. For example, count 3 adds three rows, which later
     * show up as event_count 3.
     */
    private synchronized void insertEvents(String appId, String table, int eventType, int count) {
        ContentValues values = new ContentValues();
        values.put(SelfDataDbHelper.COL_APP_ID, appId);
        values.put(SelfDataDbHelper.COL_EVENT_TYPE, eventType);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (int i = 0; i < count; i++) {
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The transaction must end before the helper is closed. endTransactionSafely accepts a
            // null db for the case where getWritableDatabase itself threw.
            endTransactionSafely(db);
            closeDatabase();
        }
    }

    /**
     * Returns null when no rows match or when a step throws. It is only called from the
     * synchronized load methods, which hold the adapter monitor for the whole select-then-delete.
     */
    private SingleEvent takeEvent(String appId, String table, int eventType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        SingleEvent event = null;
        try {
            db = helper.getReadableDatabase();
            StringBuilder builder = new StringBuilder();
            // The type is an int, so it is concatenated into the SQL, while appId is bound as a
            // parameter.
            builder.append("select * from ").append(table).append(" where ")
                    .append(SelfDataDbHelper.COL_EVENT_TYPE).append(" = ").append(eventType)
                    .append(" AND ")
                    .append(SelfDataDbHelper.COL_APP_ID).append(" = ?");
            cursor = db.rawQuery(builder.toString(), new String[]{appId});
            if (cursor != null && cursor.moveToFirst()) {
                Map<String, String> map = new HashMap<>();
                map.put(SelfDataDbHelper.COL_EVENT_TYPE, String.valueOf(eventType));
                map.put(SelfDataDbHelper.COL_APP_ID, appId);
                // The app version is looked up when the rows are taken, not stored with them, so
                // the summary carries the version current at report time.
                map.put(SelfDataDbHelper.COL_APP_VERSION, AppIdHelper.getAppVersion(appId));
                // For example, recordSuccess(app, 101, 2) followed by recordSuccess(app, 101, 3)
                // gives five rows, so event_count is "5".
                map.put(SelfDataDbHelper.COL_EVENT_COUNT, String.valueOf(cursor.getCount()));
                // The cursor already sits on the first row, so do/while includes it. For example,
                // costs 100 and 250 give data_cost "350" with event_count "2".
                if (table.equals(SelfDataDbHelper.TABLE_DATA_COST)) {
                    long dataCostSum = 0;
                    do {
                        dataCostSum += cursor.getLong(
                                cursor.getColumnIndex(SelfDataDbHelper.COL_DATA_COST));
                    } while (cursor.moveToNext());
                    map.put(SelfDataDbHelper.COL_DATA_COST, String.valueOf(dataCostSum));
                }

                // The table name alone picks the fixed event code; an unmatched table leaves it
                // empty.
                String eventCode = "";
                switch (table) {
                    case SelfDataDbHelper.TABLE_SUCCESS_EVENT:
                        eventCode = "00001|065";
                        break;
                    case SelfDataDbHelper.TABLE_DELETED_EVENT:
                        eventCode = "00002|065";
                        break;
                    case SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT:
                        eventCode = "00003|065";
                        break;
                    case SelfDataDbHelper.TABLE_CREATED_EVENT:
                        eventCode = "00004|065";
                        break;
                    case SelfDataDbHelper.TABLE_DATA_COST:
                        eventCode = "00005|065";
                        break;
                    default:
                        break;
                }
                // The timestamp is the time of the take, in epoch milliseconds, not when the rows
                // were recorded.
                String dateTime = String.valueOf(System.currentTimeMillis());
                if (!TextUtils.isEmpty(eventCode)) {
                    event = new SingleEvent(eventCode, dateTime, "0", map);
                }
                // The delete reuses the exact WHERE clause of the count. insertEvents and
                // recordDataCost are synchronized on the same adapter, so no row can land between
                // the count and the delete.
                builder.setLength(0);
                builder.append(" delete from ").append(table).append(" where ")
                        .append(SelfDataDbHelper.COL_EVENT_TYPE).append(" = ").append(eventType)
                        .append(" AND ")
                        .append(SelfDataDbHelper.COL_APP_ID).append(" = ?");
                db.execSQL(builder.toString(), new Object[]{appId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the helper so that the database is not closed under an
            // open cursor.
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return event;
    }

    final synchronized List<SingleEvent> loadHttpExceptionEvents() {
        List<SingleEvent> events = new ArrayList<>();
        return events;
    }

    private static SingleEvent buildHttpErrorEvent(JSONArray errorParams) {
        if (errorParams != null) {
            Map<String, String> httpErrorMap = new HashMap<>(1);
            httpErrorMap.put(SelfDataDbHelper.COL_HTTP_ERROR_PARAMS,
                    errorParams.toString());
            httpErrorMap.put(SelfDataDbHelper.COL_HTTP_ERROR_COUNT,
                    String.valueOf(errorParams.length()));

            return new SingleEvent("00009|065",
                    String.valueOf(System.currentTimeMillis()), "0", httpErrorMap);
        }
        return null;
    }

    private static String eventCodeFor(String table) {
        String eventCode = "";
        switch (table) {
            case SelfDataDbHelper.TABLE_SUCCESS_EVENT:
                eventCode = "00001|065";
                break;
            case SelfDataDbHelper.TABLE_DELETED_EVENT:
                eventCode = "00002|065";
                break;
            case SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT:
                eventCode = "00003|065";
                break;
            case SelfDataDbHelper.TABLE_CREATED_EVENT:
                eventCode = "00004|065";
                break;
            case SelfDataDbHelper.TABLE_DATA_COST:
                eventCode = "00005|065";
                break;
            default:
                break;
        }
        return eventCode;
    }

    static void flush() {
    }


    /**
     * Closes the shared helper and with it the open database, printing and swallowing any
     * exception.
     */
    private void closeDatabase() {
        try {
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ending a transaction that was never marked successful rolls it back. An exception from
     * endTransaction is printed, not rethrown.
     */
    private static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearAllEvents() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_SUCCESS_EVENT);
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_DELETED_EVENT);
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT);
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_CREATED_EVENT);
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            endTransactionSafely(db);
            closeDatabase();
        }
    }


    private void clearAppEvents(String appId) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_SUCCESS_EVENT + " where " +
                    SelfDataDbHelper.COL_APP_ID + " = ?", new Object[]{appId});
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_DELETED_EVENT + " where " +
                    SelfDataDbHelper.COL_APP_ID + " = ?", new Object[]{appId});
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_WRITE_FAILED_EVENT + " where " +
                    SelfDataDbHelper.COL_APP_ID + " = ?", new Object[]{appId});
            db.execSQL(" DELETE FROM " + SelfDataDbHelper.TABLE_CREATED_EVENT + " where " +
                    SelfDataDbHelper.COL_APP_ID + " = ?", new Object[]{appId});
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            endTransactionSafely(db);
            closeDatabase();
        }
    }

    /**
     * Guards only the creation of sInstance. The data methods synchronize on the adapter instance
     * instead.
     */
    private static final Object LOCK = new Object();
    private static SelfDataDbAdapter sInstance;
}
