package com.vivo.weather.base.toolbox;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.weather.base.WeatherAgentEntry;
import com.vivo.weather.base.WeatherInfo;

/**
 * Stand-in for the weather app's query tool (the phone's weather app SDK; no registry serves it).
 * No weather app holds data here, so every query answers status 3, no local data, and the agent
 * fetches the weather from the network itself. A fetched reply is read as the JSON of a
 * WeatherInfo: status 0 when it parses, 6 when it does not.
 */
public class WeatherTool {
    public static final int OK = 0;
    public static final int NO_LOCALDATA = 3;
    public static final int JSON_PARSE_ERR = 6;

    public WeatherTool(Context context) {
    }

    public WeatherAgentEntry getWeatherForAgent(String city, String areaId) {
        return new WeatherAgentEntry(NO_LOCALDATA, new WeatherInfo(), null);
    }

    public WeatherAgentEntry parseDataForAgent(String json) {
        try {
            WeatherInfo info = new Gson().fromJson(json, WeatherInfo.class);
            if (info != null) {
                return new WeatherAgentEntry(OK, info, null);
            }
        } catch (RuntimeException e) {
            // falls through to the parse error below
        }
        return new WeatherAgentEntry(JSON_PARSE_ERR, new WeatherInfo(), null);
    }
}
