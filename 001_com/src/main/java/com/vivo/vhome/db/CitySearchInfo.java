package com.vivo.vhome.db;

/**
 * A city found by the weather city search: its location key and localized names of the city,
 * its administrative area and its country.
 */
public class CitySearchInfo extends BaseInfo {
    private String key;
    private String localizedName;
    private Region administrativeArea;
    private Region country;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public Region getAdministrativeArea() {
        return administrativeArea;
    }

    public Region getCountry() {
        return country;
    }

    public static class Region {
        private String localizedName;

        public String getLocalizedName() {
            return localizedName;
        }
    }
}
