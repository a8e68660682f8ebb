package com.vivo.weather.base;

/**
 * Stand-in for the weather app's live conditions of a city (the phone's weather app SDK; no
 * registry serves it). Temperatures are whole degrees as text.
 */
public class LiveEntry {
    private String condition;
    private String curTemp;
    private String highTemp;
    private String lowTemp;
    private int liveConditionIcon;
    private String releaseTime;

    public String getCondition() {
        return condition;
    }

    public String getCurTemp() {
        return curTemp;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public int getLiveConditionIcon() {
        return liveConditionIcon;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
