/*
 * Builds and runs one parameterised SQL UPDATE. set() records each column with its value and a
 * type tag. where() and the and/or/complex calls append QueryWhere conditions to mWhereClauses and
 * queue one bound value for each condition. update() checks state, opens a transaction and calls
 * execute(). execute() assembles the SQL and binds the column values before the condition values,
 * matching the order of the placeholders. QueryTransaction calls execute() directly, which skips
 * update()'s checks and transaction.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryUpdate {

    private static final String TAG = "QueryUpdate";

    protected SQLiteDao mDao;

    protected String mTableName;

    protected ArrayList<String> mColumns = new ArrayList<String>();

    protected ArrayList<Object> mColumnValues = new ArrayList<Object>();

    protected ArrayList<Class> mColumnValueTypes = new ArrayList<Class>();

    /**
     * Null until where() is called; and(), or() and complex() append to it, so where() must come
     * first in a chain.
     */
    protected StringBuilder mWhereClauses;

    protected ArrayList<Object> mWhereValues = new ArrayList<Object>();

    protected ArrayList<Class> mWhereValueTypes = new ArrayList<Class>();

    protected QueryUpdate(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryUpdate table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * A null condition is ignored, but a second non-null where() throws. Example:
     * where(QueryWhere.eq("id", 7)) stores " WHERE id=? " with value 7 tagged Integer.
     */
    public QueryUpdate where(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        if (mWhereClauses != null) {
            String err = "duplicate set where clause";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        mWhereClauses = new StringBuilder(" WHERE ");
        mWhereValues.clear();
        mWhereValueTypes.clear();
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    public QueryUpdate and(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        // Each joiner adds exactly one value and one type, keeping both lists aligned with the "?"
        // marks in the clause.
        mWhereClauses.append(" and ");
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    public QueryUpdate or(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        mWhereClauses.append(" or ");
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    /**
     * Appends the condition without an " and " or " or " joiner, so any connective has to come
     * from the condition's own prefix.
     */
    public QueryUpdate complex(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    /**
     * An empty or null column name is skipped silently. A null value is tagged String. Integer is
     * tested before Long, so each boxed value keeps its own tag. Any other type, such as Short,
     * throws.
     */
    public QueryUpdate set(String column, Object columnValue) throws Exception {
        if (TextUtils.isEmpty(column)) {
            return this;
        }
        mColumns.add(column);
        mColumnValues.add(columnValue);
        if (columnValue == null || String.class.isInstance(columnValue)) {
            mColumnValueTypes.add(String.class);
        } else if (Integer.class.isInstance(columnValue) || int.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Integer.class);
        } else if (Float.class.isInstance(columnValue) || float.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Float.class);
        } else if (Double.class.isInstance(columnValue) || double.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Double.class);
        } else if (Long.class.isInstance(columnValue) || long.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Long.class);
        } else if (Boolean.class.isInstance(columnValue) || boolean.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Boolean.class);
        } else {
            String err = "unknown type obj " + columnValue;
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        return this;
    }

    /**
     * Unlike execute(), this checks the dao, the table name and that set() was called. It then
     * wraps the update in a transaction, logging and rethrowing errors wrapped, so it returns true
     * or throws.
     */
    public boolean update() throws Exception {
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
        if (mColumns == null || mColumns.size() < 1) {
            String err = "set is empty";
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
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ").append(mTableName);
        sb.append(" SET ");
        // Example: set("name","x"), set("age",3), where(eq("id",7)) and and(eq("k",1)) build
        // "UPDATE t SET name = ?,age = ? WHERE id=?  and k=? ", bound to ["x", 3, 7, 1].
        for (int i = 0; i < mColumns.size(); i++) {
            sb.append(mColumns.get(i)).append(" = ?");
            if (i < mColumns.size() - 1) {
                sb.append(",");
            }
        }
        if (!TextUtils.isEmpty(mWhereClauses)) {
            sb.append(mWhereClauses);
        }
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        SQLiteStatementWrapper stmt = null;
        try {
            ArrayList<Object> values = new ArrayList<Object>();
            ArrayList<Class> valuesType = new ArrayList<Class>();
            values.addAll(mColumnValues);
            // Condition values are added only when a clause exists, so the number of bound values
            // equals the number of "?" marks.
            if (!TextUtils.isEmpty(mWhereClauses)) {
                values.addAll(mWhereValues);
            }
            valuesType.addAll(mColumnValueTypes);
            if (!TextUtils.isEmpty(mWhereClauses)) {
                valuesType.addAll(mWhereValueTypes);
            }
            stmt = db.compileStatement(sb.toString());
            stmt.bindValues(values, valuesType);
            stmt.executeUpdateDelete();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

}
