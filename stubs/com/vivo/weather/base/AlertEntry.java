package com.vivo.weather.base;

/**
 * Stand-in for a weather warning of the weather app (the phone's weather app SDK; no registry
 * serves it).
 */
public class AlertEntry {
    private String level;
    private String description;

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }
}
