/*
 * Turns integer flag values from the Flags annotations into SQLite text. A conflict action becomes
 * an ON CONFLICT clause, and each column property is tested as a single bit.
 */
package com.vivo.network.okhttp3.vivo.cache;

import com.vivo.network.okhttp3.vivo.db.Flags;

public class ConflictFlags {

    public ConflictFlags() {
    }
    
    /**
     * The switch needs an exact match, not a bit test: a combined value such as 17 matches no case
     * and gives an empty string. Each clause has a leading and a trailing space so it can sit
     * between other SQL fragments.
     */
    public static String conflictClause(@Flags.ConflictAction int tag) {
        String rteSql = "";
        switch(tag) {
            case 1:
                rteSql = new StringBuilder().append(" ON CONFLICT ").append("REPLACE ").toString();
                break;
            case 16:
                rteSql = new StringBuilder().append(" ON CONFLICT ").append("IGNORE ").toString();
                break;
            case 256:
                rteSql = new StringBuilder().append(" ON CONFLICT ").append("FAIL ").toString();
                break;
            case 4096:
                rteSql = new StringBuilder().append(" ON CONFLICT ").append("ABORT ").toString();
        }
        return rteSql;
    }
    
    /**
     * Each test checks one bit regardless of the others, e.g. 257 passes both isNotNull and
     * isPrimaryKey.
     */
    public static boolean isNotNull(@Flags.Property int flags) {
        return (flags & 256) == 256;
    }
    
    public static boolean isPrimaryKey(@Flags.Property int flags) {
        return (flags & 1) == 1;
    }
    
    public static boolean isAutoIncrement(@Flags.Property int flags) {
        return (flags & 16) == 16;
    }
}
