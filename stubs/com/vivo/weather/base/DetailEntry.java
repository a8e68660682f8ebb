package com.vivo.weather.base;

/**
 * Stand-in for the weather app's details of a city's day (the phone's weather app SDK; no registry
 * serves it): humidity, sun times and wind.
 */
public class DetailEntry {
    private String humidity;
    private String sunrise;
    private String sunset;
    private int windDirectionCode;
    private int windPowerCode;

    public String getHumidity() {
        return humidity;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public int getWindDirectionCode() {
        return windDirectionCode;
    }

    public int getWindPowerCode() {
        return windPowerCode;
    }
}
