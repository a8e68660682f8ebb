package com.vivo.weather.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the weather app's data of one city (the phone's weather app SDK; no registry serves
 * it): its live, air, detail and index parts and its hour, future and alert lists.
 */
public class WeatherInfo {
    private String city;
    private String areaId;
    private LiveEntry liveEntry;
    private AqiEntry aqiEntry;
    private DetailEntry detailEntry;
    private IndexEntry indexEntry;
    private List<HourEntry> hourEntryList = new ArrayList<>();
    private List<FutureEntry> futureEntryList = new ArrayList<>();
    private List<AlertEntry> alertEntryList = new ArrayList<>();

    public String getCity() {
        return city;
    }

    public String getAreaId() {
        return areaId;
    }

    public LiveEntry getLiveEntry() {
        return liveEntry;
    }

    public AqiEntry getAqiEntry() {
        return aqiEntry;
    }

    public DetailEntry getDetailEntry() {
        return detailEntry;
    }

    public IndexEntry getIndexEntry() {
        return indexEntry;
    }

    public List<HourEntry> getHourEntryList() {
        return hourEntryList;
    }

    public List<FutureEntry> getFutureEntryList() {
        return futureEntryList;
    }

    public List<AlertEntry> getAlertEntryList() {
        return alertEntryList;
    }
}
