/*
 * Plain holder for three string fields, ip, ssid24 and ssid5, each starting as an empty string
 * rather than null.
 */
package com.vivo.vhome.devicescan.upnp;

public class DeviceNetworkInfo {
    public String ip = "";
    public String ssid24 = "";
    public String ssid5 = "";
}
