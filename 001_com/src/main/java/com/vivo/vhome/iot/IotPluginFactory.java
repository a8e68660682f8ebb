package com.vivo.vhome.iot;

import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.sdk.core.iotfaces.ICipherHelper;
import com.vivo.iot.sdk.core.iotfaces.IPluginDataReporter;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginProxy;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.iot.ipc.PluginProxy;

/**
 * Each component is created lazily and at most once per factory. The class-wide lock makes
 * concurrent first calls share one instance.
 */
public class IotPluginFactory implements IPluginExtendTool {
    /**
     * OauthAccount also logs under this tag.
     */
    public static final String TAG = "PluginExtendTool";

    private IPluginDataReporter dataReporter;
    private ICipherHelper deviceProvider;
    private IotAccount iotAccount;

    @Override
    public IPluginDataReporter getDataReporter() {
        synchronized (IotPluginFactory.class) {
            if (dataReporter == null) {
                dataReporter = new DataReporter();
            }
            return dataReporter;
        }
    }

    @Override
    public ICipherHelper getCipherHelper() {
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
    public IPluginProxy getPluginProxy() {
        // Not cached here. This always delegates to the PluginProxy singleton.
        return PluginProxy.getInstance();
    }
}
