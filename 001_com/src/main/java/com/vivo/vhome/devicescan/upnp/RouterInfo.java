/*
 * Mutable holder for a Wi-Fi IP and two SSID strings, each starting as an empty string instead of
 * null.
 */
package com.vivo.vhome.devicescan.upnp;

public class RouterInfo {

    public String wifiIp;
    public String wifiSsid5;
    public String wifiSsid24;

    public RouterInfo() {

        this.wifiIp = "";
        this.wifiSsid5 = "";
        this.wifiSsid24 = "";
    }
}
