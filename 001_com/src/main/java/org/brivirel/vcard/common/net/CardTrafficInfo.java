/*
 * Mutable record of traffic totals for one card path on one network type; CardTrafficManager
 * creates and updates it and serializes it together with the other records for upload.
 */
package org.brivirel.vcard.common.net;

/**
 * 快应用流量数据
 */
public class CardTrafficInfo {
    /**
     * Holds the result of createVirtualPackage(package name, host), not the raw package name.
     */
    private String pkgName;
    private String path;
    private String title;
    private int versionCode;  //快应用
    private String hostPackage;
    private int hostVersionCode; //快应用引擎
    /**
     * Set as yyyy-MM-dd HH:mm:ss when bytes are first recorded for this key; later updates leave
     * it unchanged.
     */
    private String curDate;  //当前日期
    /**
     * Running byte sum of request and response headers and bodies.
     */
    private long trafficSize;     //流量大小
    /**
     * Raised once per request, when its request headers finish.
     */
    private int requestCount;  //请求次数
    /**
     * One of CardTrafficManager's constants or, before Android Q, the system's network type name.
     */
    private String networkType; //网络类型

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public void setHostPackage(String hostPackage) {
        this.hostPackage = hostPackage;
    }

    public int getHostVersionCode() {
        return hostVersionCode;
    }

    public void setHostVersionCode(int hostVersionCode) {
        this.hostVersionCode = hostVersionCode;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public long getTrafficSize() {
        return trafficSize;
    }

    public void setTrafficSize(long trafficSize) {
        this.trafficSize = trafficSize;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public String toString() {
        // Builds a JSON-looking string by hand with string values in single quotes; the upload in
        // CardTrafficManager serializes with fastjson instead of calling this method.
        return "{" +
                "\"pkgName\":'" + pkgName + '\'' +
                ", \"path\":'" + path + '\'' +
                ", \"title\":'" + title + '\'' +
                ", \"versionCode\":" + versionCode +
                ", \"hostPackage\":'" + hostPackage + '\'' +
                ", \"hostVersionCode\":" + hostVersionCode +
                ", \"curDate\":'" + curDate + '\'' +
                ", \"trafficSize\":" + trafficSize +
                ", \"requestCount\":" + requestCount +
                ", \"networkType\":'" + networkType + '\'' +
                '}';
    }
}
