/*
 * Plain holder for an app's name, package name and icon string, set and read only through its
 * accessors.
 */
package com.vivo.agentsdk.model.bean;

public class AppInfo2 {
    private String appName;
    private String packageName;
    private String appIcon;

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // The output is labelled AppInfo and packgeName, so log lines differ from the class and
        // field names.
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", packgeName='" + packageName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                '}';
    }
}
