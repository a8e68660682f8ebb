/*
 * Builds and runs a parameterised UPDATE on the database of a SQLiteDao. put collects column
 * names, values and value classes in parallel lists. where starts a WHERE clause from one
 * QueryWhere, and and appends further conditions, each adding its value and class to two more
 * lists. update checks the dao, the table name and that a column was set, opens a transaction and
 * calls execute. execute renders the SQL and binds the set values first, then the condition
 * values, matching the order of the ? placeholders.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.sqlite.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.sqlite.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;

public class QueryUpdate
{
    private static final String TAG = "QueryUpdate";

    protected SQLiteDao dao;
    protected String tableName;
    /**
     * Index i of setClauses, setValues and valueTypes describes the same column, and execute binds
     * them by position.
     */
    protected ArrayList<String> setClauses = new ArrayList<>();
    protected ArrayList<Object> setValues = new ArrayList<>();
    protected ArrayList<Class> valueTypes = new ArrayList<>();
    /**
     * Null until where is called; and appends to it, so and must follow where.
     */
    protected StringBuilder whereClause;
    protected ArrayList<Object> whereValues = new ArrayList<>();
    protected ArrayList<Class> whereTypes = new ArrayList<>();

    protected QueryUpdate(SQLiteDao dataBase){
        this.dao = dataBase;
    }

    public QueryUpdate setTableName(String tableName){
        this.tableName = tableName;
        return this;
    }

    /**
     * A null condition is ignored; a second non-null where throws, so each instance has at most
     * one WHERE clause.
     */
    public QueryUpdate where(QueryWhere where) throws Exception {
        if(where == null){
            return this;
        }
        if(whereClause != null){
            String msg = "duplicate set where clause";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        whereClause = new StringBuilder(" WHERE ");
        whereValues.clear();
        whereTypes.clear();
        whereClause.append(where.toString());
        whereValues.add(where.getValue());
        whereTypes.add(where.getValueType());
        return this;
    }

    /**
     * Joins the condition with " and " and appends its value and class after the earlier ones.
     */
    public QueryUpdate and(QueryWhere where) throws Exception {
        if(where == null){
            return this;
        }
        whereClause.append(" and ");
        whereClause.append(where.toString());
        whereValues.add(where.getValue());
        whereTypes.add(where.getValueType());
        return this;
    }

    /**
     * A null or empty key is skipped. The value's class picks the binding type: null counts as
     * String, and a class outside String, Integer, Float, Double, Long and Boolean throws.
     */
    public QueryUpdate put(String key, Object value) throws Exception {
        if(TextUtils.isEmpty(key)){
            return this;
        }

        setClauses.add(key);
        setValues.add(value);

        if(value == null
                || String.class.isInstance(value)){
            valueTypes.add(String.class);
        }else if(Integer.class.isInstance(value)
                || int.class.isInstance(value)){
            valueTypes.add(Integer.class);
        }else if(Float.class.isInstance(value)
                || float.class.isInstance(value)){
            valueTypes.add(Float.class);
        }else if(Double.class.isInstance(value)
                || double.class.isInstance(value)){
            valueTypes.add(Double.class);
        }else if(Long.class.isInstance(value)
                || long.class.isInstance(value)){
            valueTypes.add(Long.class);
        }else if(Boolean.class.isInstance(value)
                || boolean.class.isInstance(value)){
            valueTypes.add(Boolean.class);
        }else{
            String msg = "unknown type obj " +  value;
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        return this;
    }

    /**
     * A failure in execute is logged and rethrown as Exception, and the transaction is ended
     * without setTransactionSuccessful.
     */
    public boolean update() throws Exception {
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
        if(setClauses == null || setClauses.size() < 1){
            String msg = "set is empty";
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        SQLiteDatabaseWrapper db = dao.getDatabase();

        try {
            db.beginTransaction();
            execute();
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

    /**
     * Example: put("a", 1), put("b", "x"), where(equalTo("id", 5)), and(equalTo("k", null)) on
     * table t give "UPDATE t SET a = ?,b = ? WHERE id=?  and k=? " with arguments [1, "x", 5,
     * null] and types [Integer, String, Integer, String].
     */
    protected void execute() throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ").append(tableName).append(" SET ");
        for(int i = 0; i < setClauses.size(); ++i){
            sb.append(setClauses.get(i));
            sb.append(" = ?");
            if(i < setClauses.size()-1){
                sb.append(",");
            }
        }
        if(!TextUtils.isEmpty(whereClause)){
            sb.append(whereClause);
        }

        SQLiteDatabaseWrapper db = dao.getDatabase();
        SQLiteStatementWrapper statement = null;
        try {
            // Set values come first because the SET placeholders precede the WHERE placeholders in
            // the statement text.
            ArrayList<Object> argList = new ArrayList<>();
            ArrayList<Class> typeList = new ArrayList<>();
            argList.addAll(setValues);
            if(!TextUtils.isEmpty(whereClause)){
                argList.addAll(whereValues);
            }
            typeList.addAll(valueTypes);
            if(!TextUtils.isEmpty(whereClause)){
                typeList.addAll(whereTypes);
            }
            statement = db.compileStatement(sb.toString());
            statement.bindArgs(argList, typeList);

            statement.executeUpdateDelete();
        }finally {
            // Closing in finally releases the compiled statement even when binding or execution
            // throws.
            if(statement != null){
                statement.close();
            }
        }
    }
}
