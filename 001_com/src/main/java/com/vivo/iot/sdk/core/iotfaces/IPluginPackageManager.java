/*
 * Declares a store of SdkPluginInfo records. It has an init that takes a Context and a scan step.
 * It can look records up by vendor info, rpk path or package name. It covers install, update,
 * upgrade from an old record, expanded install and uninstall. It can touch the last run time,
 * update components, clear package data and dump its state. The meaning of each int and boolean
 * result is left to the implementation.
 */
package com.vivo.iot.sdk.core.iotfaces;

import android.content.Context;

import com.vivo.iot.sdk.compact.ApplicationBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import java.io.PrintWriter;

public interface IPluginPackageManager {
    void init(Context context);

    int scanFile(SdkPluginInfo sdkPlugInInfo);

    void setDebug(boolean debug);

    SdkPluginInfo queryData(SdkVendorInfo sdkDeviceInfo);

    SdkPluginInfo queryDataByRPK(String rpkPath);

    SdkPluginInfo queryDataByPKG(String pkg);

    boolean install(SdkPluginInfo engInfo);

    boolean update(SdkPluginInfo engInfo);

    boolean upgrade(SdkPluginInfo oldInfo, SdkPluginInfo engInfo);

    boolean installExpand(SdkPluginInfo sdkPluginInfo);

    void uninstall(SdkPluginInfo engInfo);

    void touchLastRunTime(SdkPluginInfo engInfo);

    void updateComponents(String rpkName, ApplicationBean applicationBean);

    void clearPackageDataByRpk(String rpkPath);

    void clearPackageDataByPkgName(String pkgName);

    String dump(PrintWriter printWriter);
}
