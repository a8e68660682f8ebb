/*
 * Builds and runs a single-row INSERT on the database held by an SQLiteDao. Column names and
 * values are kept in two parallel lists, filled either one pair at a time with column() or all at
 * once with insert(String[], Object[]). insert() checks the database and list sizes, opens a
 * transaction and calls execute(). execute() writes the SQL with one placeholder per value, picks
 * a bind type for each value and runs the compiled statement.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QueryInsert {

    private static final String TAG = "QueryInsert";
    protected SQLiteDao mDao;
    protected String mTableName;
    /**
     * Index i in mColumns names the column for the value at index i in mValues.
     */
    protected ArrayList<String> mColumns = new ArrayList<>();
    protected ArrayList<Object> mValues = new ArrayList<>();

    protected QueryInsert(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryInsert table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * A duplicate name (compared with equals) throws before either list changes, so the two lists
     * stay the same length.
     */
    public QueryInsert column(String column, Object obj) throws Exception {
        if (mColumns.contains(column)) {
            String msg = "insert duplicate column " + column;
            LogUtils.e(TAG, msg);
            throw new Exception(msg);
        }
        mColumns.add(column);
        mValues.add(obj);
        return this;
    }

    /**
     * Replaces any pairs added earlier with column(). Empty arrays or arrays of unequal length
     * pass this check but are rejected by insert(). The boolean that insert() returns is dropped.
     */
    public void insert(String[] columns, Object[] values) throws Exception {
        if (columns == null || values == null) {
            LogUtils.e(TAG, "insert columns/values is empty");
            throw new Exception("insert columns/values is empty");
        }

        mColumns.clear();
        Collections.addAll(mColumns, columns);
        mValues.clear();
        Collections.addAll(mValues, values);
        insert();
    }

    /**
     * Needs at least one column and as many values as columns. Any failure in execute(), such as
     * an unsupported value type, is rethrown wrapped, and the transaction then ends without being
     * marked successful. The method returns only true; failure is reported by exception.
     */
    public boolean insert() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is closed");
            throw new Exception("db is closed");
        }

        if (mColumns == null || mValues == null
                || mColumns.size() < 1
                || mColumns.size() != mValues.size()) {
            LogUtils.e(TAG, "insert columns/values size not equals");
            throw new Exception("insert columns/values size not equals");
        }

        SQLiteDatabaseWrapper database = mDao.getDatabase();
        try {
            database.beginTransaction();
            execute();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return true;
    }

    /**
     * Returns null when no dao is set.
     */
    protected SQLiteDatabaseWrapper getDatabase() {
        return mDao != null ? mDao.getDatabase() : null;
    }

    /**
     * For example, table "t" with a=1 and b="x" produces "INSERT INTO t (a,b) VALUES (?,?)" with
     * bind types [Integer, String].
     */
    protected boolean execute() throws Exception {
        ArrayList<Class> objectTypes = new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ").append(mTableName).append(" ")
                .append("(");
        for (int i = 0; i < mColumns.size(); i++) {
            sb.append(mColumns.get(i));
            if (i < mColumns.size() - 1) {
                sb.append(",");
            }
        }
        sb.append(")");

        sb.append(" VALUES ").append("(");
        for (int i = 0; i < mValues.size(); ++i) {
            sb.append("?");
            if (i < mValues.size() - 1) {
                sb.append(",");
            }
            Object obj = mValues.get(i);
            // The type checks run in order: null and String map to String.class, then Integer,
            // Float, Double, Long and Boolean. Any other type, such as byte[] or Short, throws
            // before a statement is compiled.
            if (obj == null || String.class.isInstance(obj)) {
                objectTypes.add(String.class);
            } else if (Integer.class.isInstance(obj) || int.class.isInstance(obj)) {
                objectTypes.add(Integer.class);
            } else if (Float.class.isInstance(obj) || float.class.isInstance(obj)) {
                objectTypes.add(Float.class);
            } else if (Double.class.isInstance(obj) || double.class.isInstance(obj)) {
                objectTypes.add(Double.class);
            } else if (Long.class.isInstance(obj) || long.class.isInstance(obj)) {
                objectTypes.add(Long.class);
            } else if (Boolean.class.isInstance(obj) || boolean.class.isInstance(obj)) {
                objectTypes.add(Boolean.class);
            } else {
                String msg = "unknown type obj " + obj;
                LogUtils.e(TAG, msg);
                throw new Exception(msg);
            }
        }
        sb.append(")");

        SQLiteStatementWrapper stat = null;
        SQLiteDatabaseWrapper database = mDao.getDatabase();
        try {
            stat = database.compileStatement(sb.toString());
            stat.bindValues(mValues, objectTypes);
            stat.executeInsert();
        } finally {
            if (stat != null) {
                stat.close();
            }
        }
        return true;
    }
}
