/*
 * Concatenates several string arrays into one. It skips null arrays and returns null when the
 * outer array is null or the total length is zero.
 */
package com.vivo.agentsdk.util;

public class ArrayUtils {
    private static final String TAG = "ArrayUtils";

    /**
     * Works in two passes: the first sums the lengths of the non-null arrays to size the result,
     * and the second copies their elements in order. For example, {"a"}, null, {"b","c"} gives
     * {"a","b","c"}. Null elements inside an array are copied as they are.
     */
    public static String[] combine(String[]... arrays) {
        if (arrays == null) {
            return null;
        }
        int len = 0;
        for (String[] arr : arrays) {
            if (arr != null) {
                len += arr.length;
            }
        }

        if (len <= 0) {
            return null;
        }
        String[] results = new String[len];
        int i = 0;
        for (String[] arr : arrays) {
            if (arr != null) {
                for (String value : arr) {
                    if (len > i) {
                        results[i] = value;
                        i++;
                    } else {
                        Logit.w(TAG, "out of range. len = " + len +", i =" + i);
                        break;
                    }
                }
            }
        }
        Logit.d(TAG, "combineHotWord # len = " + len +", upload item num " + i);

        return results;
    }
}
