/*
 * Parses integer strings without throwing: any failure is logged and turned into the UNDEFINED
 * sentinel, which isUndefined tests.
 */
package org.brivirel.vcard.common.utils;

import org.brivirel.card.sdk.utils.LogUtils;

/**
 * Helper to wrap exceptions thrown by parseInt
 */
public class IntegerUtil {

    public static final int UNDEFINED = Integer.MAX_VALUE;
    private static final String TAG = "IntegerUtil";

    public static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse exception: ", e);
            // Equals UNDEFINED, so the valid input "2147483647" also tests as undefined.
            return Integer.MAX_VALUE;
        }
    }

    public static boolean isUndefined(int value) {
        return value == Integer.MAX_VALUE;
    }
}
