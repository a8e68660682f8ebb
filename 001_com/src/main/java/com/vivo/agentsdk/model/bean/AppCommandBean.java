/*
 * Holds one app's command entry: an openid, package name, icon string, command count and app name,
 * filled by the five-argument constructor or the setters. It implements Serializable, so instances
 * can go through Java serialization.
 */
package com.vivo.agentsdk.model.bean;

import java.io.Serializable;

public class AppCommandBean implements Serializable {
    private String openid;
    /**
     * The field is spelled packgeName, and its getter and setter follow that spelling.
     */
    private String packgeName;
    private String appIcon;
    private int commandNum;
    private String appName;

    public AppCommandBean() {
    }

    /**
     * Values are stored as given, with no checks; note the order openid, package, icon, count,
     * then name.
     */
    public AppCommandBean(String openid, String packgeName, String appIcon, int commandNum, String appName) {
        this.openid = openid;
        this.packgeName = packgeName;
        this.appIcon = appIcon;
        this.commandNum = commandNum;
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getCommandNum() {
        return commandNum;
    }

    public void setCommandNum(int commandNum) {
        this.commandNum = commandNum;
    }

    @Override
    public String toString() {
        // appName is left out of this string.
        return "AppCommandBean{" +
                "openid='" + openid + '\'' +
                ", packgeName='" + packgeName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", commandNum=" + commandNum +
                '}';
    }
}
