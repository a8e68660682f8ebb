package com.baidu.mapapi.model;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

import java.util.Locale;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "latitude: %f, longitude: %f", latitude, longitude);
    }
}
