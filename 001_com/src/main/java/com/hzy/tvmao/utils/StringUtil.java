package com.hzy.tvmao.utils;

/**
 * String helpers of the IR code library.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * "9000,4500,560" gives {9000, 4500, 560}; blanks around the numbers are ignored.
     */
    public static int[] parseIntArray(String text) {
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
