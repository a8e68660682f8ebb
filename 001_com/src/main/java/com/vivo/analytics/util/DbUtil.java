package com.vivo.analytics.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbUtil {
    private DbUtil() {
    }

    public static boolean tableExists(SQLiteDatabase db, String table) {
        if (db == null || table == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LogUtil.e("DbUtil", "tableExists", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
