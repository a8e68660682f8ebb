/*
 * Static checks used to validate inputs: list emptiness, non-null and non-empty arguments, and
 * whether a developer data id contains any of the characters *, # or %.
 */
package com.vivo.healthservice.kit.utils;

import android.text.TextUtils;

import java.util.List;

public final class CheckHelper {
    public static boolean checkListNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Rejects both null and, for String arguments only, the empty string, throwing
     * NullPointerException with the parameter name as message; other object types pass whenever
     * they are non-null.
     */
    public static void checkNotNull(Object obj, String paramName) {
        if (obj == null) {
            throw new NullPointerException(paramName);
        }

        if (obj instanceof String) {
            if (TextUtils.isEmpty((String) obj)) {
                throw new NullPointerException(paramName);
            }
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * An empty or null id returns false, so only a non-empty id holding at least one of the three
     * characters counts as invalid.
     */
    public static boolean isDevDataIdInValid(String devDataId) {
        if (TextUtils.isEmpty(devDataId)) {
            return false;
        }
        return devDataId.contains("*") ||
                devDataId.contains("#") || devDataId.contains("%");
    }
}
