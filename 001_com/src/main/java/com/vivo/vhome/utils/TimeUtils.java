package com.vivo.vhome.utils;

import android.provider.Settings;

import com.vivo.vhome.VHomeApplication;

import java.util.Calendar;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 判断当前时间是否在指定时间段内
     * @param startHour 开始小时
     * @param endHour 结束小时
     * @return 是否在时间段内
     */
    public static boolean isWithinTimeRange(int startHour, int endHour) {
        Calendar calendar = Calendar.getInstance();
        int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int startMinutes = startHour * 60;
        int endMinutes = endHour * 60;
        // Both ends are inclusive and only the hour is compared. For example, 9 to 18 matches
        // 09:00 through 18:00 and not 18:01. A range that crosses midnight (start > end) never
        // matches.
        return currentMinutes >= startMinutes && currentMinutes <= endMinutes;
    }

    /**
     * 判断时间是否超过1天
     * @param lastRefreshTime 上次刷新时间（毫秒）
     * @return true-超过1天，false-未超过1天
     */
    public static boolean isOlderThanOneDay(long lastRefreshTime) {
        // Elapsed milliseconds are compared against one full day.
        if (System.currentTimeMillis() - lastRefreshTime > 24L * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 判断时间是否超过7天
     * @param lastRefreshTime 上次刷新时间（毫秒）
     * @return true-超过7天，false-未超过7天
     */
    public static boolean isOlderThanSevenDays(long lastRefreshTime) {
        if (System.currentTimeMillis() - lastRefreshTime > 7L * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 获取系统是否使用24小时制
     * @return true-24小时制，false-12小时制
     */
    public static boolean is24HourFormat() {
        String str24Hour = Settings.System.getString(VHomeApplication.getInstance().getContentResolver(),
                Settings.System.TIME_12_24);
        // A missing setting counts as 12-hour, because "24".equals(null) is false.
        if ("24".equals(str24Hour)) {
            return true;
        }
        return false;
    }
}
