package com.vivo.vhome.utils;

/**
 * Date helpers under the name some callers use; see DateUtils2.
 */
public class DateUtils extends DateUtils2 {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** The day of the given time, as year-month-day. */
    public static String formatDate(long millis) {
        return formatDate(millis, DATE_FORMAT);
    }

    public static String format(long millis) {
        return formatDate(millis);
    }
}
