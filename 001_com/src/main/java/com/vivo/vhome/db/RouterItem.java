package com.vivo.vhome.db;

/**
 * One Wi-Fi network in the router list of the Wi-Fi setup screen: its name, the stored password,
 * the security type (0 = open), the signal level and whether it is saved, connected or being
 * connected to, and whether it is the network the phone is on now (current).
 */
public class RouterItem {
    public String ssid;
    public String password;
    public int securityType;
    public int signalLevel;
    public boolean saved;
    public boolean connected;
    public boolean connecting;
    public boolean current;
}
