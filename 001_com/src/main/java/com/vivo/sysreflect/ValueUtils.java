/*
 * Null-tolerant emptiness checks for lists and strings, plus a helper that adds a fixed prefix to
 * a name.
 */
package com.vivo.sysreflect;

import java.util.List;

public class ValueUtils {
    public static boolean isEmpty(List<?> list) {
        if (list == null || list.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isBlank(String value) {
        // trim removes leading and trailing whitespace, so "  " counts as blank, and so does null.
        if (value == null || value.trim().length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String addBdPrefix(String mixName) {
        // A null mixName gives "BD_null" through string concatenation.
        return "BD_" + mixName;
    }
}
