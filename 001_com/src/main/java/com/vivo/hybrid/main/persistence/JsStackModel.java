/*
 * Records JavaScript error stacks in the jsstack table, counting repeats of the same hash, and
 * reports them in batches through MultiStatusCheckable. Saves and asynchronous sends are posted to
 * one dedicated HandlerThread, so those writes, queries and deletes run one after another in
 * posting order. A save upserts the row for its hash with an incremented times value and then
 * tries a send. A send is skipped within ten minutes of the previous one; otherwise every row is
 * read and converted to JSON, the batch is reported, the send time is stored and the table is
 * cleared.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.report.MultiStatusCheckable;
import com.vivo.hybrid.common.utils.ArrayUtils;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  js error info
 */
public class JsStackModel {
    private static final String TAG = "JsStackModel";

    /**
     * Minimum gap between reports: 10 * 60 * 1000 = 600000 ms.
     */
    private static final long JS_ERROR_SEND_GAP = 10 * 60 * 1000;
    private static Handler sHandler;
    static {
        // Started once when the class loads and bound to sHandler; the thread is local here and
        // nothing in this class quits it, so every task posted through post() runs on it for the
        // life of the process.
        HandlerThread handlerThread = new HandlerThread("JsStack");
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper());
    }

    public static void saveStack(Context context, String hash, String data) {
        // The hash is the upsert key, so a report without a hash or without data is dropped rather
        // than stored.
        if (context == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(hash)) {
            return;
        }
        JsStack jsStack = new JsStack();
        jsStack.mHash = hash;
        jsStack.mData = data;
        saveStack(context, jsStack);
    }

    public static void saveStack(final Context context, final JsStack jsStack) {
        if (jsStack == null) {
            return;
        }

        // Saving and sending in one task means the row just written is already committed when
        // tryToSendJsErrorData queries the table.
        post(new Runnable() {
            @Override
            public void run() {
                jsStack.saveStack(context);
                tryToSendJsErrorData(context);
            }
        });
    }

    public static void tryToSendJsErrorDataAsync(final Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                tryToSendJsErrorData(context);
            }
        });
    }

    /**
     * Runs on the calling thread; the class itself only calls it from tasks on the JsStack handler
     * thread.
     */
    public static void tryToSendJsErrorData(Context context) {
        long now = System.currentTimeMillis();
        long last = SharedPrefUtils.getLastJsErrorNotifyTime(context);
        // Example: last = 1000000 and now = 1300000 give a gap of 300000, below 600000, so nothing
        // is sent; a stored time of 0 or less always passes this check.
        if (last > 0 && now - last < JS_ERROR_SEND_GAP) {
            LogUtils.i(TAG, "tryToSendJsErrorData time limited");
            return;
        }

        List<JsStack> stackList = queryAllJsStack(context);
        // With nothing to report the stored send time is left unchanged, so the next call is not
        // held back by this one.
        if (ArrayUtils.isEmpty(stackList)) {
            LogUtils.i(TAG, "tryToSendJsErrorData no histroy data");
            return;
        }

        List<String> logItemList = new ArrayList<String>();
        for (JsStack jsStack : stackList) {
            // A failure on one item is caught so the remaining items are still reported.
            try {
                logItemList.add(jsStack.toLogSystemData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.i(TAG, "tryToSendJsErrorData data:" + logItemList);
        // Reported under code 1000; the send time is saved and rows are deleted only after report
        // returns, so an exception from it leaves both the timestamp and the rows as they were.
        MultiStatusCheckable.getInstance(context).report(1000, logItemList);
        SharedPrefUtils.saveLastJsErrorNotifyTime(context, now);

        // Clears every row, so a hash seen after this report starts its times count at 1 again.
        deleteAllJsStack(context);
    }

    /**
     * Exceptions are swallowed: if the query call throws the result is null, and if reading rows
     * fails the rows read so far are returned.
     */
    private static List<JsStack> queryAllJsStack(Context context) {
        Cursor cursor = null;

        List<JsStack> stackList = null;
        try {
            cursor = AppSqliteHelper.getInstance(context).getReadableDatabase().query(
                    "jsstack",
                    null, null, null, null, null, null);
            stackList = new ArrayList<JsStack>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    JsStack jsStack = generateJsStackItem(cursor);
                    if (jsStack != null) {
                        stackList.add(jsStack);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return stackList;
    }

    private static void deleteAllJsStack(Context context) {
        AppSqliteHelper appSqliteHelper = AppSqliteHelper.getInstance(context);
        appSqliteHelper.getReadableDatabase()
                .delete("jsstack", null, null);
    }

    /**
     * Columns are located by name, so the result does not depend on column order.
     */
    private static JsStack generateJsStackItem(Cursor cursor) {
        JsStack jsStack = new JsStack();
        jsStack.mData = cursor.getString(cursor.getColumnIndex("data"));
        jsStack.mHash = cursor.getString(cursor.getColumnIndex("hash"));
        jsStack.mTimes = cursor.getInt(cursor.getColumnIndex("times"));
        return jsStack;
    }

    /**
     * One jsstack row: mData holds the JSON error payload, mHash the key that groups repeats,
     * mTimes how often that hash has been saved.
     */
    static class JsStack {
        String mData = "";
        String mHash = "";
        int mTimes = 1;

        public JsStack() {
        }

        /**
         * The count lookup and the update-or-insert share one transaction; any exception skips
         * setTransactionSuccessful, so endTransaction rolls back both.
         */
        public void saveStack(Context context) {
            if (TextUtils.isEmpty(mHash)) {
                return;
            }
            SQLiteDatabase db =
                    AppSqliteHelper.getInstance(context).getWritableDatabase();

            try {
                db.beginTransaction();
                installHashTimes(db);

                ContentValues values = toContentValues();
                int result = db.update("jsstack", values,
                        "hash" + " = ? ", new String[]{mHash});

                if (result <= 0) {
                    db.insert("jsstack", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }

        private void installHashTimes(SQLiteDatabase db) {
            Cursor cursor = null;
            try {
                cursor = db.query("jsstack",
                        new String[]{"times"}, "hash" + " = ? ",
                        new String[]{mHash}, null, null, null);
                // Example: a hash stored with times 3 is written back with 4; a hash not yet in
                // the table starts at 1.
                if (cursor == null || cursor.getCount() <= 0) {
                    mTimes = 1;
                    return;
                }
                cursor.moveToFirst();
                mTimes = cursor.getInt(cursor.getColumnIndex("times")) + 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private String toLogSystemData() {
            try {
                // Expects mData to be a JSON object containing an object under "dt"; the repeat
                // count is added there, and null is returned when parsing fails.
                JSONObject jsonObject = new JSONObject(mData);
                JSONObject dt = jsonObject.getJSONObject("dt");
                dt.put("times", mTimes);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("data", mData);
            values.put("hash", mHash);
            values.put("times", mTimes);
            return values;
        }
    }

    /**
     * Catches every Throwable so a failing task cannot end the shared handler thread and stop the
     * tasks queued after it.
     */
    static class NoErrorRunnableWrapper implements Runnable {
        private Runnable mInnerRunnable;

        NoErrorRunnableWrapper(Runnable inner) {
            mInnerRunnable = inner;
        }

        @Override
        public void run() {
            if (mInnerRunnable == null) {
                return;
            }
            try {
                mInnerRunnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        sHandler.post(new NoErrorRunnableWrapper(runnable));
    }
}
