/*
 * Collects a SQL string and its positional bind arguments, as text, for DbUtils.execQuery.
 */
package com.seldeno.sdk.db;

import java.util.ArrayList;

public class SqlInfo {
    private String sql;
    private String findalSql;
    private ArrayList<String> bindArgs = new ArrayList<String>();

    public void addBindArgs(Object... args) {
        if (args == null) return;
        findalSql = null;
        for (int i = 0; i < args.length; i++) {
            // Concatenation turns each value into text, so a null element becomes the string
            // "null", not SQL NULL. Arguments accumulate across calls.
            bindArgs.add("" + args[i]);
        }
    }

    public void setSql(String sql) {
        this.sql = sql;
        findalSql = null;
    }

    public String getSql() {
        return sql;
    }

    public String[] getBindArgs() {
        return bindArgs.toArray(new String[0]);
    }
}
