/*
 * Collects delete, insert and update queries that share this dao's database, then runs them in the
 * order they were submitted. Each submit wraps the query in a Metadata whose execute() calls the
 * query's own execute() and logs any Exception instead of passing it on. So one failing query does
 * not stop the rest. executeAll() runs once; after it, every submit or executeAll throws. No
 * transaction is opened here, so each query runs as its own execute() does.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class QueryTransaction {

    private static final String TAG = "QueryTransaction";

    protected SQLiteDao mDao;

    protected CopyOnWriteArrayList<Metadata> mMetadatas;

    protected boolean mExecuted;


    private interface Metadata {
        void execute();
    }

    protected QueryTransaction(SQLiteDao dao) {
        mMetadatas = new CopyOnWriteArrayList<Metadata>();
        mDao = dao;
    }

    public QueryTransaction submit(final QueryDelete delete) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        // A query is accepted only if it reports the very same wrapper instance as this dao,
        // compared by reference, and that wrapper's isEmpty() is false.
        if (delete == null || delete.getDatabase().isEmpty()
                || delete.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }
        mMetadatas.add(new Metadata() {

            @Override
            public void execute() {
                try {
                    delete.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
        return this;
    }

    public QueryTransaction submit(final QueryInsert insert) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        if (insert == null || insert.getDatabase().isEmpty()
                || insert.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }
        mMetadatas.add(new Metadata() {

            @Override
            public void execute() {
                try {
                    insert.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
        return this;
    }

    public QueryTransaction submit(final QueryUpdate update) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        if (update == null || update.getDatabase().isEmpty()
                || update.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }
        mMetadatas.add(new Metadata() {

            @Override
            public void execute() {
                try {
                    update.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
        return this;
    }

    public void executeAll() throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        try {
            for (Metadata metadata : mMetadatas) {
                metadata.execute();
            }
        } finally {
            // Set in finally, so even an Error escaping a query marks the transaction as spent.
            mExecuted = true;
        }
    }

}
