/*
 * Stores a string value under a key in the shared data table through a content resolver, off the
 * calling thread. It first updates the row that matches the key and inserts a new row only when no
 * row was updated, so each write either refreshes an existing key's value and timestamp or adds
 * one.
 */
package com.vivo.hybrid.datashare;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.tm.WorkerThread;

public class DataShareModel {
    private static final String TAG = "DataShareModel";

    /**
     * Returns at once and does nothing when the key or the value is null or empty; the write
     * itself runs later on the worker thread, so callers get neither a result nor an error.
     */
    public static void addOrMoveDataToDb(final Context context, final String dataKey, final String data) {
        if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(data)) {
            WorkerThread.run(new Runnable() {
                @Override
                public void run() {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("dataKey", dataKey);
                    values.put("data", data);
                    values.put("dataTime", System.currentTimeMillis());

                    // Upsert by key: only an update count of zero or less leads to the insert
                    // below.
                    int rowOfNum = resolver.update(DataShareSqliteHelper.DATA_URI, values, "dataKey = ? ", new String[]{dataKey});
                    if (rowOfNum <= 0) {
                        Uri uri = resolver.insert(DataShareSqliteHelper.DATA_URI, values);
                        LogUtils.i(TAG, "addOrMoveDataToDb insert, dataKey = " + dataKey + ", uri = " + uri);
                    }
                }
            });
        }
    }
}
