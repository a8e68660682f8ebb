package com.vivo.aiengine.find.device.sdk.config;

/**
 * Wi-Fi scan config sent to the scan service; fields as TriggerImpl puts them into the JSON.
 */
public class WifiConfig {
    public String SSID_regex;
    public String custom_data;
    public boolean is5G;
    public boolean game_mode;
    public int priority;
}
