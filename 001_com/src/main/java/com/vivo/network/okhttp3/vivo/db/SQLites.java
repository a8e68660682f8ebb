package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.cache.ThreadUtils2;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One open database per name, handing out the query builders bound to it.
 */
public class SQLites {

    private static final String TAG = "SQLites";

    private static final Map<String, SQLites> INSTANCES = new HashMap<>();

    /**
     * Names a database and its version, and lays its tables each time it is opened.
     */
    public interface Config {
        String getDbName();

        int getVersion();

        void onOpen(SQLites sqlites) throws Exception;
    }

    private final SQLiteDao mDao;

    protected SQLites(SQLiteDao dao) {
        mDao = dao;
    }

    public static SQLites get(Config config, Context context) {
        synchronized (INSTANCES) {
            SQLites sqlites = INSTANCES.get(config.getDbName());
            if (sqlites == null || sqlites.mDao.isClosed()) {
                sqlites = new SQLites(new SQLiteDao(config, context));
                try {
                    config.onOpen(sqlites);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
                INSTANCES.put(config.getDbName(), sqlites);
            }
            return sqlites;
        }
    }

    /**
     * Opens on the SDK's worker thread and answers there.
     */
    public static void getAsync(final Config config, final Context context, final ValueCallback<SQLites> callback) {
        ThreadUtils2.post(ThreadUtils2.newNamedRunnable(TAG, new Runnable() {
            @Override
            public void run() {
                SQLites sqlites = get(config, context);
                if (callback != null) {
                    callback.onReceiveValue(sqlites);
                }
            }
        }));
    }

    public SQLiteDao getDao() {
        return mDao;
    }

    private void check(String tableName) throws Exception {
        String err = mDao.isClosed() ? "SQLites is closed" : TextUtils.isEmpty(tableName) ? "table name is empty" : null;
        if (err != null) {
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
    }

    public QueryTable table(String tableName) throws Exception {
        check(tableName);
        return new QueryTable(mDao).table(tableName);
    }

    public QueryInsert insert(String tableName) throws Exception {
        check(tableName);
        return new QueryInsert(mDao).table(tableName);
    }

    public QueryDelete delete(String tableName) throws Exception {
        check(tableName);
        return new QueryDelete(mDao).table(tableName);
    }

    public QueryFind find(String tableName) throws Exception {
        check(tableName);
        return new QueryFind(mDao).table(tableName);
    }
}
