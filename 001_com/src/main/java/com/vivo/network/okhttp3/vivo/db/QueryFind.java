/*
 * Builds a SELECT statement step by step and runs it on the database held by an SQLiteDao. The
 * builder calls (table, columns, where followed by and/or/complex, orderBy, length) store SQL text
 * pieces and argument values in fields. cursor() joins those pieces into one statement, turns the
 * collected values into String arguments and runs rawQuery inside a transaction. The typed readers
 * and count() each run the query and copy results out. Nothing resets the builder state, so a
 * second read runs the same query again.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.sqlite.CursorWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QueryFind {

    private static final String TAG = "QueryFind";
    /**
     * Checked for null or closed before every query, and an exception is thrown in either case.
     */
    protected SQLiteDao mDao;

    protected String mTableName;
    protected String[] mColumns;

    /**
     * Stays null until where() is given a condition, then holds " WHERE " plus the condition text.
     * and(), or() and complex() append to it, so they need a prior where(); without one the append
     * throws a NullPointerException.
     */
    protected StringBuilder mWhereClauses;
    /**
     * Holds one value per added condition, in call order, so the values line up with the condition
     * text as it was appended.
     */
    protected ArrayList<Object> mWhereValues = new ArrayList<>();
    protected ArrayList<Class> mWhereValueTypes = new ArrayList<>();
    protected String mOrderBy;
    /**
     * Sets the most rows the readers copy out; the default leaves the number of rows unbounded.
     */
    protected int mMaxSize = Integer.MAX_VALUE;

    protected QueryFind(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryFind table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * May be set only once; a second call throws even when it passes the same columns. Every
     * reader except datas() uses only the first column of the result.
     */
    public QueryFind columns(String... columns) throws Exception {
        if (mColumns != null) {
            LogUtils.e(TAG, "duplicate set find columns");
            throw new Exception("duplicate set find columns");
        }
        mColumns = columns;
        return this;
    }

    /**
     * A null condition is ignored and leaves no clause. A second non-null call throws rather than
     * replacing the first. The value lists are cleared so that index 0 belongs to this condition.
     */
    public QueryFind where(final QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        if (mWhereClauses != null) {
            LogUtils.e(TAG, "duplicate set find where clause");
            throw new Exception("duplicate set find where clause");
        }
        mWhereClauses = new StringBuilder(" WHERE ");
        mWhereValues.clear();
        mWhereValueTypes.clear();
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    /**
     * Appends " and " plus the condition and adds its value at the next index; or() works the same
     * way with " or ".
     */
    public QueryFind and(final QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        mWhereClauses.append(" and ");
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    public QueryFind or(final QueryWhere where) throws Exception {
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
     * Adds no joining word, so the condition text must carry its own operator or grouping, or the
     * resulting SQL will not parse.
     */
    public QueryFind complex(final QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        mWhereClauses.append(where.toString());
        mWhereValues.add(where.getValue());
        mWhereValueTypes.add(where.getValueType());
        return this;
    }

    public QueryFind orderBy(String column, int method) throws Exception {
        return orderBy(new String[]{column}, new int[]{method});
    }

    /**
     * Rejects null arrays, arrays of unequal length, a second call, an empty column or a method
     * with no direction. For example, columns {"a","b"} produce " ORDER BY a X, b Y", where X and
     * Y are the direction texts that Flags.getOrderBy returns for each method.
     */
    public QueryFind orderBy(String[] columns, int[] methods) throws Exception {
        if (columns == null || methods == null || columns.length != methods.length) {
            LogUtils.e(TAG, "columns and methods length not equals");
            throw new Exception("columns and methods length not equals");
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            LogUtils.e(TAG, "duplicate set orderBy clause");
            throw new Exception("duplicate set orderBy clause");
        }
        StringBuilder sb = new StringBuilder(" ORDER BY ");
        for (int i = 0; i < columns.length; ++i) {
            String column = columns[i];
            int method = methods[i];
            if (TextUtils.isEmpty(column)) {
                LogUtils.e(TAG, "column is empty");
                throw new Exception("column is empty");
            }
            if (Flags.isDefault(method)) {
                LogUtils.e(TAG, "order by must asc or desc");
                throw new Exception("order by must asc or desc");
            }
            sb.append(column);
            sb.append(" ").append(Flags.getOrderBy(method));
            if (i < columns.length - 1) {
                sb.append(", ");
            }
        }
        mOrderBy = sb.toString();
        return this;
    }

    /**
     * A negative size keeps the current cap. A size of 0 makes every reader return an empty list.
     * With length(3) and ten matching rows, a reader returns three items.
     */
    public QueryFind length(int size) {
        mMaxSize = size < 0 ? mMaxSize : size;
        return this;
    }


    /**
     * Returns an open cursor that the caller must close; the readers do this with
     * try-with-resources. For example, table "t", columns "a","b", a where condition and an
     * orderBy produce "SELECT a,b FROM t WHERE … ORDER BY …".
     */
    private CursorWrapper cursor() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is closed");
            throw new Exception("db is closed");
        }
        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder sb = new StringBuilder();
        // A null or empty column array selects every column.
        if (mColumns == null || mColumns.length < 1) {
            sb.append("SELECT * FROM ");
        } else {
            sb.append("SELECT ");
            for (int i = 0; i < mColumns.length; i++) {
                sb.append(mColumns[i]);
                if (i < mColumns.length - 1) {
                    sb.append(",");
                }
            }
            sb.append(" FROM ");
        }
        sb.append(mTableName);
        if (!TextUtils.isEmpty(mWhereClauses)) {
            sb.append(mWhereClauses);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            sb.append(mOrderBy);
        }

        String executeSql = sb.toString();

        SQLiteDatabaseWrapper database = mDao.getDatabase();
        CursorWrapper cursor = null;
        // The transaction wraps only the rawQuery call. endTransaction runs in finally, so the
        // cursor is returned after the transaction has already ended.
        try {
            database.beginTransaction();
            String[] whereValues = null;
            // Arguments are sent only when a WHERE clause exists. Each value is passed as its
            // String.valueOf text, so an Integer 5 is sent as "5".
            if (!TextUtils.isEmpty(mWhereClauses)) {
                whereValues = new String[mWhereValues.size()];
                for (int i = 0; i < whereValues.length; ++i) {
                    whereValues[i] = String.valueOf(mWhereValues.get(i));
                }
            }
            cursor = database.rawQuery(executeSql, whereValues);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return cursor;
    }

    /**
     * Returns an empty list without querying when no columns are set. Otherwise it reads column 0
     * of each row as a long, up to mMaxSize rows. A null in that column aborts the whole read with
     * an exception, so no partial list is returned. Failures, including those already wrapped by
     * cursor(), are wrapped once more.
     */
    public List<Long> longs() throws Exception {
        LinkedList<Long> linkedList = new LinkedList<>();
        if (mColumns == null || mColumns.length < 1) {
            return linkedList;
        }
        try (CursorWrapper cursor = cursor()) {
            // The loop calls moveToNext before it checks the cap. With a cap of 2 and five rows,
            // it stops on the third row's check after copying two.
            for (int i = 0; cursor != null && cursor.moveToNext() && i < mMaxSize; ++i) {
                if (cursor.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                linkedList.add(cursor.getLong(0));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
        return linkedList;
    }

    /**
     * Works the same way as longs() but reads column 0 with getInt.
     */
    public List<Integer> ints() throws Exception {
        LinkedList<Integer> linkedList = new LinkedList<>();
        if (mColumns == null || mColumns.length < 1) {
            return linkedList;
        }
        try (CursorWrapper cursor = cursor()) {
            for (int i = 0; cursor != null && cursor.moveToNext() && i < mMaxSize; ++i) {
                if (cursor.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                linkedList.add(cursor.getInt(0));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
        return linkedList;
    }

    /**
     * Works the same way as longs() but reads column 0 with getDouble.
     */
    public List<Double> doubles() throws Exception {
        LinkedList<Double> linkedList = new LinkedList<>();
        if (mColumns == null || mColumns.length < 1) {
            return linkedList;
        }
        try (CursorWrapper cursor = cursor()) {
            for (int i = 0; cursor != null && cursor.moveToNext() && i < mMaxSize; ++i) {
                if (cursor.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                linkedList.add(cursor.getDouble(0));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
        return linkedList;
    }

    /**
     * Works the same way as longs() but reads column 0 with getFloat.
     */
    public List<Float> floats() throws Exception {
        LinkedList<Float> linkedList = new LinkedList<>();
        if (mColumns == null || mColumns.length < 1) {
            return linkedList;
        }
        try (CursorWrapper cursor = cursor()) {
            for (int i = 0; cursor != null && cursor.moveToNext() && i < mMaxSize; ++i) {
                if (cursor.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                linkedList.add(cursor.getFloat(0));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
        return linkedList;
    }

    /**
     * Works the same way as longs() but reads column 0 with getString.
     */
    public List<String> strings() throws Exception {
        LinkedList<String> linkedList = new LinkedList<>();
        if (mColumns == null || mColumns.length < 1) {
            return linkedList;
        }
        try (CursorWrapper cursor = cursor()) {
            for (int i = 0; cursor != null && cursor.moveToNext() && i < mMaxSize; ++i) {
                if (cursor.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                linkedList.add(cursor.getString(0));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
        return linkedList;
    }

    /**
     * Copies every column of each row into a RowData keyed by column name. When no columns were
     * set, it stores {"*"} in mColumns for good. Later calls to longs() and the other readers then
     * run SELECT * and read its first column, where before they returned an empty list.
     */
    public List<RowData> datas() throws Exception {
        LinkedList<RowData> linkedList = new LinkedList<>();
        if (mColumns == null || mColumns.length < 1) {
            mColumns = new String[]{"*"};
        }

        try (CursorWrapper cursor = cursor()) {
            for (int i = 0; cursor != null && cursor.moveToNext() && i < mMaxSize; ++i) {
                RowData rowData = new RowData();
                for (int j = 0; j < cursor.getColumnCount(); j++) {
                    String columnName = cursor.getColumnName(j);
                    // A null in any column of any row aborts the whole read.
                    if (cursor.isNull(j)) {
                        throw new Exception("find a column has null value");
                    }
                    // An integer is stored as Long, a float as Double and text as String. Any
                    // other type, such as a blob, is stored under its name with a null value.
                    int type = cursor.getType(j);
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            rowData.put(columnName, cursor.getLong(j));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            rowData.put(columnName, cursor.getDouble(j));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            rowData.put(columnName, cursor.getString(j));
                            break;
                        default:
                            rowData.put(columnName, null);
                            break;
                    }
                }
                linkedList.add(rowData);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
        return linkedList;
    }

    /**
     * Builds its own "SELECT count(*) FROM …" query with the same WHERE clause, arguments and
     * transaction handling as cursor(), and ignores mColumns and mMaxSize. Any ORDER BY text is
     * appended too. It returns the first column of the first row, or 0 when the query returns no
     * row.
     */
    public int count() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is closed");
            throw new Exception("db is closed");
        }
        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT count(*) FROM ");
        sb.append(mTableName);
        if (!TextUtils.isEmpty(mWhereClauses)) {
            sb.append(mWhereClauses);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            sb.append(mOrderBy);
        }

        String executeSql = sb.toString();

        SQLiteDatabaseWrapper database = mDao.getDatabase();
        CursorWrapper cursor = null;
        try {
            database.beginTransaction();
            String[] whereValues = null;
            if (!TextUtils.isEmpty(mWhereClauses)) {
                whereValues = new String[mWhereValues.size()];
                for (int i = 0; i < whereValues.length; ++i) {
                    whereValues[i] = String.valueOf(mWhereValues.get(i));
                }
            }
            cursor = database.rawQuery(executeSql, whereValues);
            database.setTransactionSuccessful();
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
            // The cursor is closed here because, unlike the readers, this method does not hand it
            // to a caller.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
