/*
 * Mutable record for one white-listed app entry: identifiers such as id, package name, app name,
 * intent, plugin name and quick app, an icon string, and integer type, flag and ordering values.
 * Every field is read and written through plain getters and setters with no checks, so the bean
 * keeps whatever a caller supplies.
 */
package com.vivo.agentsdk.model.bean;

public class AppWhiteListBean {
    private int id;
    /**
     * 包名
     */
    private String packageName = null;

    /**
     * appName and intent start as null, so an unfilled bean returns null from their getters.
     */
    private String appName = null;
    private String intent = null;
    /**
     * appType is the only field given a non-zero start value: 1, kept until setAppType is called.
     */
    private int appType = 1;
    /**
     * 插件名
     */
    private String pluginName;
    private String appIcon;
    /**
     * 快应用
     */
    private String quickApp;

    /**
     * supportType, isRecommend, sortNo and sortPriority start at 0 unless set.
     */
    private int supportType;

    private int isRecommend;

    private int sortNo;

    private int sortPriority;

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getQuickApp() {
        return quickApp;
    }

    public void setQuickApp(String quickApp) {
        this.quickApp = quickApp;
    }

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public int getSortPriority() {
        return sortPriority;
    }

    public void setSortPriority(int sortPriority) {
        this.sortPriority = sortPriority;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public String toString() {
        // The last four int values are printed in quotes, as in sortNo='5', although they are
        // numbers.
        return "AppWhiteListBean{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", intent='" + intent + '\'' +
                ", appType=" + appType +
                ", pluginName='" + pluginName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", quickApp='" + quickApp + '\'' +
                ", supportType='" + supportType + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", sortPriority='" + sortPriority + '\'' +
                '}';
    }
}
