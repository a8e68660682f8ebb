package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/**
 * Builds one parameterised DELETE; without a where clause every row of the table goes.
 */
public class QueryDelete {

    private static final String TAG = "QueryDelete";

    protected SQLiteDao mDao;

    protected String mTableName;

    protected StringBuilder mWhereClauses;

    protected ArrayList<Object> mWhereValues = new ArrayList<Object>();

    protected ArrayList<Class> mWhereValueTypes = new ArrayList<Class>();

    protected QueryDelete(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryDelete table(String tableName) {
        mTableName = tableName;
        return this;
    }

    public QueryDelete where(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        if (mWhereClauses != null) {
            String err = "duplicate set where clause";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        mWhereClauses = new StringBuilder(" WHERE ");
        return append("", where);
    }

    public QueryDelete and(QueryWhere where) throws Exception {
        return append(" and ", where);
    }

    public QueryDelete or(QueryWhere where) throws Exception {
        return append(" or ", where);
    }

    private QueryDelete append(String joiner, QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        mWhereClauses.append(joiner).append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    public boolean delete() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            String err = "db is null or closed";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        if (TextUtils.isEmpty(mTableName)) {
            String err = "table name is empty";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            db.beginTransaction();
            execute();
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return true;
    }

    protected SQLiteDatabaseWrapper getDatabase() {
        if (mDao != null) {
            return mDao.getDatabase();
        }
        return null;
    }

    protected void execute() throws Exception {
        StringBuilder sb = new StringBuilder("DELETE FROM ").append(mTableName);
        boolean hasWhere = !TextUtils.isEmpty(mWhereClauses);
        if (hasWhere) {
            sb.append(mWhereClauses);
        }
        SQLiteStatementWrapper stmt = null;
        try {
            stmt = mDao.getDatabase().compileStatement(sb.toString());
            if (hasWhere) {
                stmt.bindValues(mWhereValues, mWhereValueTypes);
            }
            stmt.executeUpdateDelete();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
