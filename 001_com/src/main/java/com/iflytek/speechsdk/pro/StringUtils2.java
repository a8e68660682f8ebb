/*
 * Reports whether a character sequence is null or has no characters.
 */
package com.iflytek.speechsdk.pro;

public class StringUtils2 {
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }
}
