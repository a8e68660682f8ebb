/*
 * Holds one day's weather for display: date, weekday, condition, and current, low and high
 * temperatures. All values are kept as strings and are set together through the only constructor.
 */
package com.vivo.vhome.nfc.model;

public class NfcWeather {

    private String mDay;
    private String mDayOfWeek;
    private String mWeather;
    /**
     * Temperatures are strings, so no unit conversion or range check happens here, and any text,
     * including null, is accepted.
     */
    private String mCurrTemp;
    private String mLowTemp;
    private String mHighTemp;

    /**
     * The parameters are positional strings in the order day, weekday, weather, current, low,
     * high. Swapping two of them still compiles, but the wrong value is then shown.
     */
    public NfcWeather(String day, String dayOfWeek, String weather, String currTemp, String lowTemp, String highTemp) {
        this.mDay = day;
        this.mDayOfWeek = dayOfWeek;
        this.mWeather = weather;
        this.mCurrTemp = currTemp;
        this.mLowTemp = lowTemp;
        this.mHighTemp = highTemp;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        this.mDay = day;
    }

    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.mDayOfWeek = dayOfWeek;
    }

    public String getWeather() {
        return mWeather;
    }

    public void setWeather(String weather) {
        this.mWeather = weather;
    }

    public String getCurrTemp() {
        return mCurrTemp;
    }

    public void setCurrTemp(String currTemp) {
        this.mCurrTemp = currTemp;
    }

    public String getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.mLowTemp = lowTemp;
    }

    public String getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(String highTemp) {
        this.mHighTemp = highTemp;
    }

    @Override
    public String toString() {
        // Each value is printed in quotes, so a null field prints as 'null'.
        return "NfcWeather{" +
                "day='" + mDay + '\'' +
                ", dayOfWeek='" + mDayOfWeek + '\'' +
                ", weather='" + mWeather + '\'' +
                ", currTemp='" + mCurrTemp + '\'' +
                ", lowTemp='" + mLowTemp + '\'' +
                ", highTemp='" + mHighTemp + '\'' +
                '}';
    }
}
