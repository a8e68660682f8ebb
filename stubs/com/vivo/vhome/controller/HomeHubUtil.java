package com.vivo.vhome.controller;

/**
 * Stand-in for the home hub link: the hubs are devices on the home network that report the
 * status of the devices behind them. No hub is reachable here, so a sync finds none to ask.
 */
public class HomeHubUtil {

    private static final HomeHubUtil INSTANCE = new HomeHubUtil();

    public static HomeHubUtil getInstance() {
        return INSTANCE;
    }

    public void syncAllHubStatus() {
    }
}
