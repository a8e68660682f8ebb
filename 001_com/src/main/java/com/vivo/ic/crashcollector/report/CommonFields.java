package com.vivo.ic.crashcollector.report;

/**
 * The fields every report carries, copied from the launch record.
 */
public class CommonFields {
    public String androidVersion;
    public int apiLevel;
    public long timestamp;
    public long launchTime;
    public int launchType;
    public String imei;
    public String model;
    public String pkgName;
    public String processName;
    public String romVersion;
    public String sdkVersion;
    public int versionCode;
    public String versionName;
    public String rpkPkgName;
    public int startWay;
}
