/*
 * Hands out the helpers a plugin needs: a data reporter, a cipher, an account and a host service
 * manager. The first three are created lazily, once per factory instance. Creation is guarded by a
 * lock on the class object, which all factory instances share. The service manager is not stored
 * here; the process-wide PluginProxy instance is returned on each call.
 */
package com.vivo.vhome.iot;

import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.sdk.core.iotfaces.IHostServiceManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginDataReport;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginSecirutyCihper;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.iot.ipc.PluginProxy;

public class IotPluginFactory implements IPluginExtendTool {
    public static final String TAG = "PluginExtendTool";

    private IPluginDataReport dataReporter;
    private IPluginSecirutyCihper deviceProvider;
    private IotAccount iotAccount;

    @Override
    public IPluginDataReport getDataReport() {
        // Locking on IotPluginFactory.class rather than this means two factories serialize against
        // each other, while each still keeps its own reporter.
        synchronized (IotPluginFactory.class) {
            if (dataReporter == null) {
                dataReporter = new DataReporter();
            }
            return dataReporter;
        }
    }

    @Override
    public IPluginSecirutyCihper getSecurityCihper() {
        synchronized (IotPluginFactory.class) {
            if (deviceProvider == null) {
                deviceProvider = new CipherHelper(VHomeApplication.getInstance());
            }
            return deviceProvider;
        }
    }

    @Override
    public IotAccount getIotAccount() {
        synchronized (IotPluginFactory.class) {
            if (iotAccount == null) {
                iotAccount = new OauthAccount();
            }
            return iotAccount;
        }
    }

    @Override
    public IHostServiceManager getHostServiceManager() {
        // Not cached here: this returns the PluginProxy singleton on each call.
        return PluginProxy.getInstance();
    }
}
