package com.vivo.pointsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Period starts and comparisons in the device's time zone; weeks start on the calendar's first
 * day of week.
 */
public class DateTimeUtils {

    /**
     * The date as the number yyyyMMdd, for example 20240131; defValue for a null date.
     */
    public static long getDateAsInt(Date date, long defValue) {
        if (date == null) {
            return defValue;
        }
        try {
            return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long getTodayStart() {
        return startOf(Calendar.getInstance(), Calendar.DAY_OF_MONTH);
    }

    public static long getWeekStart() {
        return startOf(Calendar.getInstance(), Calendar.WEEK_OF_YEAR);
    }

    public static long getMonthStart() {
        return startOf(Calendar.getInstance(), Calendar.MONTH);
    }

    public static boolean isSameDay(long time1, long time2) {
        return startOf(at(time1), Calendar.DAY_OF_MONTH) == startOf(at(time2), Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameWeek(long time1, long time2) {
        return startOf(at(time1), Calendar.WEEK_OF_YEAR) == startOf(at(time2), Calendar.WEEK_OF_YEAR);
    }

    public static boolean isSameMonth(long time1, long time2) {
        return startOf(at(time1), Calendar.MONTH) == startOf(at(time2), Calendar.MONTH);
    }

    private static Calendar at(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static long startOf(Calendar calendar, int period) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (period == Calendar.WEEK_OF_YEAR) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        } else if (period == Calendar.MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }
}
