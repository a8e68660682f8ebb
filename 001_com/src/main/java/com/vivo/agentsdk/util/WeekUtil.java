package com.vivo.agentsdk.util;

import java.util.Calendar;

/**
 * Names the day of the week some days from today, as the weather card shows it.
 */
public class WeekUtil {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * daysFromToday 0 names today, 1 tomorrow, and so on.
     */
    public static String getWeekName(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
