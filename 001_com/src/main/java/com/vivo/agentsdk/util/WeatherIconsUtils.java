/*
 * Maps a weather type string to a drawable resource id through a chain of exact, case-sensitive
 * string comparisons. There are 36 recognized keys, mostly in pairs of a base name and an "_s"
 * variant. The sunrise and sunset keys exist only in their "_s" form, so "weather_sunrise" matches
 * nothing. Each key leads to the drawable whose name ends with the same string, and anything
 * unrecognized yields 0.
 */
package com.vivo.agentsdk.util;

import com.vivo.agentsdk.R;

public class WeatherIconsUtils {

    /**
     * Comparing on the literal side means a null weatherType simply matches nothing and returns 0
     * instead of throwing.
     */
    public static int getWeatherIcons(String weatherType){
        // 0 is never a valid resource id, so callers can test for it before loading the drawable.
        int iconId = 0;
        // The keys are all distinct, so branch order does not change the result; it only sets how
        // many comparisons a lookup takes, up to 36 for an unknown type.
        if ("weather_cloudy".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_cloudy;
        } else if ("weather_cloudy_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_cloudy_s;
        } else if ("weather_cloudy_night".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_cloudy_night;
        } else if ("weather_cloudy_night_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_cloudy_night_s;
        } else if ("weather_flyash".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_flyash;
        } else if ("weather_flyash_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_flyash_s;
        } else if ("weather_fog".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_fog;
        } else if ("weather_fog_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_fog_s;
        } else if ("weather_hail".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_hail;
        } else if ("weather_hail_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_hail_s;
        } else if ("weather_overcast".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_overcast;
        } else if ("weather_overcast_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_overcast_s;
        } else if ("weather_rain_big".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_rain_big;
        } else if ("weather_rain_big_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_rain_big_s;
        } else if ("weather_rain_frezzing".equals(weatherType)) {
            // The key is spelled "frezzing", matching the drawable name; an input spelled
            // "freezing" falls through to 0.
            iconId = R.drawable.jovi_va_weather_rain_frezzing;
        } else if ("weather_rain_frezzing_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_rain_frezzing_s;
        } else if ("weather_rain_small".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_rain_small;
        } else if ("weather_rain_small_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_rain_small_s;
        } else if ("weather_sandstorm".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sandstorm;
        } else if ("weather_sandstorm_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sandstorm_s;
        } else if ("weather_sleet".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sleet;
        } else if ("weather_sleet_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sleet_s;
        } else if ("weather_snow".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_snow;
        } else if ("weather_snow_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_snow_s;
        } else if ("weather_snowheavy".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_snowheavy;
        } else if ("weather_snowheavy_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_snowheavy_s;
        } else if ("weather_snowice".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_snowice;
        } else if ("weather_snowice_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_snowice_s;
        } else if ("weather_sun".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sun;
        } else if ("weather_sun_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sun_s;
        } else if ("weather_sun_night".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sun_night;
        } else if ("weather_sun_night_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sun_night_s;
        } else if ("weather_sunrise_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sunrise_s;
        } else if ("weather_sunset_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_sunset_s;
        } else if ("weather_thundershower".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_thundershower;
        } else if ("weather_thundershower_s".equals(weatherType)) {
            iconId = R.drawable.jovi_va_weather_thundershower_s;
        }
        // Supporting a new type takes both a drawable and a new branch; a key without one returns
        // 0 here.
        return iconId;
    }

}
