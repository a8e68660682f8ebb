/*
 * Holds the result of parsing one APK: its package name, its ApplicationInfo, and the activity,
 * receiver, service and provider beans built from the manifest. PackageParserHelper.parseManifest
 * fills it through the no-argument constructor and the setters. Receivers and activities share the
 * ActivityBean type. It is a plain holder and is not Parcelable.
 */
package com.vivo.iot.sdk.compact;

import android.content.pm.ApplicationInfo;

import java.util.List;

public class ApplicationBean{
    String pkgName;
    List<ActivityBean> activityBeans;
    List<ActivityBean> receiverBeans;
    List<ServiceBean> serviceBeans;
    List<ProviderBean> providerBeans;
    ApplicationInfo applicationInfo;

    public ApplicationBean() {
    }

    /**
     * This constructor leaves pkgName null, so callers must set it separately through setPkgName,
     * which is visible only inside this package.
     */
    public ApplicationBean(List<ActivityBean> activityBeans, List<ActivityBean> receiverBeans, List<ServiceBean> serviceBeans,
                           List<ProviderBean> providerBeans, ApplicationInfo applicationInfo) {
        this.activityBeans = activityBeans;
        this.receiverBeans = receiverBeans;
        this.serviceBeans = serviceBeans;
        this.providerBeans = providerBeans;
        this.applicationInfo = applicationInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public List<ProviderBean> getProviderBeans() {
        return providerBeans;
    }

    public void setProviderBeans(final List<ProviderBean> providerBeans) {
        this.providerBeans = providerBeans;
    }

    /**
     * This setter is package-private, like the activity, service and package-name setters, so only
     * code in this package can replace these fields. The receiver and provider setters are public.
     */
    void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public List<ActivityBean> getReceiverBeans() {
        return receiverBeans;
    }

    public void setReceiverBeans(List<ActivityBean> receiverBeans) {
        this.receiverBeans = receiverBeans;
    }

    public List<ServiceBean> getServiceBeans() {
        return serviceBeans;
    }

    void setServiceBeans(List<ServiceBean> serviceBeans) {
        this.serviceBeans = serviceBeans;
    }

    public List<ActivityBean> getActivityBeans() {
        return activityBeans;
    }

    void setActivityBeans(List<ActivityBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    public String getPkgName() {
        return pkgName;
    }

    void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
