package com.vivo.vhome.nfc.model;

/**
 * One day of a weather forecast: its date (yyyy-MM-dd), weekday, icon type and temperatures.
 */
public class WeatherDailyInfo {
    private String date;
    private String week;
    private int icon;
    private String minTemp;
    private String maxTemp;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public int getIcon() {
        return icon;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    @Override
    public String toString() {
        return date + " " + week + " " + icon + " " + minTemp + "~" + maxTemp;
    }
}
