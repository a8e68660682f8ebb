/*
 * Hands the plugin SDK its host tools: a data reporter, a security cipher and an account, each
 * created on first request and reused afterwards, plus the IotDevPluginProxy singleton as the host
 * service manager. The constructor's debugMode decides which account type is created.
 */
package com.vivo.vhome.iot;

import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.sdk.core.iotfaces.IHostServiceManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginDataReport;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginSecirutyCihper;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.iot.dev.IotDevPluginProxy;

public class PluginToolProvider implements IPluginExtendTool {

    private IPluginDataReport dataReport;
    private IPluginSecirutyCihper securityCipher;
    private IotAccount iotAccount;
    private boolean debugMode;

    public PluginToolProvider(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public IPluginDataReport getDataReport() {
        // The lock is the class object, so all instances share it, although each instance keeps
        // its own fields.
        synchronized (PluginToolProvider.class) {
            if (dataReport == null) {
                dataReport = new PluginDataReporter();
            }
            return dataReport;
        }
    }

    @Override
    public IPluginSecirutyCihper getSecurityCihper() {
        synchronized (PluginToolProvider.class) {
            if (securityCipher == null) {
                securityCipher = new PluginSecurityCipher(VHomeApplication.getInstance());
            }
            return securityCipher;
        }
    }

    @Override
    public IotAccount getIotAccount() {
        synchronized (PluginToolProvider.class) {
            if (iotAccount == null) {
                // debugMode true gives OauthIotAccount and false gives StubIotAccount. The choice
                // is fixed at the first call, because later calls return the stored object.
                iotAccount = debugMode ? new OauthIotAccount() : new StubIotAccount();
            }
            return iotAccount;
        }
    }

    @Override
    public IHostServiceManager getHostServiceManager() {
        return IotDevPluginProxy.getInstance();
    }

}
