package org.brivirel.vcard.common.net;

/**
 * One kind of HTTP failure of a card (same package, path and exception text) and how often it
 * happened; reported together with the traffic data.
 */
public class HttpExceptionModel {
    private String pkgName;
    private String path;
    private String title;
    private int versionCode;
    private String hostPackage;
    private int hostVersionCode;
    private String exceptionInfo;
    private int count;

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

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
