/*
 * Treats a null list the same as one with no elements.
 */
package com.vivo.hybrid.common.utils;

import java.util.List;

public class ArrayUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
