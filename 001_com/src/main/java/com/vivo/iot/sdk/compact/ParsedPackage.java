/*
 * Holds what PackageParseUtil.parsePackage extracts from an APK: activity and receiver beans,
 * service beans, provider beans, the ApplicationInfo and the package name. The setters the parser
 * uses for activities, services, application info and package name are package-private, so only
 * code in this package fills those fields, while receivers and providers also have public setters.
 */
package com.vivo.iot.sdk.compact;

import android.content.pm.ApplicationInfo;

import java.util.List;

public class ParsedPackage {

	List<ActivityBean> activities;
	List<ActivityBean> receivers;
    List<ServiceBean> services;
    List<ProviderBean> providers;
    ApplicationInfo applicationInfo;
    String packageName;

    public ParsedPackage(){}

    /**
     * This constructor leaves packageName null; the parser uses the no-argument constructor and
     * setters instead.
     */
    public ParsedPackage(List<ActivityBean> activities, List<ActivityBean> receivers, List<ServiceBean> services,
                         List<ProviderBean> providers, ApplicationInfo applicationInfo) {
        this.activities = activities;
        this.receivers = receivers;
        this.services = services;
        this.providers = providers;
        this.applicationInfo = applicationInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public List<ProviderBean> getProviders() {
        return providers;
    }

    public void setProviders(List<ProviderBean> providers) {
        this.providers = providers;
    }


    void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public List<ActivityBean> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<ActivityBean> receivers) {
        this.receivers = receivers;
    }

    public List<ServiceBean> getServices() {
        return services;
    }

    void setServices(List<ServiceBean> services) {
        this.services = services;
    }

    public List<ActivityBean> getActivities() {
        return activities;
    }

    void setActivities(List<ActivityBean> activities) {
        this.activities = activities;
    }

    public String getPackageName() {
        return packageName;
    }

    void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
