package com.vivo.weather.base;

/**
 * Stand-in for one hour of the weather app's forecast (the phone's weather app SDK; no registry
 * serves it).
 */
public class HourEntry {
    private String time;
    private String count;
    private int icon;
    private String temp;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
