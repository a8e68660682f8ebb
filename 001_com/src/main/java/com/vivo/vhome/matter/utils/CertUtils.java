/*
 * Stores server-approved PEM certificates in the "matter_cert" table, reads them back, and decides
 * when a new certificate sync is due. insertCerts replaces the table contents inside one
 * transaction, getAllCerts returns the stored column values, and isNeedSync compares the current
 * time with a timestamp in SharedPreferences, saving the new time whenever it answers true.
 */
package com.vivo.vhome.matter.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.vhome.db.VHomeDatabaseHelper;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class CertUtils {
    private static final String TAG = "CertUtils";
    private static final String PREF_CERT_SYNC_KEY = "cert_sync_time";
    /**
     * 3 days = 259,200,000 ms; the product is computed in int and still fits below
     * Integer.MAX_VALUE.
     */
    private static final long CERT_SYNC_INTERVAL = 3 * 24 * 60 * 60 * 1000;

    public static void insertCerts(List<String> pemCerts){
        // An empty list returns before the database is opened, so the stored certificates are
        // kept.
        if (CollectionUtils.isCollectionEmpty(pemCerts)){
            MatterLog.i(TAG, "pemCert list is empty");
            return;
        }
        VHomeDatabaseHelper dbHelper;
        SQLiteDatabase db = null;
        try {
            dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.app);
            if(dbHelper == null) {
                MatterLog.e(TAG, "insertCerts dbHelper is null");
                return;
            }
            db = dbHelper.getWritableDatabase();
            if(db == null) {
                MatterLog.e(TAG, "insertCerts db is null");
                return;
            }

            // The delete and every insert share one transaction, and setTransactionSuccessful is
            // reached only if none of those steps threw.
            db.beginTransaction();
            db.delete("matter_cert", null, null);

            for (String s: pemCerts){
                // Empty strings are dropped, so the table can hold fewer rows than the list.
                if (TextUtils.isEmpty(s)) continue;

                ContentValues values = new ContentValues();
                values.put("pem_cert", s);
                db.insert("matter_cert", null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            VHomeLog.logVerboseWithThrowable(TAG, "[insertCerts] e:", e);
        } catch (Error er) {
            VHomeLog.logVerbose(TAG, "[insertCerts] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * Opens the writable database and a transaction even for this read; a missing helper or
     * database, or an exception, leaves the result empty or partial, but it is never null.
     */
    public static List<String> getAllCerts(){
        VHomeDatabaseHelper dbHelper;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<String> pemCerts = new ArrayList<>();
        try {
            dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.app);
            if(dbHelper == null) {
                return pemCerts;
            }
            db = dbHelper.getWritableDatabase();
            if(db == null) {
                return pemCerts;
            }
            db.beginTransaction();
            cursor = db.query("matter_cert", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("pem_cert");
                    String value = cursor.getString(columnIndex);
                    pemCerts.add(value);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            VHomeLog.logVerbose(TAG, "[getAllCerts] ex:" + ex);
        } catch (Error er) {
            VHomeLog.logVerbose(TAG, "[getAllCerts] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
            IoUtils.closeCursor(cursor);

        }
         return pemCerts;
    }


    public static boolean isNeedSync(){
        // A missing timestamp reads as 0, so the first call returns true. Example: with the last
        // sync at T it returns false at exactly T + 259,200,000 ms and true one millisecond later.
        long time = SharedPreferencesUtils.getLong3(PREF_CERT_SYNC_KEY, 0L);
        long nowTime = System.currentTimeMillis();
        if (nowTime > time + CERT_SYNC_INTERVAL){
            // The time is saved before the caller syncs, so a failed sync is not retried until the
            // next interval passes.
            SharedPreferencesUtils.putLong3(PREF_CERT_SYNC_KEY, nowTime);
            return true;
        }
        return false;
    }
}
