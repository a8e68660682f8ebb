package com.vivo.agentsdk.location;

/**
 * The last recorded fix: latitude, longitude (-1 before any fix) and city name (null before
 * any fix).
 */
public class Position {
    public final Double latitude;
    public final Double longitude;
    public final String city;

    public Position(Double latitude, Double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
