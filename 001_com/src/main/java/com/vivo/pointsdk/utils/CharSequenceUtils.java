/*
 * Compares character sequences by content, not by type or identity; two nulls count as equal, one
 * null as unequal, and contentNotEquals just negates.
 */
package com.vivo.pointsdk.utils;

public class CharSequenceUtils {
    public static boolean contentEquals(CharSequence first, CharSequence second) {
        if (first == second)
            return true;
        if (first == null || second == null)
            return false;
        if (first.length() != second.length())
            return false;
        if (first instanceof String && second instanceof String)
            return first.equals(second);
        int length = first.length();
        // Lengths already match here, so a StringBuilder "ab" and a String "ab" compare equal.
        for (int i = 0; i < length; i++) {
            if (first.charAt(i) != second.charAt(i))
                return false;
        }
        return true;
    }

    public static boolean contentNotEquals(CharSequence first, CharSequence second) {
        return !contentEquals(first, second);
    }
}
