package com.vivo.network.okhttp3.vivo.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The bit flags of the network library's SQLite helpers: column properties (primary key 1,
 * auto-increment 16, not null 256), conflict actions (replace 1, ignore 16, fail 256, abort 4096)
 * and sort orders (ascending 1, descending 16); 0 is the default of each.
 */
public final class Flags {

    public static final int DEFAULT = 0;

    public static final int PROP_PRIMARY = 1;
    public static final int PROP_AUTOINCREMENT = 16;
    public static final int PROP_NOT_NULL = 256;

    public static final int CONFLICT_REPLACE = 1;
    public static final int CONFLICT_IGNORE = 16;
    public static final int CONFLICT_FAIL = 256;
    public static final int CONFLICT_ABORT = 4096;

    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = 16;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Property {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConflictAction {
    }

    private Flags() {}

    public static boolean isDefault(int flag) {
        return flag == DEFAULT;
    }

    public static boolean containsPropPrimary(int property) {
        return (property & PROP_PRIMARY) == PROP_PRIMARY;
    }

    public static boolean containsPropAutoIncrement(int property) {
        return (property & PROP_AUTOINCREMENT) == PROP_AUTOINCREMENT;
    }

    public static boolean containsPropNotNull(int property) {
        return (property & PROP_NOT_NULL) == PROP_NOT_NULL;
    }

    public static String getConflictAction(int action) {
        return com.vivo.network.okhttp3.vivo.cache.ConflictFlags.conflictClause(action);
    }

    public static String getOrderBy(int method) {
        return method == ORDER_DESC ? "DESC" : "ASC";
    }
}
