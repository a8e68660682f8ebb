package com.vivo.vhome.sporthealth.proxy;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportStatusCallback;

/**
 * for link device and maintain the plugin server
 */
public class MiaoplusProxy extends DeviceProxy {
    /**
     * Uses the base send methods, which get null JSON and send no request.
     */
    public MiaoplusProxy(DeviceInfo deviceInfo, SportStatusCallback callback, PluginInfo pluginInfo) {
        super(deviceInfo, callback, pluginInfo);
    }
}
