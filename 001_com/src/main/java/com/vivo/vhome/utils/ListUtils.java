/*
 * Treats null and zero-size lists alike as empty.
 */
package com.vivo.vhome.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
