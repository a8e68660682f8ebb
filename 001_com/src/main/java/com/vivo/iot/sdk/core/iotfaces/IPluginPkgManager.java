/*
 * Extends the package store with Android component lookups for each rpk package. It resolves
 * provider info from a query string and receiver, activity and service info from an Intent, and
 * also returns application info. It lists all providers, services, activities and receivers as
 * beans. Receivers are returned as ActivityInfo, which is how Android models them.
 */
package com.vivo.iot.sdk.core.iotfaces;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;

import java.util.List;

public interface IPluginPkgManager extends IPluginPackageManager {
    ProviderInfo queryProviderInfo(String query, Intent intent);

    ActivityInfo queryReceiverInfo(String rpkPkg, Intent intent);

    ActivityInfo queryActivityInfo(String rpkPkg, Intent intent);

    ApplicationInfo queryApplicationInfo(String rpkPkg);

    ServiceInfo queryServiceInfo(String rpkPkg, Intent intent);

    List<ProviderBean> getAllProviders(String rpkPkg);

    List<ServiceBean> getAllServices(String rpkPkg);

    List<ActivityBean> getAllActivities(String rpkPkg);

    List<ActivityBean> getAllReceivers(String rpkPkg);
}
