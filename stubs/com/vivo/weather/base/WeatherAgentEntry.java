package com.vivo.weather.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather app's answer to an agent query (the phone's weather app SDK; no
 * registry serves it): a status (0 data found, 1 location off, 2 more than one city, 3 no local
 * data, 4 no local city, 5 no location data, 6 bad data, -1 bad query), the weather and the
 * candidate cities.
 */
public class WeatherAgentEntry {
    private final int status;
    private final WeatherInfo weatherInfo;
    private final List<Map<String, String>> cityList;

    public WeatherAgentEntry(int status, WeatherInfo weatherInfo, List<Map<String, String>> cityList) {
        this.status = status;
        this.weatherInfo = weatherInfo;
        this.cityList = cityList == null ? new ArrayList<Map<String, String>>() : cityList;
    }

    public int getStatus() {
        return status;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public List<Map<String, String>> getCityList() {
        return cityList;
    }
}
