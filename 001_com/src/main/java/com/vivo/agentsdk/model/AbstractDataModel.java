/*
 * Wraps ContentResolver query, count, bulk insert, update and delete calls for a subclass that
 * turns each cursor row into an entity through readFromCursor. Each async method packs its
 * arguments into a params holder and hands it to a matching AsyncTask subclass. That task runs on
 * the shared executor, or on AsyncTask's default executor below API 14. It calls the synchronous
 * method on a worker thread and reports the result to a listener in onPostExecute on the main
 * thread. The synchronous methods catch exceptions and return null or 0, which the tasks turn into
 * empty or failure callbacks.
 */
package com.vivo.agentsdk.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.vivo.agentsdk.model.DataListener.CountListener;
import com.vivo.agentsdk.model.DataListener.DeleteListener;
import com.vivo.agentsdk.model.DataListener.InsertListener;
import com.vivo.agentsdk.model.DataListener.LoadListener;
import com.vivo.agentsdk.model.DataListener.UpdateListener;
import com.vivo.agentsdk.util.FileUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vivo.log.VLog2;

/**
 * Subclasses supply readFromCursor from CursorMapper, and query calls it once for each row of the
 * cursor.
 */
public abstract class AbstractDataModel<T> implements CursorMapper<T> {
    private static String TAG ="AbsModel";
    /**
     * Holds at most 10 waiting tasks for the shared pool below. Once 5 core threads are busy, new
     * tasks wait here. When the queue is full the pool grows up to 128 threads, and idle extra
     * threads end after 1 second. Beyond that, DiscardOldestPolicy drops the oldest queued task,
     * and that task's listener is then never called.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    /** 使用线程池 */
    public static final Executor executor = new ThreadPoolExecutor(5, 128,
            1, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Results arrive in LoadListener.onDataLoaded on the main thread. The list is null, not empty,
     * when query finds no rows or fails.
     */
    public void queryAsync(Context context,Uri uri,String[] columns, String where, String[] args, String orderby,LoadListener listener) {
        QueryParams params = new QueryParams();
        params.context = context;
        params.projection= columns;
        params.selection = where;
        params.selectionArgs = args;
        params.sortOrder = orderby;
        params.uri = uri;
        QueryTask<T> task = new QueryTask(params,listener);
        // executeOnExecutor exists only from API 11, so older devices use execute(), which runs on
        // AsyncTask's own default executor instead of the shared pool.
        if (Build.VERSION.SDK_INT < 14) {
            task.execute(new QueryParams[]{params});
        } else {
            task.executeOnExecutor(executor, new QueryParams[]{params});
        }
    }

    /**
     * Returns the integer in the first column of the first row. With countAsync's count(*)
     * projection this is the number of matching rows, e.g. 7 matching rows give 7. Returns 0 for a
     * null context or resolver, a null or empty cursor, or any exception.
     */
    private int countRows(Context context,Uri uri,String[] columns, String where, String[] args, String orderby) {
        Cursor cursor = null;
        int count = 0;
        if (context == null) {
            FileUtil2.closeQuietly(cursor);
            return count;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return count;
            }
            cursor = cr.query(uri, columns, where, args, orderby);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            VLog2.debug(TAG,"findCount error!",e);
        } finally {
            // Runs on every exit after entering the try, including the early return for a null
            // resolver, so the cursor is released in each case.
            FileUtil2.closeQuietly(cursor);
        }
        return count;
    }

    /**
     * Replaces the columns argument with count(*), so any projection the caller passes is ignored.
     * The count reaches CountListener.getCount on the main thread.
     */
    public void countAsync(Context context,Uri uri,String[] columns, String where, String[] args, String orderby,CountListener listener) {
        QueryParams params = new QueryParams();
        params.context = context;
        String[] strings = {"count(*)"};
        params.projection= strings;
        params.selection = where;
        params.selectionArgs = args;
        params.sortOrder = orderby;
        params.uri = uri;
        CountTask<T> task = new CountTask(params,listener);
        if (Build.VERSION.SDK_INT < 14) {
            task.execute(new QueryParams[]{params});
        } else {
            task.executeOnExecutor(executor, new QueryParams[]{params});
        }
    }

