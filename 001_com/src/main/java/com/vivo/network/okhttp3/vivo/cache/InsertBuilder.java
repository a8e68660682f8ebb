/*
 * Collects column/value pairs for one table and writes them as a single-row INSERT. put records
 * each pair in two parallel lists and refuses a repeated column name. execute checks the database
 * and the list sizes, then runs executeInsert inside a transaction. executeInsert writes one ?
 * placeholder per value, picks a binding type from each value's runtime class, and binds the
 * values to a compiled statement.
 */
package com.vivo.network.okhttp3.vivo.cache;

import com.vivo.network.okhttp3.vivo.sqlite.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.sqlite.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;

public class InsertBuilder {
    protected SQLiteDao db;
    protected String tableName;
    /**
     * Parallel to values: index i in both lists describes the same column.
     */
    protected ArrayList<String> columnNames = new ArrayList();
    protected ArrayList<Object> values = new ArrayList();

    protected InsertBuilder(SQLiteDao db) {
        this.db = db;
    }

    public InsertBuilder setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public InsertBuilder put(String column, Object value) throws Exception {
        // List.contains compares with String.equals, so the check is case-sensitive and "id" and
        // "ID" count as two columns.
        if (this.columnNames.contains(column)) {
            String msg = "insert duplicate column " + column;
            Logger.error("QueryInsert", msg);
            throw new Exception(msg);
        } else {
            this.columnNames.add(column);
            this.values.add(value);
            return this;
        }
    }

    public boolean execute() throws Exception {
        if (this.db != null && !this.db.isClosed()) {
            // At least one column is required. put always adds a name and a value together,
            // so the two sizes stay equal.
            if (this.columnNames != null && this.values != null && this.columnNames.size() >= 1 && this.columnNames.size() == this.values.size()) {
                SQLiteDatabaseWrapper database = this.db.getDatabase();

                try {
                    // If executeInsert throws, setTransactionSuccessful is skipped and the
                    // transaction ends without being marked successful.
                    database.beginTransaction();
                    this.executeInsert();
                    database.setTransactionSuccessful();
                } catch (Throwable e) {
                    Logger.logException("QueryInsert", e);
                    throw new Exception(e);
                } finally {
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }

                }

                // Reached only on success; each failure is thrown, so false is never returned.
                return true;
            } else {
                String msg = "insert columns/values size not equals";
                Logger.error("QueryInsert", msg);
                throw new Exception(msg);
            }
        } else {
            String msg = "db is closed";
            Logger.error("QueryInsert", msg);
            throw new Exception(msg);
        }
    }

    protected boolean executeInsert() throws Exception {
        ArrayList<Class> types = new ArrayList();
        StringBuilder sqlBuilder = new StringBuilder();
        // Example: put("a",1).put("b","x") on table t builds "INSERT INTO t (a,b) VALUES (?,?)".
        sqlBuilder.append("INSERT INTO ").append(this.tableName).append(" ");
        sqlBuilder.append("(");

        int i;
        for(i = 0; i < this.columnNames.size(); ++i) {
            sqlBuilder.append(this.columnNames.get(i));
            if (i < this.columnNames.size() - 1) {
                sqlBuilder.append(",");
            }
        }

        sqlBuilder.append(")");
        sqlBuilder.append(" VALUES ");
        sqlBuilder.append("(");

        String msg;
        for(i = 0; i < this.values.size(); ++i) {
            sqlBuilder.append("?");
            if (i < this.values.size() - 1) {
                sqlBuilder.append(",");
            }

            Object tempO = this.values.get(i);
            // A null value is typed as String, the same as a real string, so types stays aligned
            // one-to-one with values.
            if (tempO != null && !String.class.isInstance(tempO)) {
                // The tests run in a fixed order: Integer, Float, Double, Long, Boolean. Any other
                // class, such as Short or byte[], throws "unknown type obj" and the whole insert
                // is aborted.
                if (!Integer.class.isInstance(tempO) && !Integer.TYPE.isInstance(tempO)) {
                    if (!Float.class.isInstance(tempO) && !Float.TYPE.isInstance(tempO)) {
                        if (!Double.class.isInstance(tempO) && !Double.TYPE.isInstance(tempO)) {
                            if (!Long.class.isInstance(tempO) && !Long.TYPE.isInstance(tempO)) {
                                if (!Boolean.class.isInstance(tempO) && !Boolean.TYPE.isInstance(tempO)) {
                                    msg = "unknown type obj " + tempO;
                                    Logger.error("QueryInsert", msg);
                                    throw new Exception(msg);
                                }

                                types.add(Boolean.class);
                            } else {
                                types.add(Long.class);
                            }
                        } else {
                            types.add(Double.class);
                        }
                    } else {
                        types.add(Float.class);
                    }
                } else {
                    types.add(Integer.class);
                }
            } else {
                types.add(String.class);
            }
        }

        sqlBuilder.append(")");
        SQLiteStatementWrapper stmt = null;

        SQLiteDatabaseWrapper database = this.db.getDatabase();

        boolean result;
        try {
            stmt = database.compileStatement(sqlBuilder.toString());
            // Values and types are bound by position, so their order must match the column order
            // built above.
            stmt.bindArgs(this.values, types);
            stmt.executeInsert();
            result = true;
        } finally {
            if (stmt != null) {
                // The statement is closed even if binding or the insert threw; such an exception
                // still reaches execute, which wraps it.
                stmt.close();
            }

        }

        return result;
    }
}
