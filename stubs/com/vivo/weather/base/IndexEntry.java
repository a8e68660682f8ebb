package com.vivo.weather.base;

/**
 * Stand-in for the weather app's living indexes of a city (the phone's weather app SDK; no registry
 * serves it).
 */
public class IndexEntry {
    private String dressDetails;

    public String getDressDetails() {
        return dressDetails;
    }
}
