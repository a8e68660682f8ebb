package com.vivo.vcodeimpl.db.sqlcipher.interf;

import android.content.Context;
import android.database.Cursor;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for the data-report SDK's encrypted database helper (its run-time dex, not in the
 * tree): a database file's name and version, the hooks the opener calls, and the table helpers
 * its subclasses use.
 */
public abstract class BaseSqlcipherDBHelper {
    protected final Context mContext;
    private final String mName;
    private final int mVersion;

    public BaseSqlcipherDBHelper(String name, int version) {
        mContext = TrackerConfigImpl.getInstance().getContext();
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public abstract String getDBName();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected abstract LinkedHashMap<String, String> columnArgs();

    protected abstract String getTableName(String key);

    protected abstract SQLiteDatabase getWritableDatabase();

    protected abstract SQLiteDatabase getReadableDatabase();

    protected List<String> getAllTablesName(SQLiteDatabase db, String prefix) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name like ?",
                new String[]{prefix + "%"});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    protected void appendColumn(SQLiteDatabase db, String table, String column, String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    protected void appendColumn(SQLiteDatabase db, String table, String column, String type, String defaultValue) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + " DEFAULT " + defaultValue);
    }

    protected void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    protected void dropDb(SQLiteDatabase db) {
        for (String table : getAllTablesName(db, "")) {
            if (!table.startsWith("sqlite_") && !table.startsWith("android_")) {
                dropTable(db, table);
            }
        }
    }
}
