package com.vivo.weather.base;

/**
 * Stand-in for the weather app's air quality of a city (the phone's weather app SDK; no registry
 * serves it).
 */
public class AqiEntry {
    private int aqiLevelCode;
    private String pM25Value;

    public int getAqiLevelCode() {
        return aqiLevelCode;
    }

    public String getpM25Value() {
        return pM25Value;
    }
}
