package com.vivo.vhome.nfc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather snapshot for one place. Current readings are strings, and the daily and hourly forecast
 * lists are created on the first add.
 */
public class WeatherInfo {

    private int mIcon;
    private String mCondition;
    private String mTemp;
    private String mDate;
    private String mTime;
    private String mAir;
    private String mLocation;
    private String mWeek;
    private String mMaxTemp;
    private String mMinTemp;
    /**
     * Both lists stay null until the first add call, so their getters return null when nothing was
     * added.
     */
    private ArrayList<WeatherDailyInfo> mWeatherDailyInfo;
    private ArrayList<WeatherHourlyInfo> mWeatherHourlyInfo;
    private String mWarning;
    private String mSunRise;
    private String mSunSet;
    private String mHumidity;
    private String mBackgroundUrl;
    /**
     * Spelled Landcape here and in its getter and setter, so a rename must change all three.
     */
    private String mBackgroundUrlLandcape;
    private String mType;



    /**
     * Setter of weather icon
     * @param icon icon id
     */
    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    /**
     * Getter of weather icon
     * @return icon id
     */
    public int getIcon() {
        return mIcon;
    }

    /**
     * Setter of weather condition string
     * @param condition weather condition
     */
    public void setCondition(String condition) {
        this.mCondition = condition;
    }

    /**
     * Getter of weather condition string
     * @return condition string
     */
    public String getCondition() {
        return mCondition;
    }

    /**
     * Setter of temperature
     * @param temperature temperature string
     */
    public void setTemp(String temperature) {
        this.mTemp = temperature;
    }

    /**
     * Getter of temperature
     * @return temperature string
     */
    public String getTemp() {
        return this.mTemp;
    }

    /**
     * Setter of date string
     * @param date date string
     */
    public void setDate(String date) {
        this.mDate = date;
    }

    /**
     * Getter of date
     * @return date string
     */
    public String getDate() {
        return this.mDate;

    }

    /**
     * Setter of time
     * @param time time string
     */
    public void setTime(String time) {
        this.mTime = time;
    }

    /**
     * Getter of time
     * @return time string
     */
    public String getTime() {
        return this.mTime;
    }

    /**
     * Setter of air quality string
     * @param air air quality
     */
    public void setAir(String air) {
        this.mAir = air;
    }

    /**
     * Getter of air quality
     * @return air quality string
     */
    public String getAir() {
        return this.mAir;
    }

    /**
     * Setter of location
     * @param loc location name string
     */
    public void setLocation(String loc) {
        this.mLocation = loc;
    }

    /**
     * Getter of location string
     * @return location name string
     */
    public String getLocation() {
        return this.mLocation;
    }

    /**
     * Setter of day of week string
     * @param day week day
     */
    public void setWeek(String day) {
        this.mWeek = day;
    }
    /**
     * Getter of day of week string
     * @return week day
     */
    public String getWeek() {
        return this.mWeek;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Setter of max temperature string
     * @param temperature max temperature of the day
     */
    public void setMaxTemp(String temperature) {
        this.mMaxTemp = temperature;
    }

    /**
     * Getter of max temperature string
     * @return max temperature of the day
     */
    public String getMaxTemp() {
        return this.mMaxTemp;
    }

    /**
     * Setter of min temperature string
     * @param temperature min temperature of the day
     */
    public void setMinTemp(String temperature) {
        this.mMinTemp = temperature;
    }

    /**
     * Getter of min temperature string
     * @return min temperature of the day
     */
    public String getMinTemp() {
        return this.mMinTemp;
    }

    /**
     * Setter of warning string
     * @param warning warning string
     */
    public void setWarning(String warning) {
        this.mWarning = warning;
    }

    /**
     * Getter of warning string
     * @return warning string
     */
    public String getWarning() {
        return this.mWarning;
    }

    /**
     * Setter of sunrise time
     * @param rise sunrise time
     */
    public void setSunRise(String rise) {
        this.mSunRise = rise;
    }

    /**
     * Getter of sunrise time
     * @return sunrise time
     */
    public String getSunRise() {
        return this.mSunRise;
    }

    /**
     * Setter of sunset time
     * @param set sunset time
     */
    public void setSunSet(String set) {
        this.mSunSet = set;
    }

    /**
     * Getter of sunset time
     * @return sunset time
     */
    public String getSunSet() {
        return this.mSunSet;
    }

    /**
     * Setter of humidity string
     * @param humidity humidity
     */
    public void setHumidity(String humidity) {
        this.mHumidity = humidity;
    }

    /**
     * Getter of humidity string
     * @return humidity
     */
    public String getHumidity() {
        return this.mHumidity;
    }

    public String getBackgroundUrl() {
        return this.mBackgroundUrl;
    }

    public void setBackgroundUrl(String url) {
        this.mBackgroundUrl = url;
    }

    public String getBackgroundUrlLandcape() {
        return this.mBackgroundUrlLandcape;
    }

    public void setBackgroundUrlLandcape(String url) {
        this.mBackgroundUrlLandcape = url;
    }
    /**
     * Get daily weather information
     */
    public ArrayList<WeatherDailyInfo> getWeatherDailyInfo() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up here.
        // It is null if addWeatherDailyInfo was never called.
        return this.mWeatherDailyInfo;
    }

    /**
     * Add daily weather information data, ignoring null
     */
    public void addWeatherDailyInfo(WeatherDailyInfo info) {
        // The list is created before the null check. After one call with null, the getter returns
        // an empty list instead of null.
        if (this.mWeatherDailyInfo == null) {
            this.mWeatherDailyInfo = new ArrayList<>();
        }

        if (null != info) {
            // Entries are appended as given, duplicates included.
            this.mWeatherDailyInfo.add(info);
        }
    }

    /**
     * Get the weather hourly information
     */
    public List<WeatherHourlyInfo> getWeatherHourlyInfo() {
        // Declared as List although the field is an ArrayList. It returns the same stored list,
        // which is null until addWeatherHourlyInfo is first called.
        return this.mWeatherHourlyInfo;
    }

    /**
     * Add hourly weather information data, ignoring null
     */
    public void addWeatherHourlyInfo(WeatherHourlyInfo info) {
        // As with daily info, the list is created before the null check, so a null argument still
        // leaves an empty list.
        if (this.mWeatherHourlyInfo == null) {
            this.mWeatherHourlyInfo = new ArrayList<>();
        }

        if (null != info) {
            this.mWeatherHourlyInfo.add(info);
        }
    }

    @Override
    public String toString() {
        // Only type and the two forecast lists are printed. The current readings, location and
        // URLs are left out, and null lists print as null.
        return "type : " + mType + " , " + mWeatherDailyInfo + " , " + mWeatherHourlyInfo;
    }
}
