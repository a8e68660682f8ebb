package com.vivo.vhome.nfc.model;

/**
 * One hour of a weather forecast, kept on the WeatherInfo it belongs to.
 */
public class WeatherHourlyInfo {
}
