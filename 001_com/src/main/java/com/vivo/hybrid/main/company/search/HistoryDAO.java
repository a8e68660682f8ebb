/*
 * Keeps a history of search keywords in a one-table SQLite database, reached through one
 * process-wide instance. updateRecord deletes any row with the same keyword and then inserts it
 * again, so each keyword appears once and a larger _ID means a more recent search.
 * getHistoryRecords returns rows newest first. When more than ten rows exist, it trims the table
 * back to ten before returning. hasHistoryRecord and clearData read and empty the same table.
 */
package com.vivo.hybrid.main.company.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * history dao
 */
public class HistoryDAO extends SQLiteOpenHelper {
    private static final String TAG = "HistoryDAO";
    private static HistoryDAO sHistoryDAO;
    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME_HISTOTY = "history";
    private static final int HISTORY_MAX_SIZE = 10;

    private HistoryDAO(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers. Only the application
     * context is stored, so the singleton does not hold the caller's context.
     */
    public static synchronized HistoryDAO getInstance(Context context) {
        if (sHistoryDAO == null) {
            sHistoryDAO = new HistoryDAO(context.getApplicationContext());
        }
        return sHistoryDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_APPS);
    }

    public Cursor getHistoryRecords() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(
            TABLE_NAME_HISTOTY, null, null, null, null, null, BaseColumns._ID + " DESC");

        // Example: with 13 rows the delete uses limit 3, and 10 rows remain.
        if (c.getCount() > HISTORY_MAX_SIZE) {
            String deleteSql = String.format("delete from %s where %s in ( select %s from %s limit %d )",
                TABLE_NAME_HISTOTY, BaseColumns._ID, BaseColumns._ID, TABLE_NAME_HISTOTY, c.getCount()-HISTORY_MAX_SIZE);
            db.execSQL(deleteSql);
            // The first cursor still reflects the rows before the delete, so it is closed and the
            // query is run again.
            c.close();
            String querySql = String.format("select * from %s order by %s desc ", TABLE_NAME_HISTOTY, BaseColumns._ID);
            c = db.rawQuery(querySql, null);
        }
        return c;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

    }

    public void clearData() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME_HISTOTY);
        db.close();
    }

    public boolean hasHistoryRecord() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NAME_HISTOTY, null, null, null, null, null, null);
        // Only the row count is read, so a query with no selection or order is enough.
        boolean b = c.getCount() > 0;
        c.close();
        return b;
    }

    public void updateRecord(String keyword) {
        SQLiteDatabase db = getWritableDatabase();
        // Looks up an earlier entry for this keyword so the insert below does not leave a
        // duplicate.
        Cursor c = db.query(TABLE_NAME_HISTOTY, null, HistoryColumns.KEYWORD + " = ?", new String[] { keyword }, null, null, null);
        if (c.moveToNext()) {
            String sql = HistoryColumns.KEYWORD + " = ?";
            String[] selectionArgs = new String[]{keyword};
            db.delete(TABLE_NAME_HISTOTY, sql, selectionArgs);
        }
        c.close();

        ContentValues values = new ContentValues();
        values.put(HistoryColumns.KEYWORD, keyword);

        // The new row gets a larger _ID than every existing row, so the descending order in
        // getHistoryRecords lists it first.
        db.insert(TABLE_NAME_HISTOTY, null, values);
        db.close();
    }

    public interface HistoryColumns extends BaseColumns {
        String KEYWORD = "keyword";
    }

    /**
     * AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so ids keep rising and
     * still track how recent a search is.
     */
    private static final String CREATE_TABLE_APPS = "CREATE TABLE " + TABLE_NAME_HISTOTY + "("
            + HistoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + HistoryColumns.KEYWORD + " TEXT NOT NULL "
            + ")";
}
