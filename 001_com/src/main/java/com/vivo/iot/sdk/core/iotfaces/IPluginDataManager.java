package com.vivo.iot.sdk.core.iotfaces;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.vivo.iot.sdk.compact.ActivityBean;

import java.util.List;

/**
 * Resolves an intent to a component of a plugin package, named by its package name.
 */
public interface IPluginDataManager {
    ActivityInfo resolveActivity(String pkgName, Intent intent);

    ActivityInfo resolveReceiver(String pkgName, Intent intent);

    ServiceInfo resolveService(String pkgName, Intent intent);

    ProviderInfo resolveProvider(String pkgName, Intent intent);

    ApplicationInfo getApplicationInfo(String pkgName);

    List<ActivityBean> getReceivers(String pkgName);
}
