/*
 * Static helpers that turn millisecond times and date strings into display text: pattern
 * formatting, reformatting between two patterns, a Monday-based weekday index, countdown text and
 * a relative day label. Each call builds its own SimpleDateFormat in the default locale and time
 * zone, so no formatter state is shared between calls. Localized pieces come from app string and
 * plural resources, read through AppContextHolder.context in formatCountdown and through
 * VHomeApplication in formatTimeAgo, so both need the application set up first.
 */
package com.vivo.vhome.nfc.command;

import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间转换
 */
public class DateFormatUtils {
    private static final String TAG = "CalendarUtils";

    /**
     * 格式化日期
     * @param schedule 格式
     * @param startTime 开始时间
     */
    public static String formatDate(String schedule, long startTime) {
        // The pattern uses SimpleDateFormat syntax; an invalid pattern throws
        // IllegalArgumentException to the caller, and the instant is shown in the default time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(schedule);
        return dateFormat.format(new Date(startTime));
    }

    /**
     * 转换日期格式，解析失败时返回原字符串
     * @param initDate 时间
     * @param initFormat 开始格式
     * @param outFormat 结束格式
     */
    public static String convertDateFormat(String initDate, String initFormat, String outFormat) {
        String outDate = "";
        SimpleDateFormat initDateFormat = new SimpleDateFormat(initFormat);
        SimpleDateFormat outDateFormat = new SimpleDateFormat(outFormat);
        try {
            // Parses with initFormat, then formats with outFormat: "14:05" read as "HH:mm" and
            // written as "h:mm a" gives "2:05 PM" in an English locale.
            outDate = outDateFormat.format(initDateFormat.parse(initDate));
        } catch (ParseException e) {
            VHomeLog.logErrorWithTag(TAG, "error info = " + e);
            // On a parse failure the input text comes back unchanged, so the caller still gets
            // something displayable.
            return initDate;
        }
        return outDate;
    }

    public static String formatHourMinute(long startTime) {
        // The 24-hour pattern keeps 14:05 as "14:05" rather than "2:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(startTime));
    }

    /**
     * 获取日期的星期几（周一为 0，周日为 6）
     */
    public static int getWeekdayIndex(String scheduleDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time from getInstance, so the index
            // returned is today's weekday.
            calendar.setTime(simpleDateFormat.parse(scheduleDate));
        } catch (ParseException e) {
            VHomeLog.logErrorWithTag("Calendar", " error = " + e);
        }

        // Calendar numbers Sunday as 1 through Saturday as 7; the checks below shift this to
        // Monday 0 through Sunday 6, so a Wednesday gives 2.
        int dow = 0;
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dow = 6;
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            dow = 0;
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            dow = 1;
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            dow = 2;
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            dow = 3;
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            dow = 4;
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            dow = 5;
        }
        return dow;
    }

    /**
     * 拼接倒计时文本，值为 "00" 的部分不显示
     */
    public static String formatCountdown(String hour, String minute, String second) {
        // A part is dropped only when it equals the exact string "00", so "0" is still shown; hour
        // "00", minute "05", second "30" fills only the minute and second resources and joins them
        // with no added separator.
        String time = (TextUtils.equals(hour, "00") ? "" : AppContextHolder.context.getString(R.string.countdown_hour, hour))
                + (TextUtils.equals(minute, "00") ? "" : AppContextHolder.context.getString(R.string.countdown_min, minute))
                + (TextUtils.equals(second, "00") ? "" : AppContextHolder.context.getString(R.string.countdown_sec, second));
        return time;
    }

    /**
     * 多少天前
     */
    public static String formatTimeAgo(long timestamp) {
        long now = System.currentTimeMillis();
        // Calculate the time difference in days.
        Calendar cal = new GregorianCalendar();
        // Day-of-year and year are read for both instants in the default time zone, so the
        // difference counts calendar days, not 24-hour spans.
        cal.setTimeInMillis(timestamp);
        int fromDay = cal.get(Calendar.DAY_OF_YEAR);
        int fromYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(now);
        int toDay = cal.get(Calendar.DAY_OF_YEAR);
        int toYear = cal.get(Calendar.YEAR);
        int diff = 0;
        // Over years
        if (fromYear != toYear) {
            // Across years, each full year from fromYear up to but not including toYear is added,
            // then the day-of-year difference: from day 365 of a common year to day 2 of the next
            // gives 365 + 2 - 365 = 2.
            for (int i = fromYear; i < toYear; i++) {
                // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    // Leap year
                    diff += 366;
                } else {
                    diff += 365;
                }
            }

            diff += toDay - fromDay;
        } else {
            diff = toDay - fromDay;
        }
        // A diff of 0 gives the today label and 1 the yesterday label; any other value uses the
        // plural resource with quantity 2 when diff is above 1 and 1 otherwise, with diff itself
        // as the format argument.
        String time = (diff == 0) ? VHomeApplication.getInstance().getString(R.string.nfc_today) :
                (diff == 1 ? VHomeApplication.getInstance().getString(R.string.yesterday) :
                        VHomeApplication.getInstance().getResources()
                                .getQuantityString(R.plurals.app_widget_a_few_days_ago, diff > 1 ? 2 : 1, diff));
        // The time of day is appended straight after the label, with seconds, such as "14:05:09".
        return time + formatDate("HH:mm:ss", timestamp);
    }

}
