/*
 * Builds and runs one SQLite DELETE statement for a single table through a fluent chain:
 * setTableName, an optional where followed by any number of and calls, then execute. where and and
 * each append one condition's text to a single clause. They also record that condition's value and
 * type in two parallel lists, which executeSql binds into the compiled statement. execute wraps
 * the statement in a transaction and turns each failure it catches into a logged Exception.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.sqlite.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.sqlite.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;

public class DeleteBuilder {
    /**
     * Supplies the closed check and the database wrapper; the builder neither opens nor closes it.
     */
    protected SQLiteDao db;
    protected String tableName;
    /**
     * Null until where runs; a non-null value is how a second where call is detected.
     */
    protected StringBuilder whereClause;
    /**
     * Parallel to whereTypes: entry i here is bound with the type at entry i there, in the order
     * the conditions were added.
     */
    protected ArrayList<Object> whereArgs = new ArrayList<Object>();
    protected ArrayList<Class> whereTypes = new ArrayList<Class>();

    protected DeleteBuilder(SQLiteDao db) {
        this.db = db;
    }

    public DeleteBuilder setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public DeleteBuilder where(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) {
            return this;
        } else {
            // A second where is refused with an exception instead of replacing the first
            // condition; extra conditions go through and.
            if (this.whereClause != null) {
                String msg = "where has setted, duplicate set make this operation ignore!";
                Logger.error("QueryDelete", msg);
                throw new Exception(msg);
            }

            this.whereClause = new StringBuilder(" WHERE ");
            this.whereArgs.clear();
            this.whereTypes.clear();
            this.whereClause.append(queryWhere.toString());
            this.whereArgs.add(queryWhere.getValue());
            this.whereTypes.add(queryWhere.getValueType());
            return this;
        }
    }

    public DeleteBuilder and(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) {
            return this;
        } else {
            // Expects where to have run first, because whereClause is created there.
            this.whereClause.append(" and ");
            this.whereClause.append(queryWhere.toString());
            this.whereArgs.add(queryWhere.getValue());
            this.whereTypes.add(queryWhere.getValueType());
            return this;
        }
    }

    public boolean execute() throws Exception {
        if (this.db != null && !this.db.isClosed()) {
            if (TextUtils.isEmpty(this.tableName)) {
                String msg = "table name is empty";
                Logger.error("QueryDelete", msg);
                throw new Exception(msg);
            } else {
                SQLiteDatabaseWrapper database = this.db.getDatabase();

                try {
                    // If executeSql throws, setTransactionSuccessful is skipped, so the
                    // transaction ends without being marked successful.
                    database.beginTransaction();
                    this.executeSql();
                    database.setTransactionSuccessful();
                } catch (Throwable e) {
                    Logger.logException("QueryDelete", e);
                    throw new Exception(e);
                } finally {
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }

                }

                // Success is the only way to reach here, and every failure surfaces as an
                // exception, so this method never returns false.
                return true;
            }
        } else {
            String msg = "db is null or closed";
            Logger.error("QueryDelete", msg);
            throw new Exception(msg);
        }
    }

    protected void executeSql() throws Exception {
        StringBuilder deleteBuilder = new StringBuilder();
        deleteBuilder.append("DELETE FROM ").append(this.tableName).append(" ");
        // Without a where call the statement is "DELETE FROM t ", which removes every row of the
        // table.
        if (!TextUtils.isEmpty(this.whereClause)) {
            deleteBuilder.append(this.whereClause);
        }

        SQLiteStatementWrapper statementDelete = null;

        SQLiteDatabaseWrapper database = this.db.getDatabase();

        try {
            statementDelete = database.compileStatement(deleteBuilder.toString());
            if (!TextUtils.isEmpty(this.whereClause)) {
                // Arguments are bound only when a WHERE clause exists; otherwise both lists are
                // empty.
                statementDelete.bindArgs(this.whereArgs, this.whereTypes);
            }

            statementDelete.executeUpdateDelete();
        } finally {
            // The statement is closed whether or not the update threw; it stays null if
            // compileStatement failed.
            if (statementDelete != null) {
                statementDelete.close();
            }

        }

    }
}
