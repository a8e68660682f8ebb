/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from column definitions and an optional
 * table-level primary key, then runs it on the database held by a SQLiteDao. Callers chain
 * setTableName, addColumn calls and optionally setPrimaryKey, and finish with createTable, which
 * checks the collected state before any SQL runs. Both primary-key paths write the primaryKey
 * field, so their order matters. setPrimaryKey throws once a column has claimed the key. A later
 * addColumn with the primary-key flag replaces an earlier setPrimaryKey clause with the marker,
 * and that clause is then not emitted.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.sqlite.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.Flags;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;

public class QueryTable
{
    private static final String TAG = "QueryTable";

    protected SQLiteDao dao;
    protected String tableName;
    // Holds either the table-level PRIMARY KEY clause or the marker "primary_setted"
    // when a column already declared itself as primary key.
    protected String primaryKey;
    /**
     * Each entry is a complete column definition such as "name VARCHAR"; createTable joins them
     * with commas inside the parentheses.
     */
    protected ArrayList<String> columns = new ArrayList<>();
    /**
     * Raw clauses emitted after the columns and any table-level primary key; createTable writes
     * the separating ", " itself.
     */
    protected ArrayList<String> extraClauses = new ArrayList<>();

    protected QueryTable(SQLiteDao dao){
        this.dao = dao;
    }

    public QueryTable setTableName(String name){
        this.tableName = name;
        return this;
    }

    public QueryTable addColumn(String name, Class type) throws Exception {
        return addColumn(name, type, 0);
    }

    /**
     * The Java class picks the SQLite type: int, long and boolean forms become INTEGER, float and
     * double forms DOUBLE, String VARCHAR, and any other class throws. Auto-increment throws for
     * DOUBLE and VARCHAR, so only INTEGER columns get AUTOINCREMENT. Example: addColumn("id",
     * long.class, p), with p flagged not-null and primary key, yields "id INTEGER NOT NULL
     * PRIMARY KEY ".
     */
    public QueryTable addColumn(String name, Class type, @Flags.Property int property) throws Exception {
        StringBuilder sb = new StringBuilder(name);
        if(int.class.equals(type)
                || Integer.class.equals(type)
                || long.class.equals(type)
                || Long.class.equals(type)
                || boolean.class.equals(type)
                || Boolean.class.equals(type)){
            sb.append(" INTEGER");
        }else if(Float.class.equals(type)
                || float.class.equals(type)
                || Double.class.equals(type)
                || double.class.equals(type)){
            sb.append(" DOUBLE");
            if(ConflictFlags.isAutoIncrement(property)){
                String msg = "double column not support auto-increment";
                Logger.logMessage(TAG, msg);
                throw new Exception(msg);
            }
        }else if (String.class.equals(type)) {
            sb.append(" VARCHAR");
            if(ConflictFlags.isAutoIncrement(property)){
                String msg = "string column not support auto-increment";
                Logger.logMessage(TAG, msg);
                throw new Exception(msg);
            }
        } else {
            String msg = "unknown type obj " + type;
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        if(ConflictFlags.isNotNull(property)){
            sb.append(" NOT NULL ");
        }
        if(ConflictFlags.isPrimaryKey(property)){
            sb.append(" PRIMARY KEY ");
            // The marker records a column-level key, so setPrimaryKey then refuses and createTable
            // emits no table-level clause.
            primaryKey = "primary_setted";
        }
        if(ConflictFlags.isAutoIncrement(property)){
            sb.append(" AUTOINCREMENT ");
        }
        columns.add(sb.toString());
        return this;
    }

    public QueryTable setPrimaryKey(String... keys) throws Exception {
        setPrimaryKey(keys, 0);
        return this;
    }

    /**
     * Joins the names with commas and appends whatever ConflictFlags.conflictClause returns for
     * the action, so keys {"a","b"} give "PRIMARY KEY ( a,b )" plus that clause. A null or empty
     * array throws, as does a call after a column-level key.
     */
    public QueryTable setPrimaryKey(String[] keys, @Flags.ConflictAction int confilteAction) throws Exception {
        if(keys == null || keys.length < 1){
            String msg = "names is null or names.length < 1";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        if(TextUtils.equals(primaryKey, "primary_setted")){
            String msg = "duplicate set primary key";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PRIMARY KEY ( ");
        for(int i = 0; i < keys.length; ++i){
            sb.append(keys[i]);
            if(i < keys.length-1){
                sb.append(",");
            }
        }
        sb.append(" )");
        sb.append(ConflictFlags.conflictClause(confilteAction));
        primaryKey = sb.toString();
        return this;
    }

    /**
     * Needs an open dao, a non-empty table name and at least one column; each failed check throws
     * before SQL runs. Because of IF NOT EXISTS, a call for a table that already exists changes
     * nothing, even when the column list differs.
     */
    public boolean createTable() throws Exception {
        if(dao == null || dao.isClosed()){
            String msg = "db is null or closed";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        if(TextUtils.isEmpty(tableName)){
            String msg = "table name is empty";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        if(columns == null || columns.size() < 1){
            String msg = "table columns is empty";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        SQLiteDatabaseWrapper db = dao.getDatabase();

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
            for(int i = 0; i < columns.size(); ++i){
                sb.append(columns.get(i));
                if(i < columns.size()-1){
                    sb.append(",");
                }
            }
            // Example: columns "id INTEGER" and "name VARCHAR" with setPrimaryKey("id") give
            // "CREATE TABLE IF NOT EXISTS t (id INTEGER,name VARCHAR, PRIMARY KEY ( id )", then
            // the conflict clause, a space and ");".
            if(!TextUtils.isEmpty(primaryKey) && !TextUtils.equals(primaryKey, "primary_setted")) {
                sb.append(", ").append(primaryKey).append(" ");
            } else if(extraClauses.size() > 0) {
                sb.append(", ");
            }
            for(int i = 0; i < extraClauses.size(); ++i){
                sb.append(extraClauses.get(i));
                if(i < extraClauses.size()-1){
                    sb.append(",");
                }
            }
            sb.append(");");

            // If execSql throws, setTransactionSuccessful is skipped and the finally block ends
            // the still-open transaction.
            db.beginTransaction();
            db.execSql(sb.toString());
            db.setTransactionSuccessful();

            return true;
        }catch (Throwable e){
            Logger.logThrowable(TAG, e);
            throw new Exception(e);
        }finally {
            if(db != null && db.inTransaction()){
                db.endTransaction();
            }
        }
    }

}
