/*
 * Builds and runs CREATE TABLE and DROP TABLE statements through fluent calls on one object.
 * addColumn turns a Java type and a flag set into a column definition kept in mColumns. primary
 * and unique add table-level key and UNIQUE clauses, each with conflict text from Flags. create()
 * joins these into one CREATE TABLE IF NOT EXISTS statement and runs it in a transaction on the
 * dao's database. The fields are builder state that nothing resets, so the name and columns must
 * be set before create().
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryTable {

    private static final String TAG = "QueryTable";

    /**
     * Marker stored in mPrimaryKey when a column was declared PRIMARY KEY inline. While it is
     * there, primary() throws and create() writes no table-level key clause.
     */
    private static final String PRIMARY_KEY_SETTED = "primary_setted";

    protected SQLiteDao mDao;

    protected String mTableName;

    protected ArrayList<String> mColumns = new ArrayList<String>();

    protected String mPrimaryKey;

    protected ArrayList<String> mUniques = new ArrayList<String>();

    protected QueryTable(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryTable table(String tableName) {
        mTableName = tableName;
        return this;
    }

    public QueryTable addColumn(String name, Class type) throws Exception {
        return addColumn(name, type, 0);
    }

    /**
     * The fields bitmask is read only through Flags. Integer, long and boolean types, boxed or
     * primitive, map to INTEGER; float and double map to DOUBLE; String maps to VARCHAR. Any other
     * class, or auto-increment on a DOUBLE or VARCHAR column, throws before anything is stored.
     * Example: "id", long.class with the primary and auto-increment flags gives "id INTEGER
     * PRIMARY KEY  AUTOINCREMENT ".
     */
    public QueryTable addColumn(String name, Class type, int fields) throws Exception {
        StringBuilder sb = new StringBuilder(name);
        if (int.class.equals(type) || Integer.class.equals(type) || long.class.equals(type)
                || Long.class.equals(type) || boolean.class.equals(type) || Boolean.class.equals(type)) {
            sb.append(" INTEGER");
        } else if (Float.class.equals(type) || float.class.equals(type) || Double.class.equals(type)
                || double.class.equals(type)) {
            sb.append(" DOUBLE");
            if (Flags.containsPropAutoIncrement(fields)) {
                String err = "double column not support auto-increment";
                LogUtils.e(TAG, err);
                throw new Exception(err);
            }
        } else if (String.class.equals(type)) {
            sb.append(" VARCHAR");
            if (Flags.containsPropAutoIncrement(fields)) {
                String err = "string column not support auto-increment";
                LogUtils.e(TAG, err);
                throw new Exception(err);
            }
        } else {
            String err = "unknown type obj " + type;
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        // The modifiers are appended in this fixed order, so PRIMARY KEY always comes before
        // AUTOINCREMENT when both flags are set.
        if (Flags.containsPropNotNull(fields)) {
            sb.append(" NOT NULL ");
        }
        if (Flags.containsPropPrimary(fields)) {
            sb.append(" PRIMARY KEY ");
            mPrimaryKey = PRIMARY_KEY_SETTED;
        }
        if (Flags.containsPropAutoIncrement(fields)) {
            sb.append(" AUTOINCREMENT ");        //AUTOINCREMENT必须紧跟在primary key后面
        }
        mColumns.add(sb.toString());
        return this;
    }

    public QueryTable primary(String... names) throws Exception {
        return primary(names, 0);
    }

    /**
     * Names are joined by commas without quoting, e.g. {"a","b"} gives "PRIMARY KEY ( a,b )"
     * followed by whatever Flags.getConflictAction returns. The varargs form passes policy 0.
     */
    public QueryTable primary(String[] names, int onConflictPolicy) throws Exception {
        if (names == null || names.length < 1) {
            String err = "names is null or names.length < 1";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        if (TextUtils.equals(mPrimaryKey, PRIMARY_KEY_SETTED)) {
            String err = "duplicate set primary key";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PRIMARY KEY ").append("( ");
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            if (i < names.length - 1) {
                sb.append(",");
            }
        }
        sb.append(" )").append(Flags.getConflictAction(onConflictPolicy));
        mPrimaryKey = sb.toString();
        return this;
    }

    /**
     * Unlike primary(), a policy that Flags.isDefault accepts is rejected here. Each call adds its
     * own UNIQUE clause, so two calls give two constraints.
     */
    public QueryTable unique(String[] names, int onConflictPolicy) throws Exception {
        if (names == null || names.length < 1
                || Flags.isDefault(onConflictPolicy)) {
            String err = "names is null or names.length < 1 or action is default";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("UNIQUE ").append("( ");
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            if (i < names.length - 1) {
                sb.append(",");
            }
        }
        sb.append(" )").append(Flags.getConflictAction(onConflictPolicy));
        mUniques.add(sb.toString());
        return this;
    }

    /**
     * Throws before touching the database if the dao is missing or closed, the name is empty or no
     * column was added. Any failure inside is logged and rethrown wrapped, so a normal return is
     * always true.
     */
    public boolean create() throws Exception {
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
            String err = "table columns is empty";
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            //create table if not exists tableName(column1 column_type1, ...);
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (");
            for (int i = 0; i < mColumns.size(); i++) {
                sb.append(mColumns.get(i));
                if (i < mColumns.size() - 1) {
                    sb.append(",");
                }
            }
            // add primary key
            if (!TextUtils.isEmpty(mPrimaryKey)
                    && !TextUtils.equals(mPrimaryKey, PRIMARY_KEY_SETTED)) {
                sb.append(", ").append(mPrimaryKey).append(" ");
            } else if (mUniques.size() > 0) {
                sb.append(", ");
            }
            // add unique
            for (int i = 0; i < mUniques.size(); i++) {
                sb.append(mUniques.get(i));
                if (i < mUniques.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append(");");
            // The transaction opens only after the SQL text is complete, and it is marked
            // successful only if execSQL returns. The finally block ends it in either case.
            db.beginTransaction();
            db.execSQL(sb.toString());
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

    /**
     * Uses only the dao and the table name; columns and keys are ignored. Because of IF EXISTS, a
     * missing table is not an error.
     */
    public boolean drop() throws Exception {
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
            //drop table if is exists tableName;
            StringBuilder sb = new StringBuilder();
            sb.append("DROP TABLE IF EXISTS ").append(mTableName);
            db.beginTransaction();
            db.execSQL(sb.toString());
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
}
