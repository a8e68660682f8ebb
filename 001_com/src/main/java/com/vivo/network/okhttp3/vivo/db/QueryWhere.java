/*
 * Describes one WHERE condition: a column, a comparison symbol that already ends in the "?"
 * placeholder, one value, and optional prefix and suffix text. The static factories fix the
 * symbol. toString() renders the text that QueryUpdate appends, and getValue() and getValueType()
 * supply what gets bound to that placeholder.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

public class QueryWhere {

    private static final String TAG = "QueryWhere";

    protected String mColumn;

    protected String mSymbol;

    protected Object mValue;

    protected String mPrefix;

    protected String mSuffix;

    protected QueryWhere() {
    }

    public QueryWhere column(String column) {
        mColumn = column;
        return this;
    }

    public String getColumn() {
        return mColumn;
    }

    public QueryWhere value(Object value) {
        mValue = value;
        return this;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * The tests run in order: null or String gives String, then Integer, Float, Double, Long and
     * Boolean. Any other value, such as a Short, is logged and throws.
     */
    public Class getValueType() throws Exception {
        if (mValue == null || String.class.isInstance(mValue)) {
            return String.class;
        } else if (Integer.class.isInstance(mValue) || int.class.isInstance(mValue)) {
            return Integer.class;
        } else if (Float.class.isInstance(mValue) || float.class.isInstance(mValue)) {
            return Float.class;
        } else if (Double.class.isInstance(mValue) || double.class.isInstance(mValue)) {
            return Double.class;
        } else if (Long.class.isInstance(mValue) || long.class.isInstance(mValue)) {
            return Long.class;
        } else if (Boolean.class.isInstance(mValue) || boolean.class.isInstance(mValue)) {
            return Boolean.class;
        }
        String err = "unknown type obj " + mValue;
        LogUtils.e(TAG, err);
        throw new Exception(err);
    }

    protected QueryWhere symbol(String symbol) {
        mSymbol = symbol;
        return this;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public QueryWhere prefix(String prefix) {
        mPrefix = prefix;
        return this;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public QueryWhere suffix(String suffix) {
        mSuffix = suffix;
        return this;
    }

    public String getSuffix() {
        return mSuffix;
    }

    /**
     * Each factory puts the placeholder in the symbol, e.g. eq("id", 7) renders as "id=? " and
     * no_eq("id", 7) as "id!=? ".
     */
    public static QueryWhere eq(String column, Object columnValue) {
        return new QueryWhere().column(column).value(columnValue).symbol("=?");
    }

    public static QueryWhere le(String column, Object columnValue) {
        return new QueryWhere().column(column).value(columnValue).symbol("<?");
    }

    public static QueryWhere le_eq(String column, Object columnValue) {
        return new QueryWhere().column(column).value(columnValue).symbol("<=?");
    }

    public static QueryWhere mo(String column, Object columnValue) {
        return new QueryWhere().column(column).value(columnValue).symbol(">?");
    }

    public static QueryWhere mo_eq(String column, Object columnValue) {
        return new QueryWhere().column(column).value(columnValue).symbol(">=?");
    }

    public static QueryWhere no_eq(String column, Object columnValue) {
        return new QueryWhere().column(column).value(columnValue).symbol("!=?");
    }

    /**
     * Returns a condition with no column, value or symbol. symbol() is protected, so only code in
     * this package can give it one.
     */
    public static QueryWhere sp() {
        return new QueryWhere();
    }

    @Override
    public String toString() {
        // Builds an optional " " plus prefix, then column, symbol, optional suffix and a trailing
        // space. Example: eq("id", 7).prefix("(").suffix(")") gives " (id=?) ".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mPrefix)) {
            sb.append(" ").append(mPrefix);
        }
        sb.append(mColumn).append(mSymbol);
        if (!TextUtils.isEmpty(mSuffix)) {
            sb.append(mSuffix);
        }
        sb.append(" ");
        return sb.toString();
    }
}
