package com.vivo.weather.base;

/**
 * Stand-in for one day of the weather app's forecast (the phone's weather app SDK; no registry
 * serves it).
 */
public class FutureEntry {
    private String date;
    private String week;
    private int icon;
    private String highTemp;
    private String lowTemp;
    private String sunrise;
    private String sunset;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public int getIcon() {
        return icon;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
