/*
 * Builds a Calendar from JSON fields year, month, date, hour and minute, all required, with second
 * defaulting to 0 and timezone defaulting to the device zone. A missing required field yields
 * null.
 */
package com.vivo.aisdk.scenesys.converter;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

public class CalendarConverter implements JsonConverter<Calendar> {
    @Override
    public Calendar parse(JSONObject node) {
        if (node == null) return null;

        Calendar calendar = null;
        // -1 marks a missing field, so a field whose value is -1 is treated as missing too.
        int yearVal = node.optInt("year", -1);
        int monthVal = node.optInt("month", -1);
        int dateVal = node.optInt("date", -1);
        int hourVal = node.optInt("hour", -1);
        int minuteVal = node.optInt("minute", -1);
        int secondVal = node.optInt("second", 0);
        String tz = node.optString("timezone");

        if (yearVal != -1 && monthVal != -1 && dateVal != -1 && hourVal != -1 && minuteVal != -1) {
            if (TextUtils.isEmpty(tz)) {
                // An empty or absent timezone falls back to the default ID. An unknown ID gives
                // GMT from TimeZone.getTimeZone.
                tz = TimeZone.getDefault().getID();
            }
            TimeZone timeZone = TimeZone.getTimeZone(tz);
            calendar = Calendar.getInstance(timeZone);
            calendar.set(Calendar.YEAR, yearVal);
            // The value goes straight into Calendar.MONTH, which counts from 0, so "month": 0
            // means January.
            calendar.set(Calendar.MONTH, monthVal);
            calendar.set(Calendar.DATE, dateVal);
            calendar.set(Calendar.HOUR_OF_DAY, hourVal);
            calendar.set(Calendar.MINUTE, minuteVal);
            // Milliseconds are not set and keep the value from the moment getInstance ran.
            calendar.set(Calendar.SECOND, secondVal);
        }
        return calendar;
    }
}
