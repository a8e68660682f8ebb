/*
 * Wraps ContentResolver queries, counts, bulk inserts, updates and deletes on a content URI, each
 * in a blocking form and an asynchronous form that reports to a DataManager callback. Each async
 * entry point packs its arguments into a small holder, builds an AsyncTask that keeps the holder
 * and the callback, and starts it on the shared bounded pool. The task's doInBackground calls the
 * matching blocking method, and onPostExecute passes the result to the callback on the main
 * thread. Subclasses supply extractData, which find calls once per cursor row to build a T.
 * Failures are logged or printed and become null or 0 instead of being thrown.
 */
package com.vivo.agentsdk.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.vivo.agentsdk.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vivo.a.AgentLog;

public abstract class AbsModel<T> implements CursorDataExecutor<T> {
    private static String TAG = "AbsModel";
    private static final int KEEP_ALIVE = 1;
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Holds at most 10 waiting tasks, and the pool grows past its core threads only once this
     * queue is full.
     */
    private static final BlockingQueue<Runnable> mPoolWorkQueue = new LinkedBlockingQueue<>(10);
    /**
     * Runs up to 5 tasks at once before queueing. With 10 queued, it starts extra threads up to
     * 128, and threads above the core 5 exit after 1 second idle. With 128 running and 10 queued,
     * the oldest queued task is dropped, so its callback never runs. The pool is static and shared
     * by every subclass.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, mPoolWorkQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Loads rows off the main thread and delivers find's list to the callback, and that list can
     * be null.
     */
    public void find(Context context, Uri contentUri, String[] projection,
                     String selection, String[] selectionArgs, String sortOrder, DataManager.LoadedCallBack listDataCallBack) {
        AsyncTaskFindInfo asyncTaskFindInfo = new AsyncTaskFindInfo();
        asyncTaskFindInfo.context = context;
        asyncTaskFindInfo.projection = projection;
        asyncTaskFindInfo.selection = selection;
        asyncTaskFindInfo.selectionArgs = selectionArgs;
        asyncTaskFindInfo.sortOrder = sortOrder;
        asyncTaskFindInfo.uri = contentUri;
        // Typed, so the varargs array handed to doInBackground is an AsyncTaskFindInfo[] (a raw task
        // passes an Object[], which its doInBackground can't take).
        GetDataAsyncTask<Object> getDataAsyncTask = new GetDataAsyncTask<>(asyncTaskFindInfo, listDataCallBack);
        // Below API 14 the task goes through AsyncTask's default execute instead of the shared
        // pool; the other async entry points branch the same way.
        if (Build.VERSION.SDK_INT < 14) {
            getDataAsyncTask.execute(asyncTaskFindInfo);
        } else {
            getDataAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, asyncTaskFindInfo);
        }
    }

    /**
     * 异步获取
     */
    public class GetDataAsyncTask<T> extends AsyncTask<AsyncTaskFindInfo, Void, List<T>> {
        private DataManager.LoadedCallBack listDataCallBack;
        private AsyncTaskFindInfo asyncTaskFindInfo;
        /**
         * Holds the result on the task itself; onPostExecute hands this field to the callback
         * rather than its argument, and both refer to the same list.
         */
        private List<T> dataList;

        public GetDataAsyncTask(AsyncTaskFindInfo asyncTaskFindInfo, DataManager.LoadedCallBack listDataCallBack) {
            this.listDataCallBack = listDataCallBack;
            this.asyncTaskFindInfo = asyncTaskFindInfo;
        }

        @Override
        protected void onPostExecute(List<T> objs) {
            super.onPostExecute(objs);
            if (listDataCallBack != null) {
                listDataCallBack.onDataLoaded(dataList);
            }
        }

        /**
         * Ignores the varargs and uses the holder given to the constructor. It starts from an
         * empty list, so a task without a holder reports an empty list. With a holder, the list is
         * replaced by find's result, which is null when nothing matched or the query failed.
         */
        @Override
        protected List<T> doInBackground(AsyncTaskFindInfo[] objs) {

            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            if (asyncTaskFindInfo != null) {
                dataList = (List<T>) find(asyncTaskFindInfo.context, asyncTaskFindInfo.uri,
                        asyncTaskFindInfo.projection, asyncTaskFindInfo.selection, asyncTaskFindInfo.selectionArgs,
                        asyncTaskFindInfo.sortOrder);
            }
            return dataList;
        }
    }

    /**
     * Returns the int in the first column of the first row. With the count(*) projection the async
     * findCount supplies, that is the number of matching rows: 3 matches give a one-row cursor
     * holding 3. It returns 0 for a null context or resolver, a null or empty cursor, or any
     * exception, so 0 cannot tell no rows from a failed query.
     */
    private int findCount(Context context, Uri contentUri, String[] projection,
                          String selection, String[] selectionArgs, String sortOrder) {
        if (context != null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    cursor = resolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                    if ((cursor != null) && (cursor.getCount() > 0)) {
                        cursor.moveToFirst();
                        return cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                AgentLog.debug(TAG, "findCount error!", e);
            } finally {
                // Runs after the early return too, so the cursor is closed on every path.
                FileUtil.close(cursor);
            }
        }
        return 0;
    }

    /**
     * The projection argument is not used; the query always asks for count(*), which the private
     * findCount reads back as the row count.
     */
    public void findCount(Context context, Uri contentUri, String[] projection,
                          String selection, String[] selectionArgs, String sortOrder, DataManager.CountCallback listDataCallBack) {
        AsyncTaskFindInfo asyncTaskFindInfo = new AsyncTaskFindInfo();
        asyncTaskFindInfo.context = context;
        asyncTaskFindInfo.projection = new String[]{"count(*)"};
        asyncTaskFindInfo.selection = selection;
        asyncTaskFindInfo.selectionArgs = selectionArgs;
        asyncTaskFindInfo.sortOrder = sortOrder;
        asyncTaskFindInfo.uri = contentUri;
        GetCountAsyncTask getDataAsyncTask = new GetCountAsyncTask(asyncTaskFindInfo, listDataCallBack);
        if (Build.VERSION.SDK_INT < 14) {
            getDataAsyncTask.execute(asyncTaskFindInfo);
        } else {
            getDataAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, asyncTaskFindInfo);
        }
    }

    /**
     * 异步获取数目
     */
    public class GetCountAsyncTask<T> extends AsyncTask<AsyncTaskFindInfo, Void, Integer> {
        private DataManager.CountCallback countCallback;
        private AsyncTaskFindInfo asyncTaskFindInfo;
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask always calls after it,
         * so the callback sees the computed count, or 0 when there was no holder.
         */
        private int count;

        public GetCountAsyncTask(AsyncTaskFindInfo asyncTaskFindInfo, DataManager.CountCallback countCallback) {
            this.countCallback = countCallback;
            this.asyncTaskFindInfo = asyncTaskFindInfo;
        }

        @Override
        protected void onPostExecute(Integer objs) {
            super.onPostExecute(objs);
            if (countCallback != null) {
                countCallback.getCount(count);
            }
        }

        @Override
        protected Integer doInBackground(AsyncTaskFindInfo[] objs) {
            if (asyncTaskFindInfo != null) {
                count = findCount(asyncTaskFindInfo.context, asyncTaskFindInfo.uri,
                        asyncTaskFindInfo.projection, asyncTaskFindInfo.selection, asyncTaskFindInfo.selectionArgs,
                        asyncTaskFindInfo.sortOrder);
            }
            return count;
        }
    }

    /**
     * Queries the URI and turns each row into a T through extractData, skipping rows for which it
     * returns null. Three rows with one null entity give a two-element list. It returns null, not
     * an empty list, when the context or resolver is null, when the cursor is null, closed or
     * empty, or when the query or extractData throws.
     */
    public List<T> find(Context context, Uri contentUri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        if (context != null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    cursor = resolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                    // moveToFirst is false on an empty cursor, which sends control to the null
                    // return below.
                    if ((cursor != null) && (!cursor.isClosed()) && cursor.moveToFirst()) {
                        ArrayList<T> byList = new ArrayList<>();
                        do {
                            T entity = extractData(context, cursor);
                            if (entity != null) {
                                byList.add(entity);
                            }
                        } while (cursor.moveToNext());
                        return byList;
                    }
                }
            } catch (Exception e) {
                AgentLog.debug(TAG, "find error!", e);
            } finally {
                // Closes the cursor even after the list has been returned from inside the try.
                FileUtil.close(cursor);
            }
        }
        return null;
    }

    /**
     * Inserts off the main thread; the callback gets the inserted row count, or a failure call
     * when that count is 0.
     */
    public void add(Context context, Uri contentUri, ContentValues[] values, DataManager.AddedCallBack entityCallBack) {
        Addinfo addinfo = new Addinfo();
        addinfo.context = context;
        addinfo.uri = contentUri;
        addinfo.values = values;
        AddDataAsyncTask addDataAsyncTask = new AddDataAsyncTask(addinfo, entityCallBack);
        if (Build.VERSION.SDK_INT < 14) {
            addDataAsyncTask.execute(addinfo);
        } else {
            addDataAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, addinfo);
        }
    }

    /**
     * 添加数据信息
     */
    public int add(Context context, Uri contentUri, ContentValues[] contentValues) {
        // Inserts every entry of the array in one bulkInsert and returns the number of rows
        // created. It returns 0 for a null context or resolver or on any exception.
        if (context == null) {
            return 0;
        }

        int id = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null)
                return 0;
            id = resolver.bulkInsert(contentUri, contentValues);
            // Observers of the URI are notified only after bulkInsert returns without throwing.
            context.getContentResolver().notifyChange(contentUri, null);
        } catch (Exception e) {
            AgentLog.debug(TAG, "add error!", e);
            return 0;
        }

        return id;
    }

    /**
     * 异步添加数据
     */
    public class AddDataAsyncTask extends AsyncTask<Addinfo, Void, Integer> {
        private DataManager.AddedCallBack addedCallBack;
        private Addinfo addinfo;

        public AddDataAsyncTask(Addinfo addinfo, DataManager.AddedCallBack addedCallBack) {
            this.addinfo = addinfo;
            this.addedCallBack = addedCallBack;
        }

        @Override
        protected void onPostExecute(Integer objs) {
            super.onPostExecute(objs);
            if (addedCallBack != null) {
                // A count of 0, which covers every failure path of add, goes to onDataAddFail; any
                // positive count goes to onDataAdded.
                if (objs > 0) {
                    addedCallBack.onDataAdded(objs);
                } else {
                    addedCallBack.onDataAddFail();
                }
            }
        }

        @Override
        protected Integer doInBackground(Addinfo[] objs) {

            if (addinfo != null) {
                return add(addinfo.context, addinfo.uri, addinfo.values);
            }
            return 0;
        }
    }

    /**
     * Carries add's arguments to its task; the task reads the reference it got in its constructor.
     */
    public class Addinfo {
        public Context context;
        public Uri uri;
        public ContentValues[] values;
    }

    /**
     * Returns the number of rows deleted. It returns 0 for a null context or resolver, and after
     * an exception it prints the stack trace and also returns 0. Unlike add and update, it sends
     * no change notification.
     */
    public int delete(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        if (context == null) {
            return 0;
        }

        int id = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null)
                return 0;

            id = resolver.delete(contentUri, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 异步删除数据
     */
    public void delete(Context context, Uri contentUri, String where, String[] selectionArgs, DataManager.DeletedCallBack deletedCallBack) {
        DeleteInfo info = new DeleteInfo();
        info.context = context;
        info.uri = contentUri;
        info.where = where;
        info.selectionArgs = selectionArgs;
        DeleteDataAsyncTask deleteDataAsyncTask = new DeleteDataAsyncTask(info, deletedCallBack);
        if (Build.VERSION.SDK_INT < 14) {
            deleteDataAsyncTask.execute(info);
        } else {
            deleteDataAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, info);
        }
    }

    /**
     * 异步删除数据
     */
    public class DeleteDataAsyncTask extends AsyncTask<DeleteInfo, Void, Integer> {
        private DeleteInfo info;
        private DataManager.DeletedCallBack deletedCallBack;

        public DeleteDataAsyncTask(DeleteInfo info, DataManager.DeletedCallBack deletedCallBack) {
            this.info = info;
            this.deletedCallBack = deletedCallBack;
        }

        @Override
        protected void onPostExecute(Integer objs) {
            super.onPostExecute(objs);
            if (deletedCallBack != null) {
                // Deleting zero rows, for example from an already empty table, is reported through
                // onDataDeleteFail just like an error.
                if (objs > 0) {
                    deletedCallBack.onDataDeleted(objs);
                } else {
                    deletedCallBack.onDataDeleteFail();
                }
            }
        }

        @Override
        protected Integer doInBackground(DeleteInfo[] objs) {
            if (info != null) {
                return delete(info.context, info.uri, info.where, info.selectionArgs);
            }
            return 0;
        }
    }

    /**
     * where is the SQL selection, with ? placeholders bound in order from selectionArgs; null for
     * both deletes every row.
     */
    public class DeleteInfo {
        public Context context;
        public Uri uri;
        public String where;
        public String[] selectionArgs;
    }

    /**
     * Returns the number of rows updated, or 0 for a null context or resolver or on any exception.
     * Observers of the URI are notified only after a successful update.
     */
    private int update(Context context, Uri contentUri, ContentValues contentValues,
                       String selection, String[] selectionArgs) {
        if (context == null) {
            return 0;
        }

        int id = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null)
                return 0;

            id = resolver.update(contentUri, contentValues, selection, selectionArgs);
            context.getContentResolver().notifyChange(contentUri, null);
        } catch (Exception e) {
            AgentLog.debug(TAG, "update error!", e);
            return 0;
        }

        return id;
    }

    /**
     * 异步更新数据
     */
    public void update(Context context, Uri contentUri, ContentValues contentValues,
                       String where, String[] selectionArgs, DataManager.UpdatedCallBack updatedCallBack) {
        UpdateInfo info = new UpdateInfo();
        info.context = context;
        info.uri = contentUri;
        info.where = where;
        info.selectionArgs = selectionArgs;
        info.values = contentValues;

        UpdateAsyncTask updateAsyncTask = new UpdateAsyncTask(info, updatedCallBack);
        if (Build.VERSION.SDK_INT < 14) {
            updateAsyncTask.execute(info);
        } else {
            updateAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, info);
        }
    }

    /**
     * 异步更新数据
     */
    private class UpdateAsyncTask extends AsyncTask<UpdateInfo, Void, Integer> {
        private DataManager.UpdatedCallBack updatedCallBack;
        private UpdateInfo updateInfo;

        public UpdateAsyncTask(UpdateInfo updateInfo, DataManager.UpdatedCallBack updatedCallBack) {
            this.updateInfo = updateInfo;
            this.updatedCallBack = updatedCallBack;
        }

        @Override
        protected void onPostExecute(Integer objs) {
            super.onPostExecute(objs);
            if (updatedCallBack != null) {
                if (objs > 0) {
                    updatedCallBack.onDataUpdated(objs);
                } else {
                    // Zero matched rows and errors both reach the callback with the same fixed
                    // code -1.
                    updatedCallBack.onDataUpdateFail(-1);
                }
            }
        }

        @Override
        protected Integer doInBackground(UpdateInfo[] objs) {
            if (updateInfo != null) {
                return update(updateInfo.context, updateInfo.uri, updateInfo.values,
                        updateInfo.where, updateInfo.selectionArgs);
            }
            return 0;
        }
    }

    /**
     * Carries update's arguments to UpdateAsyncTask; values holds the new column values applied to
     * every row matching where.
     */
    public class UpdateInfo {
        public Context context;
        public Uri uri;
        public String where;
        public String[] selectionArgs;
        public ContentValues values;
    }
}