    /**
     * Reads every row through readFromCursor and skips rows it maps to null. Returns null, not an
     * empty list, for a null context or resolver, a null, closed or empty cursor, or an exception
     * before the list is created. An exception midway returns the rows read so far.
     */
    public List<T> query(Context context,Uri uri,String[] columns, String where, String[] args, String orderby) {
        Cursor cursor = null;
        List<T> result = null;
        T entity;
        if (context == null) {
            FileUtil2.closeQuietly(cursor);
            return result;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return result;
            }
            cursor = cr.query(uri, columns, where, args, orderby);
            // moveToFirst returns false on an empty cursor, so the do-while body runs only when at
            // least one row exists.
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                result = new ArrayList<>();
                do {
                    entity = readFromCursor(context,cursor);
                    if (entity != null) {
                        result.add(entity);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VLog2.debug(TAG, "find error!", e);
        } finally {
            FileUtil2.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * The listener gets onDataAdded with the inserted row count when it is above 0, otherwise
     * onDataAddFail. An empty values array therefore reports failure.
     */
    public void insertAsync(Context context,Uri uri,ContentValues[] values, InsertListener listener) {
        InsertParams params = new InsertParams();
        params.context = context;
        params.uri = uri;
        params.values = values;
        InsertTask task = new InsertTask(params,listener);
        if (Build.VERSION.SDK_INT < 14) {
            task.execute(new InsertParams[]{params});
        } else {
            task.executeOnExecutor(executor, new InsertParams[]{params});
        }
    }

    /**
     * Returns the number of rows the provider reports as inserted (id holds a count, not a row
     * id). Returns 0 for a null context or resolver, or when the insert throws.
     */
    public int bulkInsert(Context context,Uri uri,ContentValues[] values) {
        if (context == null) {
            return 0;
        }
        int id = 0;
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return 0;
            }
            id = cr.bulkInsert(uri, values);
            // Notifies observers of uri after the insert, so cursors or ContentObservers watching
            // it can reload.
            context.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            VLog2.debug(TAG, "add error!", e);
            return 0;
        }
        return id;
    }

    /**
     * Returns the number of deleted rows, or 0 for a null context or resolver or an exception. A
     * null where with null args deletes every row the provider allows. Unlike bulkInsert and
     * update2, no notifyChange is sent here.
     */
    public int delete(Context context,Uri uri,String where, String[] args) {
        if (context == null) {
            return 0;
        }
        int id = 0;
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return 0;
            }
            id = cr.delete(uri, where, args);
        } catch(Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Zero deleted rows is reported through onDataDeleteFail, the same way as an error.
     */
    public void deleteAsync(Context context,Uri uri,String where, String[] args,DeleteListener listener) {
        DeleteParams params = new DeleteParams();
        params.context = context;
        params.uri = uri;
        params.selection = where;
        params.selectionArgs = args;
        DeleteTask task = new DeleteTask(params,listener);
        if (Build.VERSION.SDK_INT < 14) {
            task.execute(new DeleteParams[]{params});
        } else {
            task.executeOnExecutor(executor, new DeleteParams[]{params});
        }
    }

    /**
     * Private and reached only through UpdateTask. Returns the updated row count and notifies
     * observers of uri, or returns 0 for a null context or resolver or an exception.
     */
    private int update2(Context context,Uri uri,ContentValues values,String where, String[] args) {
        if (context == null) {
            return 0;
        }
        int id = 0;
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return 0;
            }
            id = cr.update(uri, values, where, args);
            context.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            VLog2.debug(TAG, "update error!", e);
            return 0;
        }
        return id;
    }

    /**
     * A count of 0 reaches UpdateListener.onDataUpdateFail with the code -1.
     */
    public void updateAsync(Context context,Uri uri,ContentValues values,String where, String[] args,UpdateListener listener) {
        UpdateParams params = new UpdateParams();
        params.context = context;
        params.uri = uri;
        params.selection = where;
        params.selectionArgs = args;
        params.values = values;
        UpdateTask task = new UpdateTask(params,listener);
        if (Build.VERSION.SDK_INT < 14) {
            task.execute(new UpdateParams[]{params});
        } else {
            task.executeOnExecutor(executor, new UpdateParams[]{params});
        }
    }


    /**
     * Argument holders built by the async methods and passed to the task constructors. The tasks
     * read these fields, not the arrays given to execute.
     */
    public static class InsertParams {
        public Context context;
        public Uri uri;
        public ContentValues[] values;
    }

    public static class DeleteParams {

        public Context context;
        public Uri uri;
        public String selection;
        public String[] selectionArgs;
    }

    public static class UpdateParams {

        public Context context;
        public Uri uri;
        public String selection;
        public String[] selectionArgs;
        public ContentValues values;
    }

    /**
     * Its type parameter T is separate from the outer class's T. It extends raw AsyncTask, so
     * results travel as Object and are cast back in each callback.
     */
    public class QueryTask<T> extends AsyncTask {

        private List<T> results;
        private QueryParams params;
        private LoadListener listener;

        public QueryTask(QueryParams params,
                         LoadListener listener) {
            this.listener = listener;
            this.params = params;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The varargs array goes unused after this cast, because queryInBackground reads the
            // params field set in the constructor.
            return queryInBackground((QueryParams[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onQueried((List)o);
        }

        /**
         * Passes the listener the results field written on the worker thread. It holds the same
         * list as the argument and is null when query found nothing.
         */
        protected void onQueried(List<T> results) {
            super.onPostExecute(results);
            if (listener != null) {
                listener.onDataLoaded(this.results);
            }
        }

        protected List<T> queryInBackground(QueryParams... p) {
            // This empty list is replaced by query's return value whenever params is set, so it
            // survives only when params is null.
            if (results == null) {
                results = new ArrayList<>();
            }
            if (params != null) {
                results = (List) query(params.context,params.uri,params.projection,params.selection,params.selectionArgs,params.sortOrder);
            }
            return results;
        }
    }

    /**
     * Its count field starts at 0 and stays 0 when params is null, and that 0 is what the listener
     * then receives.
     */
    public class CountTask<T> extends AsyncTask {

        private int count;
        private QueryParams params;
        private CountListener listener;

        public CountTask(QueryParams params,
                         CountListener listener) {
            this.listener = listener;
            this.params = params;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return countInBackground((QueryParams[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onCounted((Integer)o);
        }

        protected void onCounted(Integer results) {
            super.onPostExecute(results);
            if (listener != null) {
                listener.getCount(count);
            }
        }

        protected Integer countInBackground(QueryParams... p) {
            if (params != null) {
                count = countRows(params.context, params.uri, params.projection, params.selection, params.selectionArgs, params.sortOrder);
            }
            return count;
        }
    }

    public class InsertTask extends AsyncTask {

        private InsertParams params;
        private InsertListener listener;

        public InsertTask(InsertParams params,
                          InsertListener listener) {
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return insertInBackground((InsertParams[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onInserted((Integer) o);
        }

        /**
         * Unboxes result, which insertInBackground never returns as null, and sends positive
         * counts to onDataAdded and 0 to onDataAddFail.
         */
        protected void onInserted(Integer result) {
            super.onPostExecute(result);
            if (listener != null) {
                if (result > 0) {
                    listener.onDataAdded(result);
                } else {
                    listener.onDataAddFail();
                }
            }
        }

        protected Integer insertInBackground(InsertParams... p) {
            if (params != null) {
               return bulkInsert(params.context, params.uri, params.values);
            }
            return 0;
        }
    }

    private class UpdateTask extends AsyncTask {

        private UpdateParams params;
        private UpdateListener listener;

        public UpdateTask(UpdateParams params,
                          UpdateListener listener) {
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return updateInBackground((UpdateParams[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onUpdated((Integer) o);
        }

        /**
         * Any count that is not positive, including the 0 from a failed update, is reported as
         * failure code -1.
         */
        protected void onUpdated(Integer result) {
            super.onPostExecute(result);
            if (listener != null) {
                if (result > 0) {
                    listener.onDataUpdated(result);
                } else {
                    listener.onDataUpdateFail(-1);
                }
            }
        }

        protected Integer updateInBackground(UpdateParams... p) {
            if (params != null) {
                return update2(params.context, params.uri, params.values,params.selection,params.selectionArgs);
            }
            return 0;
        }
    }

    public class DeleteTask extends AsyncTask {

        private DeleteParams params;
        private DeleteListener listener;

        public DeleteTask(DeleteParams params,
                          DeleteListener listener) {
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return deleteInBackground((DeleteParams[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeleted((Integer) o);
        }

        /**
         * A delete that matched no rows goes to onDataDeleteFail, the same as an error.
         */
        protected void onDeleted(Integer result) {
            super.onPostExecute(result);
            if (listener != null) {
                if (result > 0) {
                    listener.onDataDeleted(result);
                } else {
                    listener.onDataDeleteFail();
                }
            }
        }

        protected Integer deleteInBackground(DeleteParams... p) {
            if (params != null) {
                return delete(params.context, params.uri,params.selection,params.selectionArgs);
            }
            return 0;
        }
    }
}
