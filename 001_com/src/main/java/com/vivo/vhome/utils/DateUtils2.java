/*
 * Decides how a timestamp relates to the current day and week and formats it for display. The day
 * checks shift the timestamp by whole 24-hour steps and compare its yyyy-MM-dd string with today's
 * through isSameDayAsToday. formatRelativeTime combines these checks to choose a clock time, a
 * yesterday label, a weekday title or a full date, reading text from app resources through
 * AppContextHolder. The other formatters create a new SimpleDateFormat on each call in the default
 * locale and time zone.
 */
package com.vivo.vhome.utils;

import android.text.TextUtils;

import com.vivo.vhome.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

	/**
	 * 判断某一天是否为今天
	 * 
	 */
	public static boolean isToday(long millis) {
		return isSameDayAsToday(millis, "yyyy-MM-dd");
	}

	/**
	 * 判断某一天是否为昨天
	 * 
	 */
	public static boolean isTomorrow(long millis) {
		// Adding one day lands on today exactly when millis lies on the previous calendar day, so
		// this returns true for yesterday.
		long t = millis + 24 * 60 * 60 * 1000;
		return isSameDayAsToday(t, "yyyy-MM-dd");
	}

	/**
	 * 判断某一天是否为明天
	 * 
	 */
	public static boolean isYesterday(long millis) {
		long time = millis;
		// Subtracting one day lands on today when millis lies on the next calendar day.
		long t = time - 24 * 60 * 60 * 1000;
		return isSameDayAsToday(t, "yyyy-MM-dd");
	}

	/**
	 * 判断某一天是否为后天
	 * 
	 */
	public static boolean isDayBeforeYesterday(long millis) {
		// True when millis lies two days after today.
		long t = millis - 2 * 24 * 60 * 60 * 1000;
		return isSameDayAsToday(t, "yyyy-MM-dd");
	}

	/**
	 * 判断距今是否已超过三天
	 * 
	 */
	public static boolean isOlderThanThreeDays(long millis) {
		// Three days are 259,200,000 ms, which fits in an int. A future timestamp gives a negative
		// difference and therefore false.
		if ((System.currentTimeMillis() - millis) >= (3 * 24 * 60 * 60 * 1000)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断某一天是否在本周
	 * 
	 */
	public static boolean isInSameWeek(long millis) {
		Calendar calendar = Calendar.getInstance();

		// The week number and the day of the week come from a Calendar in the default locale.
		int thisWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		int from = calendar.get(Calendar.DAY_OF_WEEK);
		// Times in the same or an adjacent week are less than two weeks apart, so a matching week
		// number from another year is not counted.
		if (Math.abs(calendar.getTimeInMillis() - millis) >= 14L * 24 * 60 * 60 * 1000) {
			return false;
		}

		calendar.setTime(new Date(millis));
		int targetWeek = calendar.get(Calendar.WEEK_OF_YEAR);

		if (targetWeek == thisWeek) {
			return true;
		} else if (from == Calendar.SUNDAY) {
			// When today is Sunday, a target one week number lower also counts: for example, this
			// week 20 and target week 19 gives true.
			return ((thisWeek - targetWeek == 1) ? true : false);
		} else {
			return false;
		}
	}

	/**
	 * 判断某一天是否为今天
	 * 
	 */
	public static boolean isSameDayAsToday(long millis, String format) {
		Date date = new Date(millis);
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		String formatDate = dateFormat.format(date);
		String today = dateFormat.format(new Date());
		// With yyyy-MM-dd, equal strings mean the same calendar day in the default zone; a coarser
		// pattern such as yyyy-MM would match the whole month.
		if (formatDate.equals(today)) {
			return true;
		}
		return false;
	}

	/**
	 * 转换时间为字符串
	 * 
	 */
	public static String formatDate(long millis, String format) {
		Date d = new Date(millis);
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(d);
	}

	public static String formatRelativeTime(long millis) {
		String result;
		// 调到当天
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(millis));

		if (isToday(millis)) {
			int hour = date.get(Calendar.HOUR_OF_DAY);
			int min = date.get(Calendar.MINUTE);
			result = String.format("%02d", hour) + ":" + String.format("%02d", min);
		} else if (isTomorrow(millis)) {
			// isTomorrow is true for the previous day, so this branch shows the yesterday label.
			result = AppContextHolder.appContext.getString(R.string.yesterday);
		} else if (isInSameWeek(millis)) {
			int day = date.get(Calendar.DAY_OF_WEEK);
			String[] titles = AppContextHolder.appContext.getResources().getStringArray(R.array.time_repeat_title_custom_list);
			// Maps Calendar's Sunday=1 to Saturday=7 onto a Monday-first index: Monday 2 becomes
			// 0, Saturday 7 becomes 5, and Sunday 1 becomes 8 and then 6. The array therefore
			// needs seven entries starting with Monday.
			day = (day == 1 ? 8 : day) - 2;
			result = titles[day];
		} else {
			result = formatDate(millis, AppContextHolder.appContext.getString(R.string.date_format));
		}

		return result;
	}

	/**
	 * 
	 * @param millis
	 * @return HH:mm
	 */
	public static String formatHourMinute(long millis) {
		String result = "";
		// Any formatting failure yields the empty string.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			result = dateFormat.format(new Date(millis));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 12月3日 格式
	 * @param millis
	 * @return
	 */
	public static String formatMonthDay(long millis) {
		String result = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
			result = dateFormat.format(new Date(millis));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 12月3日 格式
	 * @param millis
	 * @return
	 */
	public static String formatMonthDayMillis(long millis) {
		String result = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
			result = dateFormat.format(new Date(millis));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 12月3日 格式
	 * @param date
	 * @return
	 */
	public static String formatMonthDay(Date date) {
		String result = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
			result = dateFormat.format(date);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 如：今天 10月14日
	 * @param date
	 * @return
	 */
	public static String toRelativeDayLabel(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		// Today and yesterday are both formatted as M月d日, for example "10月14日", so date matches
		// only if it uses the same pattern; any other value is returned unchanged.
		String today = DateUtils2.formatMonthDayMillis(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String yesterDay = DateUtils2.formatMonthDay(calendar.getTime());
		if (TextUtils.equals(date, today)) {
			return AppContextHolder.appContext.getResources().getString(R.string.nfc_today);
		}
		if (TextUtils.equals(date, yesterDay)) {
			return AppContextHolder.appContext.getResources().getString(R.string.yesterday);
		}
		return date;
	}

}
