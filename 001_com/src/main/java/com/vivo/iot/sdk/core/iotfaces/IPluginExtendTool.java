/*
 * Declares accessors for the account, data reporter, byte cipher and host service manager.
 */
package com.vivo.iot.sdk.core.iotfaces;

import com.vivo.iot.plugin.sdk.internal.IotAccount;

public interface IPluginExtendTool {
    IotAccount getIotAccount();

    IPluginDataReport getDataReport();

    IPluginSecirutyCihper getSecurityCihper();

    IHostServiceManager getHostServiceManager();
}
