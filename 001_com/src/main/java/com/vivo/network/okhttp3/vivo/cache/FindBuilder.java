/*
 * Builds SELECT queries over one table and reads the rows into RowData maps, or counts the
 * matching rows. query calls runQuery, which builds "SELECT cols FROM table" plus any where and
 * order text held in the fields. runQuery runs that SQL inside a transaction and returns the
 * cursor. query then copies each row column by column, stops after limit rows, and closes the
 * cursor. count builds its own "SELECT count(*)" statement and, unlike runQuery, passes the where
 * values as string arguments.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.sqlite.CursorWrapper;
import com.vivo.network.okhttp3.vivo.sqlite.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FindBuilder {
    protected SQLiteDao db;
    protected String tableName;
    /**
     * Appended as it stands right after the table name, so it must carry its own leading space and
     * WHERE keyword.
     */
    protected StringBuilder whereClause;
    /**
     * Only count uses these values, turning each into a string; runQuery passes no selection
     * arguments.
     */
    protected ArrayList<Object> whereArgs = new ArrayList();
    protected ArrayList<Class> argTypes = new ArrayList();
    /**
     * Appended as it stands after the WHERE text, in both query and count.
     */
    protected String orderClause;
    protected String[] columns;
    /**
     * Limits how many rows query copies, applied while reading the cursor rather than in the SQL;
     * Integer.MAX_VALUE in practice means no limit.
     */
    protected int limit = Integer.MAX_VALUE;

    protected FindBuilder(SQLiteDao db) {
        this.db = db;
    }

    public FindBuilder setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    private CursorWrapper runQuery() throws Exception {
        String msg;
        if (this.db != null && !this.db.isClosed()) {
            if (TextUtils.isEmpty(this.tableName)) {
                msg = "table name is empty";
                Logger.error("QueryFind", msg);
                throw new Exception(msg);
            } else {
                StringBuilder sqlBuilder = new StringBuilder();
                // Example: columns {"id","url"} gives "SELECT id,url FROM "; a null or empty array
                // falls back to "SELECT * FROM ".
                if (this.columns != null && this.columns.length >= 1) {
                    sqlBuilder.append("SELECT ");

                    for(int i = 0; i < this.columns.length; ++i) {
                        sqlBuilder.append(this.columns[i]);
                        if (i < this.columns.length - 1) {
                            sqlBuilder.append(",");
                        }
                    }

                    sqlBuilder.append(" FROM ");
                } else {
                    sqlBuilder.append("SELECT * FROM ");
                }

                sqlBuilder.append(this.tableName);
                if (!TextUtils.isEmpty(this.whereClause)) {
                    sqlBuilder.append(this.whereClause);
                }

                if (!TextUtils.isEmpty(this.orderClause)) {
                    sqlBuilder.append(this.orderClause);
                }

                String sql = sqlBuilder.toString();
                SQLiteDatabaseWrapper database = this.db.getDatabase();

                CursorWrapper cursor;
                try {
                    // The read runs inside a transaction, and the cursor is returned after that
                    // transaction has ended.
                    database.beginTransaction();
                    cursor = database.rawQuery(sql, (String[])null);
                    database.setTransactionSuccessful();
                } catch (Throwable e) {
                    Logger.logException("QueryFind", e);
                    throw new Exception(e);
                } finally {
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }

                }

                return cursor;
            }
        } else {
            msg = "db is closed";
            Logger.error("QueryFind", msg);
            throw new Exception(msg);
        }
    }

    public List<RowData> query() throws Exception {
        List<RowData> dataList = new LinkedList();
        // A missing column list becomes {"*"}, which builds the same SQL as the SELECT * fallback
        // in runQuery.
        if (this.columns == null || this.columns.length < 1) {
            this.columns = new String[]{"*"};
        }

        try {
            CursorWrapper cursor = this.runQuery();
            Throwable primaryError = null;

            try {
                int index = 0;

                // moveToNext is checked before index < limit. With limit 2 and 5 rows, the cursor
                // moves a third time, then 2 < 2 fails, so two rows are added.
                while(cursor != null && cursor.moveToNext() && index < this.limit) {
                    ++index;
                    RowData rowData = new RowData();

                    for(int i = 0; i < cursor.getColumnCount(); ++i) {
                        String columnName = cursor.getColumnName(i);
                        // Any NULL column aborts the whole query with an exception instead of
                        // skipping the row or storing null.
                        if (cursor.isNull(i)) {
                            throw new Exception("find a column has null value");
                        }

                        // Integer columns are stored as Long, float columns as Double and text as
                        // String; any other type code is stored as a null value.
                        switch(cursor.getType(i)) {
                            case 1:
                                rowData.put(columnName, Long.valueOf(cursor.getLong(i)));
                                break;
                            case 2:
                                rowData.put(columnName, Double.valueOf(cursor.getDouble(i)));
                                break;
                            case 3:
                                rowData.put(columnName, (Object)cursor.getString(i));
                                break;
                            default:
                                rowData.put(columnName, (Object)null);
                        }
                    }

                    dataList.add(rowData);
                }
            } catch (Throwable e) {
                // Keeps the first failure so that an error from closing the cursor is attached to
                // it as suppressed instead of replacing it.
                primaryError = e;
                throw e;
            } finally {
                if (cursor != null) {
                    if (primaryError != null) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        cursor.close();
                    }
                }

            }
        } catch (Throwable e) {
            // Every failure, including the NULL-column check, is logged and wrapped, so callers
            // get an Exception with the real cause inside.
            Logger.logException("QueryFind", e);
            throw new Exception(e);
        }

        // Empty, not null, when the table has no matching rows.
        return dataList;
    }

    /**
     * Returns the value of the first column of the first row from "SELECT count(*)", or 0 if the
     * cursor has no row.
     */
    public int count() throws Exception {
        String msg;
        if (this.db != null && !this.db.isClosed()) {
            if (TextUtils.isEmpty(this.tableName)) {
                msg = "table name is empty";
                Logger.error("QueryFind", msg);
                throw new Exception(msg);
            } else {
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("SELECT count(*) FROM ");
                sqlBuilder.append(this.tableName);
                if (!TextUtils.isEmpty(this.whereClause)) {
                    sqlBuilder.append(this.whereClause);
                }

                if (!TextUtils.isEmpty(this.orderClause)) {
                    sqlBuilder.append(this.orderClause);
                }

                String sql = sqlBuilder.toString();
                SQLiteDatabaseWrapper database = this.db.getDatabase();
                CursorWrapper cursor = null;

                try {
                    database.beginTransaction();
                    String[] tempArgs = null;
                    if (!TextUtils.isEmpty(this.whereClause)) {
                        // Each where value becomes a string through String.valueOf and is bound by
                        // position; for example, a Long 42 is sent as "42".
                        tempArgs = new String[this.whereArgs.size()];

                        for(int i = 0; i < tempArgs.length; ++i) {
                            tempArgs[i] = String.valueOf(this.whereArgs.get(i));
                        }
                    }

                    cursor = database.rawQuery(sql, tempArgs);
                    database.setTransactionSuccessful();
                    if (!cursor.moveToNext()) {
                        return 0;
                    }

                    int rteSql = cursor.getInt(0);
                    return rteSql;
                } catch (Throwable e) {
                    Logger.logException("QueryFind", e);
                    throw new Exception(e);
                } finally {
                    // The transaction is ended and the cursor closed here, after the return value
                    // is computed but before it reaches the caller.
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                }
            }
        } else {
            msg = "db is closed";
            Logger.error("QueryFind", msg);
            throw new Exception(msg);
        }
    }
}
