/*
 * Static holders for the last weather query's time, city, date and type, shared across the process
 * through unsynchronized getters and setters. Until set, the time is 0 and the strings are empty.
 * The setters accept null, so readers cannot assume non-null values.
 */
package com.vivo.agentsdk.util;

public class WeatherStatusUtil {

    /**
     * 0 means no time has been recorded yet.
     */
    private static long lastTime = 0;
    private static String lastCity = "";
    private static String lastDate = "";
    private static String lastType = "";

    public static long getLastTime() {
        return lastTime;
    }

    public static void setLastTime(long lastTime) {
        WeatherStatusUtil.lastTime = lastTime;
    }

    public static String getLastCity() {
        return lastCity;
    }

    public static void setLastCity(String lastCity) {
        WeatherStatusUtil.lastCity = lastCity;
    }

    public static String getLastDate() {
        return lastDate;
    }

    public static void setLastDate(String lastDate) {
        WeatherStatusUtil.lastDate = lastDate;
    }

    public static String getLastType() {
        return lastType;
    }

    public static void setLastType(String lastType) {
        WeatherStatusUtil.lastType = lastType;
    }


}
